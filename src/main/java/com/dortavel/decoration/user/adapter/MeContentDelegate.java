/*
 * Renders MeContentItem entries in an adapter whose items are IMe, from the item_me_content
 * layout, using an inflater the caller supplies. The base class's three hooks cast their arguments
 * and forward to protected typed helpers, so a subclass can change matching, creation or binding
 * separately. Binding fills the title and icon and sets the click handler on the row container.
 */
package com.dortavel.decoration.user.adapter;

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
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Delegate for MeContentItem rows: an icon, a title, and a click that passes the item to
 * EventBus.getDefault().post.
 */
public class MeContentDelegate extends AdapterDelegate {
    private LayoutInflater inflater;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createMeViewHolder(viewGroup);
    }

    @Override
    protected void onBindViewHolder(Object o, RecyclerView.ViewHolder u, List list) {
        bindMeContentItem((MeContentItem) o, (MeHolder) u, list);
    }

    @Override
    protected boolean isForViewType(Object o, List list, int position) {
        // The cast assumes every list element implements IMe; only MeContentItem instances are
        // claimed by this delegate.
        return isMeContentItem((IMe) o, list, position);
    }

    public MeContentDelegate(LayoutInflater inflater){
        this.inflater = inflater;
    }

    protected boolean isMeContentItem(IMe me, List<IMe> mes, int position) {
        return me instanceof MeContentItem;
    }

    protected MeHolder createMeViewHolder(ViewGroup parent) {
        return new MeHolder(inflater.inflate(R.layout.item_me_content, parent, false));
    }

    protected void bindMeContentItem(final MeContentItem item, MeHolder holder, List<Object> payloads) {
        holder.mNameTv.setText(item.getTitle());
        holder.mIconIv.setImageResource(item.getIconId());
        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always posts the item it currently shows; item is final so the anonymous class can
        // capture it.
        holder.mItemLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(item);
            }
        });
    }

    class MeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.vg_imc_item)
        ViewGroup mItemLyt;
        @BindView(R.id.tv_imc_name)
        TextView mNameTv;
        @BindView(R.id.iv_imc_icon)
        ImageView mIconIv;

        public MeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
