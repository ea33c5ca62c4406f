/*
 * Search screen for choosing a person to @, where typing drives a delayed search and InviteTarget
 * events from EventBus become picks. Text from afterTextChanged or the keyboard action goes to
 * scheduleSearch, which queues a what-0 handler message. When that message fires, a non-empty
 * keyword is posted as an InviteCode event and the user fragment is shown; an empty one shows the
 * contact fragment. An InviteTarget from the bus goes to presenter.pick, and acceptPick saves the
 * target to history and finishes with an OK result. The searchDelay field is shared by every
 * caller of scheduleSearch.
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

import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.invite.contract.InviteContract;
import com.dortavel.decoration.invite.bean.InviteCode;
import com.dortavel.decoration.invite.bean.InviteTarget;
import com.dortavel.decoration.invite.search.SearchAtPresenter;
import com.dortavel.decoration.invite.ui.fragment.SearchContactListFragment;
import com.dortavel.decoration.invite.ui.fragment.SearchUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 搜索联系人页面
 */

public class SearchAtActivity extends BaseActivity implements TextView.OnEditorActionListener,InviteContract.InviteView
{
    @BindView( R.id.edt_as_search )
    EditText mSearchEdt;
    @BindView( R.id.iv_as_clean )
    ImageView mCleanIv;
    @BindView(R.id.vg_asa_search)
    RelativeLayout mSearchEditLayout;

    private SearchContactListFragment contactFragment;
    private SearchUserFragment userFragment;
    /**
     * Delay in ms for the next scheduled search; callers set it to 0 just before scheduleSearch to
     * search at once, and scheduleSearch puts it back to 1000 after each use.
     */
    private int searchDelay = 1000;

    /**
     * The presenter made here is later cast to InviteContract.InvitePresenter in acceptPick and
     * onSearchAtUserEvent, so it must implement that type.
     */
    public InviteContract.InvitePresenter newPresenter()
    {
        return new SearchAtPresenter();
    }

    public InviteContract.InviteView getSearchView()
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
        setContentView( R.layout.activity_search_at );
        ButterKnife.bind( this );
        EventBus.getDefault().register( this );
        initSearchFragments();
        // The contact list is the first screen; the user list stays hidden until a non-empty
        // keyword search fires.
        showContactList();
    }

    /*初始化搜索fragment*/
    private void initSearchFragments()
    {
        mSearchEdt.setOnEditorActionListener( this );
        mSearchEdt.setHint( "搜索想要@的人" );
        if (contactFragment == null)
        {
            contactFragment = new SearchContactListFragment();
        }
        if (userFragment == null)
        {
            userFragment = new SearchUserFragment();
        }
        // Both fragments share one container: the user list is added already hidden and the
        // contact list is added shown, so the switch helpers afterwards only toggle visibility.
        getSupportFragmentManager().beginTransaction().add( R.id.flyt_asa_container, userFragment )
                .hide( userFragment )
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add( R.id.flyt_asa_container, contactFragment )
                .commitAllowingStateLoss();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    private void showContactList()
    {
        // Each fragment is hidden or shown only when its visibility differs from the wanted mode,
        // so repeated calls for the same mode add no further transactions.
        if (userFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().hide( userFragment ).commitAllowingStateLoss();
        }
        if (!contactFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().show( contactFragment ).commitAllowingStateLoss();
        }
    }

    private void showUserList()
    {
        if (contactFragment.isVisible())
        {
            getSupportFragmentManager().beginTransaction().hide( contactFragment ).commitAllowingStateLoss();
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
        // Drops a search still waiting in the handler so it cannot post an event or touch
        // fragments after the screen is destroyed.
        handler.removeMessages( 0 );
    }

    @Override
    public void finish()
    {
        // Hiding the keyboard here covers every way out, including returnResult and the cancel
        // button.
        KeyboardUtil.hideKeyboard( this );
        super.finish();
    }

    /*点击搜索框 搜索按钮*/
    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        // Fires on the keyboard send action or any Enter key event; searchDelay 0 makes
        // scheduleSearch replace any pending search with an immediate one, and the text is passed
        // untrimmed, unlike in afterTextChanged.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            KeyboardUtil.hideKeyboard( this );
            searchDelay = 0;
            scheduleSearch( mSearchEdt.getText().toString() );
            return true;
        }
        return false;
    }

    @Override
    public void showSelfAtError()
    {
        ToastUtil.show( this, "无法@自己！");
    }

    @Override
    public void acceptPick( InviteTarget inviteTarget )
    {
        // The pick is stored in history through the presenter before the result is returned and
        // the screen finished.
        InviteContract.InvitePresenter presenter = ( InviteContract.InvitePresenter ) getPresenter();
        presenter.saveHistory( inviteTarget );
        returnResult( inviteTarget );
    }

    private void returnResult( InviteTarget target )
    {
        Intent intent = new Intent();
        intent.putExtra( "UserId", target.getType() );
        intent.putExtra( "UserName", target.getName() );
        setResult( Activity.RESULT_OK, intent );
        finish();
    }

    /*发送搜索关键字*/
    private void postSearchKeyword( String keyword )
    {
        InviteCode inviteCode = new InviteCode();
        inviteCode.setCode( keyword );
        // Broadcasts the keyword as an InviteCode event on the default EventBus; this activity has
        // no subscriber method for that type.
        EventBus.getDefault().post( inviteCode );
    }

    /*清空编辑框*/
    @OnClick( R.id.iv_as_clean )
    void cleanEditTextClick()
    {
        if (mSearchEdt != null && !TextUtils.isEmpty( mSearchEdt.getText().toString() ))
        {
            // Zero delay lets the empty-text search triggered by setText switch back to the
            // contact list without waiting.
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
        // Worked cases: '' hides the clean icon and at once searches with an empty keyword, which
        // shows the contact list; 'a' schedules nothing and leaves any pending search in place; '
        // ab ' is trimmed to 'ab' and searched 1000 ms later unless another edit comes first.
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
     * Created with the activity on the main thread; only what 0 is handled, and its obj is the
     * keyword string set by scheduleSearch.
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
                    {/*联系人*/
                        showContactList();
                    }
                    break;
            }
        }
    };

    /*延时搜索*/
    private void scheduleSearch( String keyword )
    {
        // Removing pending what-0 messages first keeps only the latest keyword, so fast typing
        // yields one search after the last edit; obtainMessage leaves what at 0, the case
        // handleMessage handles.
        handler.removeMessages( 0 );
        Message msg = handler.obtainMessage();
        msg.obj = keyword;
        handler.sendMessageDelayed( msg, searchDelay );
        searchDelay = 1000;
    }

    /*搜索@人详情*/
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onSearchAtUserEvent( InviteTarget inviteTarget )
    {
        // Runs on the main thread for each InviteTarget posted on the default bus and hands it to
        // the presenter's pick.
        InviteContract.InvitePresenter presenter = ( InviteContract.InvitePresenter ) getPresenter();
        presenter.pick( inviteTarget );
    }
}
