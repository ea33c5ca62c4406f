/*
 * Shows the saved post drafts in a list backed by DraftAdapter. Tapping a draft opens the editor
 * that matches its type and closes this screen; a long press opens a delete/cancel dialog.
 * initViews binds the views, registers a data observer and loads the drafts. The observer then
 * shows either the list or a no-data view, depending on the item count. The long-pressed draft id
 * is kept in selectedPostId until the dialog's delete choice uses it, and onDestroy dismisses the
 * dialog and unregisters the observer.
 */
package com.dortavel.decoration.circle.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.widget.ListDialog;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.adapter.DraftAdapter;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

public class CommentDraftActivity extends BaseCommonActivity {
    /**
     * Labels for the long-press dialog: index 0 (delete) removes the selected draft and index 1
     * (cancel) clears the selection. The dialog listener depends on this order.
     */
    private static final String[] dialogOptions = new String[]{"删除", "取消"};
    /**
     * Id of the last long-pressed draft, set before the options dialog opens and read by its
     * delete choice; cancel resets it to -1.
     */
    private int selectedPostId;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.llyt_loading)
    LoadingView llytLoading;

    private DraftAdapter adapter;

    private ListDialog optionsDialog;

    /**
     * Lets onResume skip its reload on the first resume, which comes right after the load already
     * done in initViews.
     */
    private boolean firstResume = true;
    private DraftAdapter.OnDraftItemListener itemListener = new DraftAdapter.OnDraftItemListener() {
        @Override
        public void onDraftClick(View v, RecyclerView.ViewHolder holder, int position) {
            Posts posts = adapter.getDrafts().get(position);
            // The draft type picks the editor: 0 opens the post comment screen, 7 the publish
            // editor, and 8 to 10 the reply screen. Any other type opens nothing, yet the activity
            // still finishes below.
            switch (posts.getType()){
                case 0:
                    Navigator.openPostComment(CommentDraftActivity.this, posts);
                    break;
                case 7:
                    Navigator.openYewenPublishEdit(CommentDraftActivity.this, posts);
                    break;
                case 10:
                case 9:
                case 8:
                    Navigator.openYewenReply(CommentDraftActivity.this, posts);
                    break;
            }

            // Finishing removes this list, so going back from the editor does not return here.
            CommentDraftActivity.this.finish();
        }

        @Override
        public boolean onDraftLongClick(View v, RecyclerView.ViewHolder holder, int position) {
            selectedPostId = adapter.getDrafts().get(position).getId().intValue();
            showOptionsDialog();
            return true;
        }
    };
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged(){
            super.onChanged();
            // This is true when the adapter holds at least one draft, and then the list shows.
            // With zero drafts the list hides and the loading view, already in no-data mode, shows
            // instead.
            boolean isEmpty = adapter.getItemCount() != 0;
            if (isEmpty) {
                rvList.setVisibility(View.VISIBLE);
                llytLoading.setVisibility(View.GONE);
            } else {
                rvList.setVisibility(View.GONE);
                llytLoading.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_comment_draft);

        initViews();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The first resume is skipped because loadDrafts() in initViews already loaded the list.
        // Later resumes reload it, since drafts may have changed elsewhere.
        if(!firstResume && adapter != null)
            adapter.loadDrafts(this);

        if(firstResume)
            firstResume = false;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing while its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (optionsDialog != null && optionsDialog.isShowing())
            optionsDialog.dismiss();
        super.onDestroy();
        // This pairs with the registration in initViews, so the observer stops touching this
        // screen's views.
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    @OnClick({R.id.iv_back})
    void onClickView(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initViews() {

        // Binding must run first, because every view field used below is null until then.
        ButterKnife.bind(this);

        tvTitle.setText("草稿箱");


        // Set once here, so whenever the observer reveals this view it shows the no-data state.
        llytLoading.setMode(LoadingView.LoadingMode.MODE_NO_DATA);

        adapter = new DraftAdapter(this);
        // The observer is registered before the first load, so a change notification raised by
        // that load already reaches it and sets the visibility.
        adapter.registerAdapterDataObserver(dataObserver);
        adapter.loadDrafts(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener(itemListener);
        rvList.setAdapter(adapter);
    }

    private void showOptionsDialog() {
        // The dialog and its listener are built once and reused. Later long presses only show it
        // again, dismissing it first if it is still open.
        if (optionsDialog == null) {
            optionsDialog = new ListDialog(this, dialogOptions, R.style.notitle_dialog);
            optionsDialog.setOnDialogItemClickListener(new ListDialog.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            // Deletes by the stored id, then reloads so that the list, and through
                            // the observer the no-data view, reflect the removal.
                            adapter.removeDraft(selectedPostId);
                            adapter.loadDrafts(CommentDraftActivity.this);
                            break;
                        default:
                            selectedPostId = -1;
                    }
                    optionsDialog.dismiss();
                }
            });
            optionsDialog.show();
        } else {
            if (optionsDialog.isShowing())
                optionsDialog.dismiss();
            optionsDialog.show();
        }
    }
}
