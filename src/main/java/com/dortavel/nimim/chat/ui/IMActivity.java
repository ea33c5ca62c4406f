package com.dortavel.nimim.chat.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the IM screens.
 */
public class IMActivity extends AppCompatActivity {
}
