/*
 * Renders user results in search as RecyclerView rows showing a name and a rounded-corner avatar.
 * The base adapter calls isForViewType, which claims list positions holding a
 * SearchUserListEntity, then creates the row from its own layout and binds it through bindUser.
 * Avatar loading is a static method that uses one static transformation, which the constructor
 * sets up.
 */
package com.dortavel.decoration.search.adapter.delegate;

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
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.search.entity.SearchUserListEntity;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;

import java.util.List;

public class SearchTopicUserDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so it is shared by every instance and by the static loadAvatar; each new delegate
     * replaces it with one built from its own context.
     */
    private static RoundedCornersTransformation imageTransform;

    public SearchTopicUserDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        SearchTopicUserDelegate.imageTransform = new RoundedCornersTransformation(context, 10, 0);
    }

    @Override
    protected boolean isForViewType(Object item, List list, int position) {
        SearchTopic topic = (SearchTopic) item;
        return isForTopic(topic, list, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Object items, RecyclerView.ViewHolder holder, List payloads) {
        SearchUserListEntity entity = (SearchUserListEntity) items;
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        bindUser(entity, userViewHolder, payloads);
    }

    protected boolean isForTopic(SearchTopic item, List<SearchTopic> items, int position) {
        // Tests the list element at position rather than the passed item; the two match when the
        // base passes that position's item.
        return items.get(position) instanceof SearchUserListEntity;
    }

    protected UserViewHolder createHolder(ViewGroup parent) {
        return new UserViewHolder(inflater.inflate(R.layout.item_search_topic_user, parent, false));
    }

    protected void bindUser(SearchUserListEntity item, UserViewHolder holder, List<Object> payloads) {
        holder.nameTv.setText(item.UserName);
        loadAvatar(context, holder.photoIv, item.UserFace);
    }

    /**
     * Callers must construct a delegate before the first call, because imageTransform is assigned
     * only in the constructor. The user-face drawable serves as both placeholder and error image.
     */
    static public void loadAvatar(Context context, ImageView iv_wo_list_right, String Userface) {
        Glide.with(context)
                .load(Userface)
                .asBitmap()
                .error(R.drawable.ic_user_face)
                .placeholder(R.drawable.ic_user_face)
                .skipMemoryCache(false)
                .transform(imageTransform)
                .into(iv_wo_list_right);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_istu_photo)
        ImageView photoIv;
        @BindView(R.id.tv_istu_name)
        TextView nameTv;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
