/*
 * Draws one row per SearchRcmdEntity in the SearchRcmd list. isForViewType filters by runtime
 * type, and onCreateViewHolder inflates the row into an RcmdViewHolder whose three views are bound
 * by ButterKnife. onBindViewHolder fills the photo through loadImage and the name from UserName.
 * Each override casts its arguments and forwards to a protected helper, so matching, creation and
 * binding can be replaced separately.
 */
package com.dortavel.decoration.invite.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.invite.entity.SearchRcmdEntity;

import java.util.List;

public class SearchRcmdDelegate extends AdapterDelegate {

    public SearchRcmdDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only the item's type decides; items and position are ignored.
     */
    protected boolean matchesRcmd(SearchRcmd item, List<SearchRcmd> items, int position) {
        return item instanceof SearchRcmdEntity;
    }

    protected RcmdViewHolder createRcmdViewHolder(ViewGroup parent) {
        return new RcmdViewHolder(inflater.inflate(R.layout.item_search_rcmd, parent, false));
    }

    protected void bindRcmd(SearchRcmdEntity vo, RcmdViewHolder vh, List<Object> payloads) {
        // photo iv
        loadImage(context, vh.mPhotoIv, vo.UserFace);
        vh.mNameTv.setText(vo.UserName);
    }

    /**
     * The same drawable stands in while loading and on failure. skipMemoryCache(false) keeps
     * Glide's memory cache in use, so a recycled row for an already loaded face can be served from
     * memory.
     */
    private void loadImage(Context context, ImageView imageView, String imageUrl) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_user_face)
                .error(R.drawable.ic_user_face)
                .skipMemoryCache(false)
                .into(imageView);
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        return matchesRcmd((SearchRcmd) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createRcmdViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder vh, List payloads) {
        // Relies on isForViewType having accepted item and on vh coming from createRcmdViewHolder;
        // otherwise the casts throw ClassCastException.
        bindRcmd((SearchRcmdEntity) item, (RcmdViewHolder) vh, payloads);
    }

    class RcmdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_isr_photo)
        ImageView mPhotoIv;
        @BindView(R.id.tv_isr_name)
        TextView mNameTv;
        @BindView(R.id.iv_isr_talent_icon)
        ImageView mTalentIcon;

        public RcmdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private LayoutInflater inflater;
}
