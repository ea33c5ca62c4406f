/*
 * Fragment counterpart of BaseCommonActivity without analytics or the link and relaunch checks:
 * every lifecycle callback from attach to detach pushes a FragmentEvent into a BehaviorSubject
 * after the super call, bindUntilEvent ends Rx streams at a chosen event, results in
 * onActivityResult go to PermissionResultHandler, and a loading dialog is built on first use. It
 * has no permission request method of its own, only the two callbacks.
 */
package com.dortavel.decoration.base.view;

import io.reactivex.Observable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.dortavel.decoration.lifecycle.FragmentEvent;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;
import com.dortavel.decoration.lifecycle.LifecycleTransformer;
import com.dortavel.decoration.lifecycle.RxLifecycle;
import com.dortavel.decoration.widget.LoadingDialog;

import java.util.List;

/**
 * 封装Fragment基本方法.<br/>
 * 不包含MVP的相关方法.
 */
public abstract class BaseCommonFragment extends Fragment implements LifecycleProvider<LifecycleEvent>, DataReceiver, PermissionCallback {

    private LoadingDialog loadingDialog;
    /**
     * Holds the last event and replays it to new subscribers; events follow the platform order
     * ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH.
     */
    private final io.reactivex.subjects.BehaviorSubject<LifecycleEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public void dispatch(Object... data) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is sent from onViewCreated, once the view exists, not from onCreateView.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent after super; BaseMvpFragment detaches its presenter only after this event.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than PermissionResultHandler's fixed one are ignored there.
        PermissionResultHandler.handleResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 显示加载提示层.
     */
    public void showLoading() {
        // Built once on first show and reused; the fragment must be attached, since the dialog is
        // made from getActivity().
        if(loadingDialog == null) createLoadingDialog();
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载提示层.
     */
    public void hideLoading() {
        // Does nothing when no dialog was built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void createLoadingDialog(){
        loadingDialog = new LoadingDialog(getActivity());
        // Fetched once per dialog; the four anonymous listeners below forward every event to it.
        final DialogListener dialogListener = createDialogListener();

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogListener.onDismiss(dialog);
            }
        });


        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogListener.onCancel(dialog);
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The no-op listener returns false, leaving keys to the dialog's default handling.
                return dialogListener.onKey(dialog, keyCode, event);
            }
        });

        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogListener.onShow(dialog);
            }
        });
    }

    protected DialogListener createDialogListener() {
        return new DialogListener.NoOpDialogListener();
    }

    public Observable<LifecycleEvent> getLifecycleObservable() {
        // Read-only view of the subject, so callers cannot emit events.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        // RxLifecycle ends the bound stream when the given event is emitted.
        return RxLifecycle.bindUntilEvent(getLifecycleObservable(), event);
    }
}
