/*
 * Draws one row per SearchUserEntity in the SearchUser list. isForViewType picks items by runtime
 * type, and onCreateViewHolder inflates item_search_user into a UserViewHolder bound through
 * ButterKnife. onBindViewHolder loads UserFace with Glide and sets UserName. The overrides only
 * cast and forward to protected helpers, so a subclass can change one step without the others.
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
import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.invite.entity.SearchUserEntity;

import java.util.List;

public class SearchUserDelegate extends AdapterDelegate {

    public SearchUserDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected boolean matchesUser(SearchUser item, List<SearchUser> items, int position) {
        return item instanceof SearchUserEntity;
    }

    protected UserViewHolder createUserViewHolder(ViewGroup parent) {
        return new UserViewHolder(inflater.inflate(R.layout.item_search_user, parent, false));
    }

    protected void bindUser(SearchUserEntity vo, UserViewHolder vh, List<Object> payloads) {
        loadImage(context, vh.mPhotoIv, vo.UserFace);
        vh.mNameTv.setText(vo.UserName);
    }

    /**
     * Uses ic_user_face both while loading and on error, so a recycled row shows the placeholder
     * rather than the previous photo while the new one loads. skipMemoryCache(false) leaves
     * Glide's memory cache on.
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
        return matchesUser((SearchUser) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createUserViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder vh, List payloads) {
        // The casts hold only for items accepted by isForViewType and holders from
        // createUserViewHolder.
        bindUser((SearchUserEntity) item, (UserViewHolder) vh, payloads);
    }

    /**
     * The package-visible fields let the binding class in the same package assign mPhotoIv and
     * mNameTv directly.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_isu_photo)
        ImageView mPhotoIv;
        @BindView(R.id.tv_isu_name)
        TextView mNameTv;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private LayoutInflater inflater;
}
