/*
 * Renders AddressDelItem rows in a delegated RecyclerView adapter. isForViewType claims a row when
 * its item is an AddressDelItem, onCreateViewHolder inflates the row layout into a MoreViewHolder,
 * and onBindViewHolder fills the holder's title and icon from the item. Each framework callback
 * only casts its arguments and forwards them to a protected hook (matchesDelItem,
 * createMoreViewHolder or bindItem), so a subclass can change one step by overriding that hook.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.user.entity.AddressDelItem;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.List;

public class AddressDelDelegate extends AdapterDelegate {

    private Context context;
    private LayoutInflater inflater;

    @Override
    protected boolean isForViewType(Object item, List items, int position) {
        // Every item passed here must implement IAddressEdit, or the cast throws before the type
        // test runs.
        return matchesDelItem((IAddressEdit) item, items, position);
    }

    public AddressDelDelegate(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    protected boolean matchesDelItem(IAddressEdit bean, List<IAddressEdit> items, int position) {
        return bean instanceof AddressDelItem;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createMoreViewHolder(parent);
    }

    protected MoreViewHolder createMoreViewHolder(ViewGroup parent) {
        // attachToRoot is false: parent only supplies the layout params, and the RecyclerView
        // attaches the row itself.
        return new MoreViewHolder(inflater.inflate(R.layout.item_edit_address_del, parent, false));
    }


    @Override
    protected void onBindViewHolder(Object item, RecyclerView.ViewHolder viewHolder, List payloads) {
        bindItem((AddressDelItem) item, (MoreViewHolder) viewHolder, payloads);
    }

    /**
     * Payloads are ignored, so a partial rebind still redraws both the title and the icon.
     */
    protected void bindItem(AddressDelItem item, MoreViewHolder viewHolder, List<Object> payloads) {
        viewHolder.mTitleTv.setText(item.getTitle());
        viewHolder.mIconIv.setImageResource(item.getIconRes());
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_iead_title)
        TextView mTitleTv;
        @BindView(R.id.iv_iead_icon)
        ImageView mIconIv;


        MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
