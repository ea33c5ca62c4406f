package com.dortavel.nimim.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.nimim.chat.entity.NimAtEntity;

import java.util.List;

/**
 * Team members to pick for @, showing the team nick or else the user name.
 */
public class AtListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<NimAtEntity> entities;

    public AtListAdapter(Context context, List<NimAtEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    public void updateData(List<NimAtEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * The entity at position, or null outside the list.
     */
    public NimAtEntity getEntity(int position) {
        return position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        NimAtEntity entity = entities.get(position);
        String name = TextUtils.isEmpty(entity.name) ? entity.userName : entity.name;
        ((TextView) convertView).setText(TextUtils.isEmpty(name) ? entity.id : name);
        return convertView;
    }
}
