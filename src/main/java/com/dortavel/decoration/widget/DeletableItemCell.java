/*
 * Rebuilds this row as a horizontal line holding an inflated delete control followed by the
 * wrapped view. An empty cover view is stacked over the wrapped view in a FrameLayout. The delete
 * button is tagged with the row position, so a single shared click handler can tell rows apart.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortavel.decoration.R;

public class DeletableItemCell extends LinearLayout {

                //Normal constructors
          public DeletableItemCell(Context context,View view,int position) {
                      super(context);
                      setContent(context,view,position);
              }

          public DeletableItemCell(Context context, AttributeSet attrs) {
                       super(context, attrs);
              }


                //Set the original wrapped view, with the delete button on its left
          public void setContent(Context context, View view,int position){
                      // Existing children are cleared, so calling setContent again replaces the
                      // row instead of appending to it.
                      removeAllViews();
                      this.setOrientation(LinearLayout.HORIZONTAL);
                      this.setGravity(Gravity.CENTER_VERTICAL);
                      View deleteView = LayoutInflater.from(context).inflate(R.layout.deletable_item, null);
                      View deleteButton = deleteView.findViewById(R.id.delete_item_btn);
                      // The position is stored as a boxed Integer, so readers of the tag must cast
                      // back to Integer.
                      deleteButton.setTag(position);
                      super.addView(deleteView);
                      FrameLayout contentContainer = new FrameLayout(context);
                      // A view can have only one parent, and addView on a view still attached
                      // elsewhere throws IllegalStateException.
                      if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                      }
                      contentContainer.addView(view);
                      //cover laid over the wrapped view
                      View coverView = new View(context);
                      // FILL_PARENT on both axes makes the cover match the container, whose size
                      // comes from the wrapped view.
                      coverView.setLayoutParams(new FrameLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

                      contentContainer.addView(coverView);
                      super.addView(contentContainer);
              }

    }
