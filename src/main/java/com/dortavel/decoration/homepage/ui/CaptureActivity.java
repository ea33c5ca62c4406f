package com.dortavel.decoration.homepage.ui;

/**
 * QR code scanner; a read code comes back as the "result_string" extra.
 */
public class CaptureActivity extends com.uuzuche.lib_zxing.activity.CaptureActivity {
}
