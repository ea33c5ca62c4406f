/*
 * Runs the search screen: an edit box, a hot-keyword page while idle, and a tabbed pager of result
 * pages after a search. Typing, Enter, clearing the box and picking a hint all reach
 * scheduleSearch, which debounces through a Handler message. When that message fires, a non-empty
 * keyword is posted as a sticky SearchSectionHeader and the results are shown, while an empty one
 * brings back the hot-keyword page. The presenter loads the tabs and answers through
 * showFragments. searchDelay is shared state: actions that want an immediate search set it to 0,
 * and scheduleSearch resets it to 1000 after each use.
 */
package com.dortavel.decoration.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.OnTextChanged;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.SlidingTabLayout;
import com.dortavel.common.util.KeyboardUtil;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.search.adapter.SearchPagerAdapter;
import com.dortavel.decoration.search.common.SearchTab;
import com.dortavel.decoration.search.contract.TabContract;
import com.dortavel.decoration.search.event.SearchHint;
import com.dortavel.decoration.search.event.SearchKeyword;
import com.dortavel.decoration.search.event.SearchSectionHeader;
import com.dortavel.decoration.search.presenter.SearchPresenter;
import com.dortavel.decoration.search.ui.fragment.SearchHotKeyWordFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TabContract.View {
    /**
     * Clear button; afterTextChanged shows it only while the trimmed text is non-empty.
     */
    @BindView(R.id.iv_as_clean)
    ImageView mCleanIv;
    @BindView(R.id.edt_as_search)
    EditText mSearchEdt;
    @BindView(R.id.vp_as_container)
    ViewPager mViewPager;
    @BindView(R.id.stl_as_top)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vg_search_result_container)
    LinearLayout mResultContainer;
    @BindView(R.id.flyt_as_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.vg_as_search)
    RelativeLayout mSearchEditLayout;
    /**
     * Created on the first showFragments call and reused by any later call.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Hot-keyword page added to the frame container in initSearchFragment, then shown or hidden as
     * the screen switches between idle and results.
     */
    private SearchHotKeyWordFragment hotKeyFragment;
    /**
     * Debounce delay in milliseconds for the next scheduleSearch. A value of 0 makes the next
     * search fire on the next Handler turn.
     */
    private int searchDelay = 1000;//延迟时间

    @Override
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public MvpView createView() {
        return getViewImpl();
    }

    /**
     * The presenter must implement TabContract.Presenter, because initSearchFragment and
     * saveKeyword cast getPresenter() to it.
     */
    public TabContract.Presenter createPresenterImpl() {
        return new SearchPresenter();
    }

    public TabContract.View getViewImpl() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Registers for SearchHint and SearchKeyword events, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initSearchFragment must run before showSearchHome, which reads hotKeyFragment and would
        // find it null otherwise.
        initSearchFragment();
        showSearchHome();
    }

    private void initSearchFragment() {
        mSearchEdt.setOnEditorActionListener(this);
        if (hotKeyFragment == null) {
            hotKeyFragment = new SearchHotKeyWordFragment();
        }
        // commitAllowingStateLoss does not throw if the state is already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flyt_as_container, hotKeyFragment)
                .commitAllowingStateLoss();
        ((TabContract.Presenter) getPresenter()).loadTabs();
    }

    /**
     * The presenter calls this with the tab pages. The adapter from the first call is kept, so a
     * later fragment list is not used. The tab strip is then bound to the pager.
     */
    @Override
    public void showFragments(ArrayList<Fragment> fragments) {
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
        }
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Runs when another tab becomes current. It resends the current trimmed text tagged with the
     * new position, then reports the tab. An empty box still posts an event, with an empty
     * subtitle.
     */
    @OnPageChange(R.id.vp_as_container)
    void onPageSelected(int position) {
        postSearchKeyword(mSearchEdt.getText().toString().trim());
        reportTabEvent(position);
    }

    /**
     * Sends a statistics event with id "2" and the tab title as its label. Nothing is sent before
     * showFragments sets an adapter, or when the position is not below the page count. The
     * position indexes SearchTab.values(), so the pages must follow the enum order. GROUP is
     * skipped.
     */
    private void reportTabEvent(int position) {
        if (pagerAdapter != null && pagerAdapter.getCount() > position) {
            SearchTab tab = SearchTab.values()[position];
            if (tab.equals(SearchTab.GROUP)) {//群聊不统计
                return;
            }
            StatService.onEvent(this, "2", tab.getTitle(), 1);
        }
    }

    /**
     * 展示搜索首页
     */
    private void showSearchHome() {
        // Swaps the result container for the hot-keyword frame and restores the search bar
        // background. The show transaction runs only when the fragment is not already visible.
        mResultContainer.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);
        mSearchEditLayout.setBackgroundResource(R.drawable.search_top_bg);
        if (!hotKeyFragment.isVisible()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(hotKeyFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 展示搜索结果Fragment
     */
    private void showSearchResult() {
        // Does the opposite of showSearchHome. It reports tab 0 each time results appear,
        // whichever tab is current.
        mResultContainer.setVisibility(View.VISIBLE);
        mFragmentContainer.setVisibility(View.GONE);
        mSearchEditLayout.setBackgroundColor(Color.TRANSPARENT);
        reportTabEvent(0);
        if (hotKeyFragment.isVisible()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(hotKeyFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending debounced search, so the Handler does not act on this destroyed
        // activity.
        messageHandler.removeMessages(0);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every path that calls finish, including the cancel button.
        KeyboardUtil.hideKeyboard(this);
        super.finish();
    }

    /**
     * Handles the IME send action or an Enter key. If the trimmed text has at least two
     * characters, it searches with no debounce; otherwise it shows a toast. Either way it returns
     * true to consume the event. After the toast, searchDelay stays 0, so the next scheduled
     * search fires at once.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isEnter = false;
        // event is null for IME actions that come without a key event, so it is checked before
        // getKeyCode.
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            KeyboardUtil.hideKeyboard(this);
            searchDelay = 0;
            String keyword = mSearchEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword) && keyword.length() >= 2) {
                scheduleSearch(keyword);
            } else {
                ToastUtil.showToast(this, "请输入两个或以上字符搜索");
            }
            isEnter = true;
        }
        return isEnter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick(R.id.iv_as_clean)
    void cleanEditTextClick() {
        // Clearing non-empty text sets the delay to 0. The setText call then triggers
        // afterTextChanged, which schedules the empty keyword at once, so the hot-keyword page
        // returns without waiting.
        if (mSearchEdt != null && !TextUtils.isEmpty(mSearchEdt.getText().toString())) {
            searchDelay = 0;
            mSearchEdt.setText("");
        }
    }

    @OnClick(R.id.tv_as_cancel)
    void cancelSearchClick() {
        finish();
    }

    /**
     * Runs after every edit, including setText calls. Empty text forces a zero delay, a single
     * character is skipped, and longer text is debounced. For example, typing "ab" schedules a
     * search for 1000 ms later; typing "abc" inside that time cancels it and schedules "abc"
     * instead.
     */
    @OnTextChanged(value = R.id.edt_as_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        mCleanIv.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(keyword)) {
            searchDelay = 0;
        }
        if (keyword.length() == 1) {
            return;//避免只输入一个字符就搜索
        }
        //延时搜索
        scheduleSearch(keyword);
    }

    /**
     * 延时搜索
     *
     * @param keyword
     */
    private void scheduleSearch(String keyword) {
        // Keeps only the latest request: removing what=0 messages cancels the pending search
        // before the new one is queued. obtainMessage leaves what at 0, which is the case
        // handleMessage matches.
        messageHandler.removeMessages(0);
        Message msg = messageHandler.obtainMessage();
        msg.obj = keyword;
        messageHandler.sendMessageDelayed(msg, searchDelay);
        searchDelay = 1000;
    }

    /**
     * 发起搜索
     *
     * @param word 关键词
     */
    private void postSearchKeyword(String word) {
        // Builds the event from the pager's current position. The type is the index and the title
        // is that SearchTab's fragment class name, so the pager pages must match the SearchTab
        // order. Posting sticky replaces the previous sticky event of this type.
        int currentPos = mViewPager.getCurrentItem();
        SearchSectionHeader event = new SearchSectionHeader();
        event.setSubtitle(word);
        event.setType(currentPos);
        event.setTitle(SearchTab.values()[currentPos].getFragmentClassName());
        // Sticky: the result pages subscribe sticky, and one created after this post still gets it.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * The Handler is created during field initialization on the main thread, so handleMessage runs
     * there and can touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String word = (String) msg.obj;
                    // A non-empty keyword shows results. An empty one means the box was cleared,
                    // so the home page returns.
                    if (!TextUtils.isEmpty(word)) {
                        postSearchKeyword(word);
                        showSearchResult();
                    } else {
                        showSearchHome();
                    }
                    break;
            }
        }
    };

    /**
     * Fills the box with a chosen hint and sets the delay to 0, so the afterTextChanged that
     * follows searches at once. A one-character hint is still skipped there. The cursor moves to
     * the end of the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeachWordSelectedEvent(SearchHint event) {
        searchDelay = 0;
        String word = event.getHint();
        mSearchEdt.setText(word);
        mSearchEdt.setSelection(word.length());
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Subscribed on the main thread, so the presenter is called there whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveSeachWordEvent(SearchKeyword event) {
        // The keyword is saved to the search history through saveKeyword.
        saveKeyword(event.getKeyword());
    }

    /**
     * Delegates to the presenter's saveKeyword after casting getPresenter() to
     * TabContract.Presenter.
     */
    public void saveKeyword(String searchWord) {
        ((TabContract.Presenter) getPresenter()).saveKeyword(searchWord);
    }
}
