/*
 * Search screen for picking a user to invite, either returning the pick to the caller or inviting
 * it to a question, as chosen by the SearchInviteType extra. Typing or the keyboard action goes
 * through scheduleSearch to a delayed what-0 message; a non-empty keyword is posted as an
 * InviteCode event and shows the user fragment, while an empty one shows the recommended-user
 * fragment. An InviteDetail from the bus goes to presenter.pick; acceptPick saves it to history,
 * then inviteUser either sets an OK result or asks the presenter to invite. A delayed what-1
 * message shows an inviting toast unless a view callback removes it first.
 */
package com.dortavel.decoration.invite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.invite.contract.InviteListContract;
import com.dortavel.decoration.invite.bean.InviteCode;
import com.dortavel.decoration.invite.bean.InviteDetail;
import com.dortavel.decoration.invite.search.SearchInvitePresenter;
import com.dortavel.decoration.invite.ui.fragment.SearchRcmdFragment;
import com.dortavel.decoration.invite.ui.fragment.SearchUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答详情，搜索邀请用户
 */
public class SearchInviteActivity extends BaseActivity implements TextView.OnEditorActionListener, InviteListContract.InviteListView
{
    @BindView( R.id.edt_as_search )
    EditText mSearchEdt;
    @BindView( R.id.iv_as_clean )
    ImageView mCleanIv;
    @BindView(R.id.vg_asi_search)
    RelativeLayout mSearchEditLayout;

    private SearchUserFragment userFragment;
    private SearchRcmdFragment rcmdFragment;
    /**
     * Delay in ms for the next scheduled search. scheduleSearch puts it back to 1000 after each use.
     */
    private int searchDelay = 1000;
    /**
     * 0 returns the pick to the caller and 1 invites it to inviteQuestionId; any other value makes
     * inviteUser do nothing after the history save.
     */
    private int inviteType;
    /**
     * Read from the intent only when inviteType is 1; otherwise it stays 0.
     */
    private int inviteQuestionId;

    /**
     * Must be an InviteListPresenter, since getPresenter is cast to that type in inviteUser,
     * acceptPick and onSearchInviteUserEvent.
     */
    public InviteListContract.InviteListPresenter newPresenter()
    {
        return new SearchInvitePresenter();
    }

    public InviteListContract.InviteListView getSearchView()
    {
        return this;
    }

    @Override
    public Presenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public MvpView createView()
    {
        return getSearchView();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        setContentView( R.layout.activity_search_invite );
        ButterKnife.bind( this );
        EventBus.getDefault().register( this );
        parseIntent();
        initSearchFragments();
        showRcmdList();
    }

    /*解析邀请类型*/
    private void parseIntent()
    {
        final Intent intent = getIntent();
        // Example: extras SearchInviteType=1 and KEY_INVITE_QUESTION_ID=42 give inviteType 1 and
        // inviteQuestionId 42; with no extras both stay 0.
        inviteType = intent.getIntExtra( "SearchInviteType", 0 );
        if (inviteType == 1)
        {
            inviteQuestionId = intent.getIntExtra( "KEY_INVITE_QUESTION_ID", 0 );
        }
    }

    /*初始化搜索fragment*/
    private void initSearchFragments()
    {
        mSearchEdt.setOnEditorActionListener( this );
        mSearchEdt.setHint( "搜索想要邀请的人" );
        if (rcmdFragment == null)
        {
            rcmdFragment = new SearchRcmdFragment();
        }
        if (userFragment == null)
        {
            userFragment = new SearchUserFragment();
        }
        // Both fragments share one container: the user list is added hidden and the recommended
        // list shown, so later switches only toggle visibility.
        getSupportFragmentManager().beginTransaction().add( R.id.flyt_asi_container, userFragment )
                .hide( userFragment )
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add( R.id.flyt_asi_container, rcmdFragment )
                .commitAllowingStateLoss();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /*显示推荐用户*/
    private void showRcmdList()
    {
        // Hides the other fragment and shows this one only where visibility differs, so repeat
        // calls in the same mode add no transactions.
        if (userFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().hide( userFragment ).commitAllowingStateLoss();
        }
        if (!rcmdFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().show( rcmdFragment ).commitAllowingStateLoss();
        }
    }

    /*显示联系人关键词搜索*/
    private void showUserList()
    {
        if (rcmdFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().hide( rcmdFragment ).commitAllowingStateLoss();
        }
        if (!userFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().show( userFragment ).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
        // Both message kinds are removed, so neither a delayed search nor the inviting toast runs
        // after the screen is destroyed.
        handler.removeMessages( 0 );
        handler.removeMessages( 1 );
    }

    @Override
    public void finish()
    {
        KeyboardUtil.hideKeyboard( this );
        super.finish();
    }

    /*点击搜索框 搜索按钮*/
    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        // Send action or Enter searches at once: searchDelay 0 makes scheduleSearch replace any
        // pending search with an immediate one, using the untrimmed text.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            KeyboardUtil.hideKeyboard( this );
            searchDelay = 0;
            scheduleSearch( mSearchEdt.getText().toString() );
            return true;
        }
        return false;
    }

    /*发送搜索关键字*/
    private void postSearchKeyword( String keyword )
    {
        InviteCode inviteCode = new InviteCode();
        inviteCode.setCode( keyword );
        EventBus.getDefault().post( inviteCode );
    }

    /*清空编辑框*/
    @OnClick( R.id.iv_as_clean )
    void cleanEditTextClick()
    {
        if (mSearchEdt != null && !TextUtils.isEmpty( mSearchEdt.getText().toString() ))
        {
            // Zero delay lets the empty search from setText switch back to the recommended list at
            // once.
            searchDelay = 0;
            mSearchEdt.setText( "" );
        }
    }

    /*取消搜索*/
    @OnClick( R.id.tv_as_cancel )
    void cancelSearchClick()
    {
        finish();
    }

    @OnTextChanged( value = R.id.edt_as_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED )
    public void afterTextChanged( Editable editable )
    {
        // Worked cases: '' hides the clean icon and at once shows the recommended list; 'a'
        // schedules nothing and leaves any pending search; ' ab ' is trimmed to 'ab' and searched
        // 1000 ms later unless edited again first.
        String code = editable.toString().trim();
        mCleanIv.setVisibility( TextUtils.isEmpty( code ) ? View.GONE : View.VISIBLE );
        if (TextUtils.isEmpty( code ))
        {
            searchDelay = 0;
        }
        /*单个字符不触发搜索*/
        if (code.length() != 1)
        {
            scheduleSearch( code );
        }
    }

    /**
     * Created with the activity on the main thread. What 0 carries the keyword in obj; what 1 has
     * no payload and only shows the inviting toast.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            switch (msg.what)
            {
                case 0:/*延时搜索*/
                    String keyword = ( String ) msg.obj;
                    boolean searchMode = !TextUtils.isEmpty( keyword );
                    if (searchMode)
                    {/*关键字*/
                        postSearchKeyword( keyword );
                        showUserList();
                    } else
                    {/*推荐用户*/
                        showRcmdList();
                    }
                    break;
                case 1:/*邀请中*/
                    ToastUtil.show( SearchInviteActivity.this, "正在邀请..." );
                    break;
            }
        }
    };

    /*延时搜索*/
    private void scheduleSearch( String keyword )
    {
        // Only the latest keyword survives; obtainMessage leaves what at 0, the search case, and
        // queued what-1 messages are untouched.
        handler.removeMessages( 0 );
        Message msg = handler.obtainMessage();
        msg.obj = keyword;
        handler.sendMessageDelayed( msg, searchDelay );
        searchDelay = 1000;
    }

    private void inviteUser( InviteDetail inviteDetail )
    {
        // Type 0 hands the pick back as an OK result under UserId and UserName and closes the
        // screen without calling the presenter.
        if (inviteType == 0)
        {
            Intent intent = new Intent();
            intent.putExtra( "UserId", inviteDetail.getStatus() );
            intent.putExtra( "UserName", inviteDetail.getTitle() );
            setResult( Activity.RESULT_OK, intent );
            finish();
        } else if (inviteType == 1)
        {
            /*请求较慢时才提示正在邀请*/
            handler.sendEmptyMessageDelayed( 1, 250 );
            InviteListContract.InviteListPresenter inviteListPresenter = ( InviteListContract.InviteListPresenter ) getPresenter();
            inviteListPresenter.inviteToQuestion( inviteQuestionId, inviteDetail );
        }
    }

    @Override
    public void showSelfInviteError()
    {
        // Cancels the pending inviting toast so it cannot follow the error.
        handler.removeMessages( 1 );
        ToastUtil.show( SearchInviteActivity.this, "无法邀请自己！" );
    }

    @Override
    public void acceptPick( InviteDetail inviteDetail )
    {
        InviteListContract.InviteListPresenter inviteListPresenter = ( InviteListContract.InviteListPresenter ) getPresenter();
        // The pick is saved to the invite history before it is returned or invited.
        inviteListPresenter.saveHistory( inviteDetail );
        inviteUser( inviteDetail );
    }

    @Override
    public void showMessage( String msg )
    {
        // The pending toast is cancelled so it does not show after this message, then the screen
        // closes.
        handler.removeMessages( 1 );
        ToastUtil.show( this, msg );
        finish();
    }

    @Override
    public void hideInvitingTip()
    {
        handler.removeMessages( 1 );
    }

    @Override
    public void showInviteFailed()
    {
        handler.removeMessages( 1 );
        ToastUtil.show( SearchInviteActivity.this, "邀请用户失败！" );
    }

    /*邀请选择邀请详情*/
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onSearchInviteUserEvent( InviteDetail inviteDetail )
    {
        // Runs on the main thread for each InviteDetail posted on the default bus and hands it to
        // the presenter's pick.
        InviteListContract.InviteListPresenter inviteListPresenter = ( InviteListContract.InviteListPresenter ) getPresenter();
        inviteListPresenter.pick( inviteDetail );
    }
}
