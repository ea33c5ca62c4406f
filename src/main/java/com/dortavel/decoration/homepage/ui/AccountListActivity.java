/*
 * Lets the user pick one of several accounts tied to a phone number and log in with it.
 * createIntent packs the account list, phone number, verification code and a Destination; initView
 * reads them back and fills a RecyclerView where tapping a row makes it the only checked one. The
 * "登录" action sends the checked account's UserId with the phone and code to UserApi.mobileLogin.
 * The shared requestCallback shows loading during the request, stores and logs in the returned
 * user on success and then finishes, and finish launches the carried Destination; the callback is
 * disposed in onDestroy.
 */
package com.dortavel.decoration.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.AccountList;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.VerifyCodeLoginEntity;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.homepage.util.ActionIntents;
import com.dortavel.decoration.homepage.util.Destination;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <P/> 接口返回多个账号时，需选择一个账号进行登录
 */
public class AccountListActivity extends BaseCommonActivity
{
    @BindView(R.id.tv_title)
    TextView        mTvTitle;
    @BindView(R.id.tv_action)
    TextView        mTvAction;
    @BindView(R.id.rclv_account_list)
    RecyclerView    mRclvAccountList;
    /**
     * Copied from the intent in initView and reused unchanged for every login request made from
     * this screen.
     */
    private String   phoneNumber;
    private String   code;
    private AccountListAdapter adapter;

    /**
     * 跳转到选择账号页面的Intent
     * @return Intent
     */
    public static Intent createIntent(Context mContext, String phone, String verifyCode, ArrayList<AccountList.Item> mList, Destination destination)
    {
        // These extra keys must match the ones read in initView(). The destination travels with
        // the intent so that finish() can launch it.
        return ActionIntents.putDestination(new Intent(mContext, AccountListActivity.class)
                //多个用户列表
                .putParcelableArrayListExtra("account_list", mList)
                //phone
                .putExtra("phone_number", phone)
                //验证码code
                .putExtra("code", verifyCode)
            , destination);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the single shared login callback when the screen is destroyed; every login
        // attempt from this activity goes through that one instance.
        requestCallback.dispose();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish, so the destination is started both for the back arrow and for a
        // successful login.
        Destination destination = ActionIntents.getDestination(getIntent());
        if (destination != null)
            destination.launch(this);
    }

    private void initView()
    {
        ButterKnife.apply(mTvTitle, ViewActions.SET_TEXT, "选择账号");
        ButterKnife.apply(mTvAction, ViewActions.SET_TEXT, "登录");
        mTvAction.setTextColor(ContextCompat.getColor(this, R.color.color_2));
        Intent intent = getIntent();
        // The list put in by createIntent goes to setData; each row shows its item's IsChecked
        // flag as it stands.
        List<AccountList.Item> accountList = intent.getParcelableArrayListExtra("account_list");
        phoneNumber = intent.getStringExtra("phone_number");
        code = intent.getStringExtra("code");

        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new AccountListAdapter();

        mRclvAccountList.setLayoutManager(mLinearLayout);
        // Adds a thin divider below each row, inset from the left edge.
        mRclvAccountList.addItemDecoration(new ListDividerDecoration(this));
        mRclvAccountList.setAdapter(adapter);
        adapter.setData(accountList);

        adapter.setItemClickListener(new OnRecyclerItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // Single selection: every item's IsChecked is rewritten, true only at the tapped
                // position. With 3 accounts and a tap on position 1, the flags become false, true,
                // false. If the holder had no adapter position (-1), all end up false.
                List<AccountList.Item> data = adapter.getData();
                for (int i = 0; i < data.size(); i++)
                {
                    data.get(i).IsChecked = i == position;
                }
                // notifyDataSetChanged rebinds every visible row, so the previously checked box
                // clears as well as the tapped one being set.
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 选择账号登录
     */
    @OnClick({R.id.iv_back, R.id.tv_action})
    void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                List<AccountList.Item> data = adapter.getData();
                // Only the first checked item is used: the inner break leaves the loop after one
                // request is started, and when nothing is checked the tap does nothing.
                for (AccountList.Item item : data)
                {
                    if (item.IsChecked)
                    {
                        int userId = item.UserId;
                        UserApi.mobileLogin(phoneNumber,
                                code,
                                userId,
                                requestCallback);
                        break;
                    }
                }
                break;
        }
    }

    private ApiCallback requestCallback = new ApiCallback()
    {
        // A TypeToken is needed because the generic response type is erased at runtime, and Gson
        // could not otherwise build Data as a VerifyCodeLoginEntity.
        final Type responseType = new com.google.gson.reflect.TypeToken<JsonResponseEntity<VerifyCodeLoginEntity, Object>>()
        {
        }.getType();

        @Override
        public void onNext(Object t)
        {
            // The response arrives as a raw JSON string and is parsed in handleResponse.
            handleResponse((String) t);
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            hideLoading();
        }

        public void handleResponse(String t)
        {
            JsonResponseEntity<VerifyCodeLoginEntity, Object> respose = GsonProvider.getGson().fromJson(t, responseType);
            VerifyCodeLoginEntity entity = respose.Data;
            // ResultCode 1 means success; any other code shows the server's ResultMessage and
            // leaves the screen open, so another account can be chosen.
            switch (entity.ResultCode)
            {
                case 1://登录成功
                    SettingPrefs mSettingPrefs = new SettingPrefs(getApplicationContext());
                    // Remembers the phone number used for this login in the settings.
                    mSettingPrefs.setLastUserPhone(phoneNumber);

                    UserStore mStore = new UserStore();
                    User user = VerifyCodeLoginEntity.toUser(entity);
                    // The new user replaces the stored current user before the session is logged
                    // in; finish then closes the list and launches the destination.
                    mStore.replaceCurrent(user);


                    UserSession.login(user);

                    finish();
                    break;
                default:
                    Navigator.showMessage(getApplicationContext(), entity.ResultMessage);
                    break;
            }
        }

        @Override
        public void onError(Throwable th)
        {
            hideLoading();

            // An ApiException carries a message meant for display; any other failure is reported
            // as a generic network error.
            if(th instanceof ApiException)
            {
                Navigator.showMessage(getApplicationContext(), th.getMessage());
            }
            else
            {
                NetworkUtils.showNetworkError(getApplicationContext());
            }
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // The loading indicator appears when the request starts and is hidden in onComplete or
            // onError.
            showLoading();
        }
    };

    /**
     * 自定义列表的分割线
     */
    private class ListDividerDecoration extends RecyclerView.ItemDecoration
    {
        /**
         * The inset and height are converted from 15dp and 0.5dp to pixels once, when the
         * decoration is built.
         */
        private final Paint dividerPaint;
        private final int   horizontalInset;
        private final int   dividerHeight;

        ListDividerDecoration(Context context)
        {
            this.horizontalInset = DensityUtils.dpToPx(context, 15.0F);
            this.dividerHeight = DensityUtils.dpToPx(context, 0.5f);
            int dividerColor = ContextCompat.getColor(context, R.color.color_17);

            this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.dividerPaint.setColor(dividerColor);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight pixels below each row; onDraw paints into exactly that strip.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
        {
            super.onDraw(canvas, parent, state);

            int childCount = parent.getChildCount();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

            Rect outRect = new Rect();
            for (int i=0; i<childCount; i++)
            {
                View child = parent.getChildAt(i);
                //获得child的边界
                layoutManager.getDecoratedBoundsWithMargins(child, outRect);

                int dividerTop = child.getBottom();//dividerTop是child的底部
                int dividerBottom = outRect.bottom;

                // Fills from the child's bottom to the bottom of its decorated bounds, starting
                // horizontalInset pixels in from the left and running to the right edge. With a
                // child bottom of 200, a divider height of 1 and no margins, the rect covers y 200
                // to 201.
                canvas.drawRect(
                        outRect.left + horizontalInset,
                        dividerTop,
                        outRect.right,
                        dividerBottom,
                        dividerPaint
                );
            }
        }
    }

    /**
     * 多用户列表
     */
    static class AccountListAdapter extends BaseRecyclerAdapter<AccountList.Item, RecyclerView.ViewHolder>
    {
        /**
         * Must be set before any row is tapped, because the row listener calls it without a null
         * check; initView sets it right after setData.
         */
        private OnRecyclerItemClickListener itemClickListener;

        public AccountListAdapter.ViewHolder createHolder(ViewGroup parent, int viewType)
        {
            // Inflates with attachToRoot false so that the RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_account_list, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }

        public void bindItem(ViewHolder holder, int position)
        {
            // Reads the item at this position from the base adapter's data list, the same list
            // that onItemClick rewrites.
            AccountList.Item item = data.get(position);
            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, item.NickName);
            holder.mCbOperateAccount.setChecked(item.IsChecked);
            // Glide shows the default head image until UserFace has loaded.
            Glide.with(holder.itemView.getContext()).load(item.UserFace).placeholder(R.drawable.ic_user_default_head)
                .into(holder.mIvHeader);
        }

        public void setItemClickListener(OnRecyclerItemClickListener listener)
        {
            itemClickListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.iv_header)
            RoundedImageView mIvHeader;
            @BindView(R.id.tv_name)
            TextView         mTvName;
            @BindView(R.id.cb_operate_account)
            CheckBox         mCbOperateAccount;

            public ViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The checkbox is made non-clickable so taps pass through to the row listener; its
                // state changes only through IsChecked and rebinding.
                mCbOperateAccount.setClickable(false);
                this.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // getAdapterPosition is read at tap time, so the position still matches
                        // the data after the list changes.
                        itemClickListener.onItemClick(ViewHolder.this.itemView, ViewHolder.this, getAdapterPosition());
                    }
                });
            }
        }
    }

}
