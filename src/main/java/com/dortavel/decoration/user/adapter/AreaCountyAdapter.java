/*
 * Shows a list of AreaCountyEntity rows with only their Name, using the same item_choice_area
 * layout as the province and city adapters but always hiding the "more" icon. Each holder gets its
 * click handler once, and a click reports the view, holder and current adapter position to the
 * listener set through setListener.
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
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;

import java.util.List;

public class AreaCountyAdapter extends BaseRecyclerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener listener;

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public AreaCountyAdapter(Context context, List<AreaCountyEntity> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountyViewHolder(parent, viewType);
    }

    public CountyViewHolder createCountyViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params; the
        // click handler is attached here once per holder rather than on every bind.
        CountyViewHolder holder = new CountyViewHolder(inflater.inflate(R.layout.item_choice_area, parent, false));
        bindClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountyViewHolder countyHolder = (CountyViewHolder)holder;
        bindCountyViewHolder(countyHolder, position);
    }

    public void bindCountyViewHolder(CountyViewHolder countyHolder, int position) {
        // The cast assumes every element of the data list is an AreaCountyEntity.
        AreaCountyEntity entity = (AreaCountyEntity)getData().get(position);
        countyHolder.mTitleTv.setText(entity.Name);
        // Hidden with GONE on every bind, so the icon takes no space; unlike the city and province
        // adapters, no entity flag is checked.
        countyHolder.mMoreIv.setVisibility(View.GONE);
    }

    protected void bindClickListener(final RecyclerView.ViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored; the field is read at click time, so
                // setListener may be called after holders exist.
                if (listener != null){
                    // Read when clicked, not when bound, so it reflects moves and inserts; it may
                    // be RecyclerView.NO_POSITION during removal and is forwarded as is.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, holder, position);
                }
            }
        });
    }

    class CountyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_ica_title)
        TextView mTitleTv;
        @BindView(R.id.iv_ica_more)
        ImageView mMoreIv;

        CountyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
