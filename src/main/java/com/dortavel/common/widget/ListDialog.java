/*
 * Builds a full-width dialog anchored at the bottom whose content is a vertical list of centred
 * text rows, made in code, with one-pixel dividers between them. Each row's click goes through the
 * overridable onItemClicked, which passes the row index to the single registered listener, so
 * subclasses can hook taps without replacing the listener.
 */
package com.dortavel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that lists the given texts, one row each, at the bottom of the screen.
 * A tap on a row tells the listener its position; the caller dismisses the dialog.
 */
public class ListDialog extends Dialog {

    public interface OnDialogItemClickListener {
        void onItemClick(int position);
    }

    protected final String[] items;
    private OnDialogItemClickListener listener;

    public ListDialog(Context context, String[] items, int theme) {
        super(context, theme);
        // A null array counts as empty and leaves a dialog with no rows; items must be set before
        // buildList runs, because buildList reads it.
        this.items = items == null ? new String[0] : items;
        setContentView(buildList(context));
        setCanceledOnTouchOutside(true);
        // Size and gravity are set after setContentView so the dialog spans the width and sits at
        // the bottom, sized to its rows.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildList(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            // A divider goes before every row but the first, so n rows get n - 1 lines.
            if (i > 0) {
                View line = new View(context);
                line.setBackground(new ColorDrawable(0xFFE5E5E5));
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(0xFF333333);
            row.setPadding(pad, pad, pad, pad);
            // Copied into a final local so that each click handler keeps its own index.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(position);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    /**
     * Does nothing when no listener is set; the dialog stays open either way.
     */
    protected void onItemClicked(int position) {
        if (listener != null) listener.onItemClick(position);
    }

    public void setOnItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three setters write the same field, so whichever is called last wins.
     */
    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }
}
