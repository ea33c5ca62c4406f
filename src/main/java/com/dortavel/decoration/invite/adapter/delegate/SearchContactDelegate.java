/*
 * Draws one contact row in the contact search list. isForViewType accepts only SearchContactEntity
 * items, onCreateViewHolder inflates the row and ContactViewHolder binds its views, and
 * onBindViewHolder loads the photo with Glide and sets the name. Each override casts and forwards
 * to a protected helper, so a subclass can change matching, creation or binding on its own. A null
 * photo or a failed load shows ic_user_face instead.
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
import com.dortavel.decoration.search.entity.SearchContact;
import com.dortavel.decoration.search.entity.SearchContactEntity;

import java.util.List;

public class SearchContactDelegate extends AdapterDelegate {

    public SearchContactDelegate(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Matches by runtime type only. items and position are not consulted, so any
     * SearchContactEntity anywhere in the list is drawn as a contact row.
     */
    protected boolean matchesContact(SearchContact item, List<SearchContact> items, int position) {
        return item instanceof SearchContactEntity;
    }

    protected ContactViewHolder createContactViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        return new ContactViewHolder(inflater.inflate(R.layout.item_search_contact, parent, false));
    }

    protected void bindContact(SearchContactEntity vo, ContactViewHolder vh, List<Object> payloads) {
        // photo iv
        Glide.with(context)
                .load(vo.UserFace)
                .placeholder(R.drawable.ic_user_face)
                .error(R.drawable.ic_user_face)
                .skipMemoryCache(false)
                .into(vh.mPhotoIv);

        vh.mNameTv.setText(vo.UserName);
    }

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // The cast requires every item in the list to be a SearchContact; any other type throws
        // ClassCastException before matching.
        return matchesContact((SearchContact) item, items, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createContactViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder vh, List payloads) {
        bindContact((SearchContactEntity) item, (ContactViewHolder) vh, payloads);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_isc_photo)
        ImageView mPhotoIv;

        @BindView(R.id.tv_isc_name)
        TextView mNameTv;

        public ContactViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private LayoutInflater inflater;
}
