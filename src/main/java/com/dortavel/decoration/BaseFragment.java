package com.dortavel.decoration;

import android.support.v4.app.Fragment;

/**
 * 旧版页面片段的基类
 */
public class BaseFragment extends Fragment {
}
