/*
 * Renders AddressEditItem rows as a title plus an editable field, and writes each edit back into
 * the addresses list given to the constructor. onBindViewHolder tags the EditText with the row's
 * position. The holder's afterTextChanged is fired by the generated binding's watcher, and it
 * reads that tag back through getTagPosition to find which item to update. Binding therefore reads
 * the items list and, through setText, also triggers writes into addresses.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.BaseListDelegate;
import com.dortavel.decoration.user.entity.AddressEditItem;
import com.dortavel.decoration.user.entity.IAddressEdit;

import java.util.List;

public class AddressEditDelegate extends BaseListDelegate<List<IAddressEdit>> {


    private LayoutInflater inflater;
    private List<IAddressEdit> addresses;

    public AddressEditDelegate(Context context, List<IAddressEdit> addresses) {
        inflater = LayoutInflater.from(context);
        this.addresses = addresses;
    }


    @Override
    protected boolean isForViewType(List<IAddressEdit> items, int position) {
        return items.get(position) instanceof AddressEditItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NameViewHolder(inflater.inflate(R.layout.item_edit_address_name, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<IAddressEdit> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        NameViewHolder holder = (NameViewHolder) viewHolder;
        AddressEditItem current = (AddressEditItem) items.get(position);
        holder.mTitleTv.setText(current.getTitle());
        // The tag is set before any setText below. setText fires afterTextChanged, which must find
        // this row's position and not the one a recycled holder had before.
        holder.mNameEdt.setTag(holder.mNameEdt.getId(), position);
        String content = current.getContent();
        holder.mNameEdt.setInputType(current.getInputType());
        InputFilter[] fs = {new InputFilter.LengthFilter(current.getMaxCount())};
        // Filters are applied before the text is set, so bound content is also capped at
        // getMaxCount characters.
        holder.mNameEdt.setFilters(fs);
        if (TextUtils.isEmpty(content)) {
            holder.mNameEdt.setHint(current.getHint());
            // Clears text that a recycled holder may still show from another row, so only the hint
            // appears.
            holder.mNameEdt.setText("");
        } else {
            if(current==AddressEditItem.ADDRESS_PHONE)
                holder.mNameEdt.setText(content, TextView.BufferType.EDITABLE);
            else
                holder.mNameEdt.setText(content);
            // Puts the cursor after the text; for content "abc" the selection is 3.
            holder.mNameEdt.setSelection(content.length());
        }
    }

    /**
     * Returns the Integer stored under id on view, or -1 when there is none.
     */
    public int getTagPosition(View view,int id){
        Object tag = view.getTag(id);
        if (tag != null && tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }


    class NameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_iean_title)
        TextView mTitleTv;
        @BindView(R.id.edt_iean_name)
        EditText mNameEdt;

        NameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @OnTextChanged(value = R.id.edt_iean_name,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void afterTextChanged(Editable e) {
            int pos = getTagPosition(mNameEdt, mNameEdt.getId());
            ((AddressEditItem) addresses.get(pos)).setContent(e.toString());
        }
    }
}
