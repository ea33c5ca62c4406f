/*
 * Shows a list of AreaCityEntity rows, each with its Name and a "more" icon that is hidden when
 * the entity has noChild set. Holders are inflated from item_choice_area and get their one click
 * handler when created, so binding only updates text and icon visibility. A click goes to the
 * listener given through setListener, with the holder and its current adapter position.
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
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class AreaCityAdapter extends BaseRecyclerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener listener;

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public AreaCityAdapter(Context context, List<AreaCityEntity> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        CityViewHolder holder = new CityViewHolder(inflater.inflate(R.layout.item_choice_area, parent, false));
        bindClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityHolder = (CityViewHolder)holder;
        bindCityViewHolder(cityHolder, position);
    }

    public void bindCityViewHolder(CityViewHolder cityHolder, int position) {
        // The cast assumes every element of the data list is an AreaCityEntity.
        AreaCityEntity entity = (AreaCityEntity)getData().get(position);
        // Example: noChild true gives GONE, so the arrow disappears and frees its space; false
        // gives VISIBLE. Holders are recycled, so visibility is set on every bind.
        int moreVisible = entity.noChild ? View.GONE : View.VISIBLE;
        cityHolder.mMoreIcon.setVisibility(moreVisible);
        cityHolder.mTitleTv.setText(entity.Name);
    }

    protected void bindClickListener(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after holders
                // exist; with none set, clicks do nothing.
                if (listener != null){
                    // Taken at click time rather than at bind, so it follows inserts and moves;
                    // during removal it can be RecyclerView.NO_POSITION and is passed on
                    // unchanged.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, holder, position);
                }
            }
        });
    }

    class CityViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_ica_title)
        TextView mTitleTv;
        @BindView(R.id.iv_ica_more)
        ImageView mMoreIcon;

        CityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
