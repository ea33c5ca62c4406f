/*
 * Shows INotification rows with a switch delegate and a divider fallback, both built from one
 * LayoutInflater made from the context.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.dortavel.decoration.base.adapter.delegate.ListDelegationAdapter;
import com.dortavel.decoration.user.entity.INotification;

import java.util.List;

public class NotificationAdapter extends ListDelegationAdapter<List<INotification>> {
    private Context context;

    public NotificationAdapter(Context context, List<INotification> items) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        NotificationSwitchDelegate switchDelegate = new NotificationSwitchDelegate(inflater);
        DividerDelegate dividerDelegate = new DividerDelegate<>(inflater);

        delegatesManager.addDelegate(switchDelegate);
        delegatesManager.setFallbackDelegate(dividerDelegate);

        // The list goes straight to setData; unlike the other adapters this one keeps no items
        // field of its own.
        setData(items);
    }
}
