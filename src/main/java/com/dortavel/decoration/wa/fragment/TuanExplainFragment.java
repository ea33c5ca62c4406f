/*
 * Shows a web page in a WebView, loaded from the URL that was passed to newInstance.
 */
package com.dortavel.decoration.wa.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;

/**
 * 活动说明: the group-buy's explanation page, shown from its URL.
 */
public class TuanExplainFragment extends BaseCommonFragment {

    public static TuanExplainFragment newInstance(int type, String url) {
        TuanExplainFragment fragment = new TuanExplainFragment();
        Bundle args = new Bundle();
        // The arguments go into a Bundle, so the fragment gets them back after the system
        // recreates it.
        args.putInt("Type", type);
        args.putString("Url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuan_explain, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_explain);
        String url = getArguments().getString("Url");
        // An empty or missing URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }
}
