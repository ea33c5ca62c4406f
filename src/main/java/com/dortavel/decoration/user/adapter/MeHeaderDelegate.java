/*
 * Renders the header row of a list of IMe items: the user's face, name and signature, a login
 * prompt, and a check-in button whose look follows the item's check-in state. isForViewType
 * selects MeHeaderItem entries, onCreateViewHolder inflates the row layout, and onBindViewHolder
 * shows either the logged-in views or the login prompt. Which one it shows depends on whether the
 * user id is nonzero. Taps on the capture, edit, login and check-in views each post a CountBean on
 * the default EventBus whose count is the tapped view's resource id. A subscriber tells the taps
 * apart by comparing that count with the ids.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.ListItemDelegate;
import com.dortavel.decoration.user.bean.CountBean;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeHeaderItem;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MeHeaderDelegate extends ListItemDelegate<MeHeaderItem, IMe, MeHeaderDelegate.HeaderViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    // Shared with the static loader; replaced by every new delegate instance.
    private static RoundedCornersTransformation faceTransform;

    public MeHeaderDelegate(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // loadUserFace reads this static field, so it depends on at least one delegate having been
        // constructed before it is called.
        faceTransform = new RoundedCornersTransformation(context, 10, 0);
    }

    @Override
    protected boolean isForViewType(IMe item, List<IMe> items, int position) {
        return item instanceof MeHeaderItem;
    }

    @Override
    protected HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MeHeaderItem item, HeaderViewHolder holder, List<Object> payloads) {

        // A userId of 0 means no user is shown. For example, userId 0 gives GONE for name,
        // signature and edit and VISIBLE for login; any nonzero id gives the reverse.
        int userVisibility = item.getUserId() != 0 ? View.VISIBLE : View.GONE;
        int loginVisibility = item.getUserId() != 0 ? View.GONE : View.VISIBLE;
        holder.mUserNameTv.setVisibility(userVisibility);
        holder.mSignatureTv.setVisibility(userVisibility);
        holder.mEditIv.setVisibility(userVisibility);
        holder.mLoginTv.setVisibility(loginVisibility);
        // The face and both texts are set whether or not the user views are visible, so a recycled
        // holder never keeps the previous item's values.
        loadUserFace(context, holder.mUserFaceIv, item.getUserFace());
        holder.mUserNameTv.setText(item.getUserName());
        holder.mSignatureTv.setText(item.getSign());

        // The check-in button follows the same userId rule as the name and signature views.
        if (item.getUserId() != 0) {
            holder.rlytImhSign.setVisibility(View.VISIBLE);
        } else {
            holder.rlytImhSign.setVisibility(View.GONE);
        }

        // Icon, text color and label are set in both branches, so a recycled holder can't end up
        // mixing the checked-in and not-checked-in looks.
        if (item.isCheckIn()) {
            holder.ivSignImg.setImageResource(R.drawable.ic_user_center_sign_right);
            holder.tvSignText.setTextColor(ContextCompat.getColor(holder.context, R.color.color_3));
            holder.tvSignText.setText("已签");

        } else {
            holder.ivSignImg.setImageResource(R.drawable.ic_user_center_sign);
            holder.tvSignText.setTextColor(ContextCompat.getColor(holder.context, R.color.color_2));
            holder.tvSignText.setText("签到");
        }

    }

    public static void loadUserFace(Context context, ImageView imageView, String url) {
        // Loads url as a bitmap, using the user-face drawable as both placeholder and error image.
        // It keeps the memory cache on, turns the disk cache off and applies the shared
        // rounded-corner transform.
        Glide.with(context)
                .load(url).asBitmap()
                .placeholder(R.drawable.ic_user_face)
                .error(R.drawable.ic_user_face)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(faceTransform)
                .into(imageView);
    }

    // Posts the id of the clicked header view.
    private void postStatusEvent(int status) {
        CountBean bean = new CountBean();
        bean.setCount(status);
        EventBus.getDefault().post(bean);
    }

    /**
     * As a non-static inner class, the holder's click handlers can call the enclosing delegate's
     * postStatusEvent. context is the item view's Context and is used to resolve colors during
     * bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_imh_header)
        ImageView mHeaderIv;
        @BindView(R.id.iv_imh_capture)
        ImageView mCaptureIv;
        @BindView(R.id.iv_imh_edit)
        ImageView mEditIv;
        @BindView(R.id.iv_imh_photo)
        ImageView mUserFaceIv;
        @BindView(R.id.tv_imh_name)
        TextView mUserNameTv;
        @BindView(R.id.tv_imh_signature)
        TextView mSignatureTv;
        @BindView(R.id.tv_imh_login)
        TextView mLoginTv;

        @BindView(R.id.iv_sign_img)
        ImageView ivSignImg;
        @BindView(R.id.tv_sign_text)
        TextView tvSignText;
        @BindView(R.id.rlyt_imh_sign)
        RelativeLayout rlytImhSign;

        Context context;


        HeaderViewHolder(View view) {
            super(view);
            context = view.getContext();
            // Besides filling the @BindView fields, bind attaches the @OnClick handlers below.
            ButterKnife.bind(this, view);
        }

        /**
         * All four handlers pass view.getId(), the clicked view's resource id. A capture tap, for
         * example, posts a CountBean whose count is R.id.iv_imh_capture.
         */
        @OnClick({R.id.iv_imh_capture})
        void onCaptureClick(View view) {
            postStatusEvent(view.getId());
        }

        @OnClick({R.id.iv_imh_edit})
        void onEditClick(View view) {
            postStatusEvent(view.getId());
        }

        @OnClick({R.id.tv_imh_login})
        void onLoginClick(View view) {
            postStatusEvent(view.getId());
        }

        @OnClick({R.id.rlyt_imh_sign})
        void onSignClick(View view) {
            postStatusEvent(view.getId());
        }
    }
}
