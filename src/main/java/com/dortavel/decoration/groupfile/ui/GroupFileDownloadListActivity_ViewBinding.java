/*
 * Binds the views of a download/upload file list screen to the fields of its activity and sends
 * the clicks of six of them to the activity's OnClick. The constructor looks up each view by id
 * under the given root, casts it and stores it on the target. Each clickable view is also kept in
 * a private field so that unbind can detach its listener. unbind must be called at most once,
 * after construction.
 */
package com.dortavel.decoration.groupfile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

/**
 * @描述 下载或上传文件列表
 */

public class GroupFileDownloadListActivity_ViewBinding<T extends GroupFileDownloadListActivity> implements Unbinder {
    /**
     * Cleared to null by unbind, which then doubles as the "already unbound" marker checked at the
     * start of unbind.
     */
    protected T target;
    /**
     * Each of these six fields holds the same view object as the matching target field; they exist
     * only so unbind can remove the click listeners.
     */
    private View viewBack;
    private View viewUploadOrDownloadList;
    private View viewUpload;
    private View viewInput;
    private View viewSearch;
    private View viewCancel;

    public GroupFileDownloadListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws IllegalStateException, quoting this description,
        // when the id is missing from the layout. A layout without iv_back therefore fails here at
        // bind time rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap calls OnClick once. Every clickable view gets its own listener, but all of
        // them call the same target.OnClick, which must branch on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Views with no click handler are bound in one step with findRequiredViewAsType, and no
        // private copy is kept because there is no listener to remove.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgv_upload_or_download_list, "field 'imgvUploadOrDownloadList' and method 'OnClick'");
        target.imgvUploadOrDownloadList = Utils.castView(view, R.id.imgv_upload_or_download_list, "field 'imgvUploadOrDownloadList'", ImageView.class);
        viewUploadOrDownloadList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.rclyDownload = Utils.findRequiredViewAsType(source, R.id.rcly_download, "field 'rclyDownload'", MRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imgv_upload, "field 'imgvUpload' and method 'OnClick'");
        target.imgvUpload = Utils.castView(view, R.id.imgv_upload, "field 'imgvUpload'", ImageView.class);
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // etText is only bound here; its input is not wired to any listener in this class.
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.llyt_input, "field 'llytInput' and method 'OnClick'");
        target.llytInput = Utils.castView(view, R.id.llyt_input, "field 'llytInput'", LinearLayout.class);
        viewInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_search, "field 'llytSearch' and method 'OnClick'");
        target.llytSearch = Utils.castView(view, R.id.llyt_search, "field 'llytSearch'", LinearLayout.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'OnClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // lvLoadView is bound last. Like tvTitle, rclyDownload and etText, it has no listener and
        // needs no cleanup beyond nulling.
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails fast instead of hitting the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's fields lets the views be collected even though the activity object
        // outlives its layout.
        target.ivBack = null;
        target.tvTitle = null;
        target.imgvUploadOrDownloadList = null;
        target.rclyDownload = null;
        target.imgvUpload = null;
        target.etText = null;
        target.llytInput = null;
        target.llytSearch = null;
        target.tvCancel = null;
        target.lvLoadView = null;

        // Listeners are removed before the fields are dropped, because each anonymous listener
        // holds the target and would otherwise keep it reachable from the view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUploadOrDownloadList.setOnClickListener(null);
        viewUploadOrDownloadList = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewInput.setOnClickListener(null);
        viewInput = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;


        // This must stay last, since the guard at the top depends on it.
        this.target = null;
    }
}
