/*
 * Routes RecyclerView adapter calls to per-type delegates. Delegates added with addDelegate get
 * view types 0, 1, 2 and so on in the order they are added, and getItemViewType picks the first
 * delegate whose isForViewType accepts the position. If none accepts it, the row goes to the
 * single fallback slot, which setDividerDelegate also fills. Every later call for a holder looks
 * up its delegate again from the holder's view type, so the stored delegates have to stay as they
 * are while holders of those types exist.
 */
package com.dortavel.decoration.base.adapter.delegate;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the delegates of an adapter: each added delegate gets its own view type, and rows no
 * delegate claims go to the fallback (or divider) delegate.
 */
public class DelegateManager<T> {
    /**
     * Reserved view type for the fallback delegate, kept far above the small indexes given to
     * added delegates so the two cannot collide.
     */
    private static final int FALLBACK_VIEW_TYPE = Integer.MAX_VALUE - 1;
    private static final List<Object> NO_PAYLOADS = Collections.emptyList();

    private final SparseArrayCompat<BaseListDelegate<T>> delegates = new SparseArrayCompat<>();
    private BaseListDelegate<T> fallbackDelegate;

    public DelegateManager<T> addDelegate(BaseListDelegate<T> delegate) {
        // The key is the current count, so delegates get 0, 1, 2 in order; adding the same
        // delegate twice gives it two types, and only the first of them can ever match.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public DelegateManager<T> setFallbackDelegate(BaseListDelegate<T> delegate) {
        fallbackDelegate = delegate;
        return this;
    }

    public DelegateManager<T> setDividerDelegate(BaseListDelegate<T> delegate) {
        // Divider and fallback share one slot, so whichever setter runs last decides the delegate.
        return setFallbackDelegate(delegate);
    }

    /**
     * Example: with delegate A at type 0 and B at type 1, a position only B accepts returns 1, and
     * a position neither accepts returns FALLBACK_VIEW_TYPE, or throws if no fallback was set.
     */
    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        if (fallbackDelegate != null) {
            return FALLBACK_VIEW_TYPE;
        }
        throw new IllegalStateException("No delegate for position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List payloads) {
        // Null payloads become the shared empty list, so delegates can iterate the payloads
        // without a null check.
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder,
                payloads != null ? (List<Object>) payloads : NO_PAYLOADS);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        onBindViewHolder(items, position, holder, NO_PAYLOADS);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewRecycled(holder);
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return getDelegate(holder.getItemViewType()).onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }

    private BaseListDelegate<T> getDelegate(int viewType) {
        // An unknown type, or the fallback type with no fallback set, ends in the
        // IllegalStateException below instead of a null dereference.
        BaseListDelegate<T> delegate = viewType == FALLBACK_VIEW_TYPE ? fallbackDelegate : delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + viewType);
        }
        return delegate;
    }
}
