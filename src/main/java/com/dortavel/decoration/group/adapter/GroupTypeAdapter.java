/*
 * Expandable list adapter that shows group type names as headers and, under each header, the child
 * types from a parallel list of lists. The outer index of children must match the index in groups,
 * since every child lookup goes through children.get(groupPosition). Header rows show an up or
 * down arrow from the expanded state the list passes in, and updateData swaps both lists together
 * and asks the list to redraw.
 */
package com.dortavel.decoration.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.group.entity.JsonGroupChildTypeEntity;

import java.util.List;

public class GroupTypeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    private List<List<JsonGroupChildTypeEntity>> children;

    /**
     * Keeps the caller's lists as given, without copying them.
     */
    public GroupTypeAdapter(Context context,List<String> groups,List<List<JsonGroupChildTypeEntity>> children){
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void updateData(List<String> groups,List<List<JsonGroupChildTypeEntity>> children){
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition,childPosition);
    }

    public JsonGroupChildTypeEntity getChildItem(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when children has fewer inner lists than groups has
        // entries.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group; the list combines it with the group id, so child 1 of group
        // 0 and child 1 of group 2 still get different ids.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        RelativeLayout layout = (RelativeLayout) View.inflate(context,
                R.layout.listitem_group_type_child, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_type_child);

        // TypeName must not be null, since toString is called on it.
        tv.setText(getChildItem(groupPosition, childPosition).TypeName.toString());
        return layout;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        RelativeLayout layout = (RelativeLayout) View.inflate(context,
                R.layout.listitem_group_type, null);

        TextView tv = (TextView) layout.findViewById(R.id.tv_type);
        tv.setText(groups.get(groupPosition));
        ImageView imgv = (ImageView) layout.findViewById(R.id.imgv_arrow);
        // isExpanded comes from the list, so the arrow points up while the group is open and down
        // while it is closed.
        if (isExpanded) {
            imgv.setImageResource(R.drawable.ic_arrow_up);
        } else {
            imgv.setImageResource(R.drawable.ic_arrow_down_bottom);
        }
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
