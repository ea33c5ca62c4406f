/*
 * First page of the model room application, showing a title and an agree button. Tapping agree
 * asks the hosting ModelRoomApplyActivity to switch to page index 1. The inflated view is kept in
 * a field so a recreated view reuses it, and the binder is released in onDestroy.
 */
package com.dortavel.decoration.wa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.wa.ui.ModelRoomApplyActivity;

public class ModelRoomApplyPage1Fragment extends BaseCommonFragment {

    private View rootView;
    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and bound only once; later onCreateView calls return the cached view
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_model_room_apply_page1, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            // A cached view may still sit in its old container, and a view with a parent cannot be
            // added again, so that parent is cleared first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran, so the check avoids a NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initView() {

    }

    @OnClick({R.id.tv_agree})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // The cast is guarded, so if another activity hosts this fragment the tap does
                // nothing.
                if (getActivity() instanceof ModelRoomApplyActivity) {
                    ((ModelRoomApplyActivity) getActivity()).setCurrentPage(1);
                }
                break;
        }
    }
}
