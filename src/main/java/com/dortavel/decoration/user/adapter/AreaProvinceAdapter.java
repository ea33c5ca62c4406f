/*
 * Shows a list of AreaProvinceEntity rows from item_choice_area, each with its Name and a "more"
 * icon shown only when noChild is false. A holder gets its click handler once, when created;
 * binding then sets only the text and the icon's visibility. Clicks reach the listener given
 * through setListener with the view, the holder and its current adapter position.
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
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class AreaProvinceAdapter extends BaseRecyclerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener listener;

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public AreaProvinceAdapter(Context context, List<AreaProvinceEntity> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Stored by reference, not copied; bindProvinceViewHolder reads elements back through
        // getData and casts them.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProvinceViewHolder(parent, viewType);
    }

    public ProvinceViewHolder createProvinceViewHolder(ViewGroup parent, int viewType) {
        ProvinceViewHolder holder = new ProvinceViewHolder(inflater.inflate(R.layout.item_choice_area, parent, false));
        bindClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProvinceViewHolder provinceHolder = (ProvinceViewHolder)holder;
        bindProvinceViewHolder(provinceHolder, position);
    }

    public void bindProvinceViewHolder(ProvinceViewHolder provinceHolder, int position) {
        AreaProvinceEntity entity = (AreaProvinceEntity)getData().get(position);
        // Example: an entity with noChild true gets GONE, so the arrow disappears and takes no
        // space; false gets VISIBLE. Setting it on every bind matters because holders are recycled
        // between entities.
        int moreVisible = entity.noChild ? View.GONE : View.VISIBLE;
        provinceHolder.mMoreIcon.setVisibility(moreVisible);
        provinceHolder.mTitleTv.setText(entity.Name);
    }

    protected void bindClickListener(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each click, so it can be set after the holders are
                // built; while it is null, clicks are dropped.
                if (listener != null){
                    // Using the holder's position at click time keeps it right after inserts or
                    // moves; during removal it can be RecyclerView.NO_POSITION, which is passed on
                    // unchanged.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, holder, position);
                }
            }
        });
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_ica_title)
        TextView mTitleTv;
        @BindView(R.id.iv_ica_more)
        ImageView mMoreIcon;

        ProvinceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
