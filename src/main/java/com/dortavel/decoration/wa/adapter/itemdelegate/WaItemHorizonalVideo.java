/*
 * Shows a home-list entry of ItemType 5 as a horizontally scrolling list of case entries inside
 * the listitem_horizonal_video row. Each ViewHolder builds its inner RecyclerView once, with a
 * horizontal LinearLayoutManager and a WaCaseSmallAdapter. bindViewHolder hands the entry's
 * smallListEntities to that adapter and keeps the same list on the holder, so item clicks can look
 * up DataId. The static decorationAdded flag is shared by every holder this class creates.
 */
package com.dortavel.decoration.wa.adapter.itemdelegate;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CaseSmallListEntity;
import com.dortavel.decoration.api.entity.GetHomeListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.adapter.WaCaseSmallAdapter;
import com.dortavel.decoration.wa.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WaItemHorizonalVideo implements ItemDelegate<GetHomeListEntity, RecyclerView.ViewHolder> {
    // While true, the next created holder adds the spacing decoration to its list
    public static boolean decorationAdded = true;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = newViewHolder(view);
        return viewHolder;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GetHomeListEntity o, int position, List<Object> payloads) {
        bindViewHolder((ViewHolder) holder, o, position, payloads);
    }

    @Override
    public boolean isForViewType(GetHomeListEntity o, int position) {
        return isItemType(o, position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_horizonal_video;
    }

    public boolean isItemType(GetHomeListEntity caseSmallList, int position) {
        // Only ItemType 5 matches, and position is not used.
        return caseSmallList.ItemType == 0x5;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, GetHomeListEntity caseSmallList, int position, List<Object> payloads) {
        // Giving the adapter and the click listener the same list keeps a clicked position
        // pointing at the entry drawn there.
        holder.videoAdapter.setData(caseSmallList.smallListEntities);
        holder.smallListEntities = caseSmallList.smallListEntities;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        /**
         * Starts as an empty list and is replaced on each bind; the click listener reads this
         * field at click time, so it sees the latest bound list.
         */
        ArrayList<CaseSmallListEntity> smallListEntities;

        @BindView(R.id.rcly_horozional_video)
        RecyclerView rclyHorozionalVideo;
        WaCaseSmallAdapter videoAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            smallListEntities = new ArrayList<CaseSmallListEntity>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclyHorozionalVideo.setLayoutManager(linearLayoutManager);
            // Because the flag is static and set to false here, only the first holder built while
            // it is true gets the spacing. Later holders' lists get no SpaceItemDecoration until
            // the flag is set back to true.
            if (decorationAdded) {
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context);
                rclyHorozionalVideo.addItemDecoration(spaceItemDecoration);
                decorationAdded = false;
            }
            // The adapter is created and attached once per holder, so rebinding only swaps its
            // data.
            videoAdapter = new WaCaseSmallAdapter(rclyHorozionalVideo);
            rclyHorozionalVideo.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Entries with DataId 0 do nothing when tapped; any other id is passed to
                    // Navigator.openWaDetailsByArticle with this holder's Context.
                    if (smallListEntities.get(position).DataId != 0) {
                        Navigator.openWaDetailsByArticle(context, smallListEntities.get(position).DataId);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });

        }
    }
}
