/*
 * Renders on/off switch rows of a list of INotification items: each NotificationSwitchItem shows
 * its title and an image whose activated state mirrors isOpen. A tap flips the item's open flag
 * and the image together. It then posts the changed item itself on the default EventBus, so
 * subscribers receive the new state directly.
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
import com.dortavel.decoration.base.adapter.delegate.ListItemDelegate;
import com.dortavel.decoration.user.entity.INotification;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NotificationSwitchDelegate extends ListItemDelegate<NotificationSwitchItem, INotification, NotificationSwitchDelegate.NotificationHolder> {

    private LayoutInflater inflater;

    public NotificationSwitchDelegate(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    protected boolean isForViewType(INotification item, List<INotification> items, int position) {
        return item instanceof NotificationSwitchItem;
    }

    @Override
    protected NotificationHolder onCreateViewHolder(ViewGroup parent) {
        return new NotificationHolder(inflater.inflate(R.layout.item_notification_switch, parent, false));
    }

    @Override
    protected void onBindViewHolder(final NotificationSwitchItem item, final NotificationHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.getTitle());
        holder.mSwitchIv.setActivated(item.isOpen());
        // The listener is replaced on every bind, so a recycled holder toggles the item it now
        // shows rather than the one it showed before.
        holder.mSwitchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the item at tap time rather than captured at bind time,
                // so repeated taps alternate: open true becomes false, then true again.
                boolean isOpen = item.isOpen();
                holder.mSwitchIv.setActivated(!isOpen);
                item.setOpen(!isOpen);
                EventBus.getDefault().post(item);
            }
        });
    }

    class NotificationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ins_title)
        TextView mTitleTv;

        @BindView(R.id.iv_ins_switch)
        ImageView mSwitchIv;

        public NotificationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
