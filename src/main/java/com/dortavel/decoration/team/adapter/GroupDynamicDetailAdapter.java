/*
 * Shows one group post and its comments in a single RecyclerView: position 0 is the post header,
 * and each later position p shows comments.get(p - 1). getItemViewType and onCreateViewHolder
 * agree on view type 1 for the header layout and 2 for the comment layout, and onBindViewHolder
 * relies on that pairing when it casts the holder. Long-pressing the header offers to copy the
 * post's Detail text, and tapping a comment row reports it to an optional listener.
 */
package com.dortavel.decoration.team.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.team.entity.JsonGroupDynamicCommentEntity;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.team.viewholder.GroupDynamicCommentViewHolder;
import com.dortavel.decoration.team.viewholder.GroupDynamicTopViewHolder;
import com.dortavel.decoration.utils.TextHelper;

import java.util.ArrayList;

public class GroupDynamicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty entity so the header row can bind before setDynamic is called.
     */
    private JsonGroupDynamicEntity dynamic = new JsonGroupDynamicEntity();
    /**
     * Owned by the adapter; setComments and appendComments copy into it rather than keeping the
     * caller's list.
     */
    private ArrayList<JsonGroupDynamicCommentEntity> comments = new ArrayList<>();

    private GroupDynamicCommentClickListener commentClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the header's long-press handler, which casts it to Activity, so the
        // RecyclerView must be in an Activity context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            view = inflater.inflate(R.layout.include_group_dynamic_head, parent, false);
            holder = new GroupDynamicTopViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.listitem_group_dynamic_comment, parent, false);
            holder = new GroupDynamicCommentViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((GroupDynamicTopViewHolder) holder).bind(dynamic);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With empty detail text no dialog appears, but returning true still consumes
                    // the long press.
                    if (!StringUtils.isEmpty(dynamic.Detail)) {
                        TextHelper.showCopyDialog((Activity) context, dynamic.Detail);
                    }
                    return true;
                }
            });
            return;
        }

        // Shifted by one for the header, so position 1 shows comment 0.
        final JsonGroupDynamicCommentEntity comment = comments.get(position - 1);

        ((GroupDynamicCommentViewHolder) holder).bindComment(comment);
        // The comment is captured as final, so a click reports the comment bound at that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(view, comment);
                }
            }
        });
    }

    public void setDynamic(JsonGroupDynamicEntity dynamic) {
        // Replaces the entity reference and redraws every row, the header and the comments.
        this.dynamic = dynamic;
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<JsonGroupDynamicCommentEntity> comments) {
        // Cleared first, so a null argument empties the comments instead of keeping the old ones.
        this.comments.clear();

        if (comments != null) {
            this.comments.addAll(comments);
        }

        notifyDataSetChanged();
    }

    public void appendComments(ArrayList<JsonGroupDynamicCommentEntity> comments) {
        if (comments != null && comments.size() > 0) {
            int oldPos = this.comments.size();
            this.comments.addAll(comments);

            // New rows begin after the old comments plus the header row. Example: with 3 comments
            // on rows 1 to 3, appending 2 inserts rows 4 and 5, so the start is 3 + 1.
            notifyItemRangeInserted(oldPos + 1, comments.size());
        }
    }

    // the first row is the dynamic header, every following row a comment
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // One more than the comment count for the header, so the post still shows when there are
        // no comments.
        return comments.size() + 1;
    }

    public void setCommentClickListener(GroupDynamicCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public interface GroupDynamicCommentClickListener {
        void onCommentClick(View view, JsonGroupDynamicCommentEntity comment);
    }

}
