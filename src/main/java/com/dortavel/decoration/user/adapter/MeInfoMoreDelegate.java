/*
 * Renders plain title-and-hint rows of a list of IMeInfo items for MeInfoMoreItem entries,
 * inflating one layout per row and filling its two text views on bind. The hint passes through
 * formatHint, which shortens only the signature entry and returns every other hint unchanged.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.ListItemDelegate;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.MeInfoMoreItem;

import java.util.List;

public class MeInfoMoreDelegate extends ListItemDelegate<MeInfoMoreItem, IMeInfo, MeInfoMoreDelegate.MoreViewHolder> {

    private LayoutInflater inflater;

    public MeInfoMoreDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(IMeInfo item, List<IMeInfo> items, int position) {
        return item instanceof MeInfoMoreItem;
    }

    @Override
    protected MoreViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MoreViewHolder(inflater.inflate(R.layout.item_me_info_more, parent, false));
    }

    @Override
    protected void onBindViewHolder(MeInfoMoreItem item, MoreViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.getTitle());
        // The title is shown as given; only the hint can be shortened.
        String hint = formatHint(item);
        holder.mHintTv.setText(hint);
    }

    // Signatures longer than 12 characters are cut and end with "...".
    private String formatHint(MeInfoMoreItem item) {
        String hint = item.getHint();
        // The item is compared by reference with the ME_INFO_SIGNATURE constant. For example, a
        // 15-character signature becomes its first 12 characters plus three dots, a 12-character
        // one comes back unchanged, and hints of any other item are never cut.
        if (item == MeInfoMoreItem.ME_INFO_SIGNATURE && hint.length() > 12) {
            return hint.substring(0, 12) + "...";
        }
        return hint;
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_imim_title)
        TextView mTitleTv;
        @BindView(R.id.tv_imim_hint)
        TextView mHintTv;

        MoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
