/*
 * Renders AddressMoreItem entries inside an adapter whose items are IAddressEdit, as one row with
 * a title and a summary line. The base AdapterDelegate's three hooks only cast their arguments and
 * forward to the protected typed helpers isAddressMoreItem, createMoreViewHolder and bindMoreItem,
 * so a subclass can override matching, creation or binding separately.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.AdapterDelegate;
import com.dortavel.decoration.user.entity.AddressMoreItem;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.List;

public class AddressMoreDelegate extends AdapterDelegate {
    private Context context;
    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater inflater;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createMoreViewHolder(viewGroup);
    }

    @Override
    protected void onBindViewHolder(Object o, RecyclerView.ViewHolder u, List list) {
        bindMoreItem((AddressMoreItem) o, (MoreViewHolder) u, list);
    }

    @Override
    protected boolean isForViewType(Object o, List list, int position) {
        // The cast assumes every item in the list implements IAddressEdit; only AddressMoreItem
        // instances are claimed.
        return isAddressMoreItem((IAddressEdit) o, list, position);
    }

    public AddressMoreDelegate(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected boolean isAddressMoreItem(IAddressEdit address, List<IAddressEdit> items, int position) {
        return address instanceof AddressMoreItem;
    }

    protected MoreViewHolder createMoreViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row its layout params without adding
        // it; RecyclerView attaches it itself.
        return new MoreViewHolder(inflater.inflate(R.layout.item_edit_address_more, parent, false));
    }

    protected void bindMoreItem(AddressMoreItem address, MoreViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(address.getTitle());
        String province = address.getProvince();
        String city = address.getCity();
        String region = address.getCounty();
        // Show the chosen region, or the hint when no province is set
        StringBuffer sb = new StringBuffer();
        // Each level is appended only if the level above it is set, with no separator: province
        // "A", city "B", county "C" gives "ABC"; an empty city gives "A" even when a county is
        // set; an empty province shows the hint and ignores city and county.
        if (!TextUtils.isEmpty(province)){
            sb.append(province);
            if (!TextUtils.isEmpty(city)){
                sb.append(city);
                if (!TextUtils.isEmpty(region)){
                    sb.append(region);
                }
            }
        }
        else{
            sb.append(address.getHint());
        }
        holder.mHintTv.setText(sb);
    }

    class MoreViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_ieam_title)
        TextView mTitleTv;
        @BindView(R.id.tv_ieam_hint)
        TextView mHintTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
