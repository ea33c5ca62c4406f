/*
 * Records one int per size flag, group and type id in the "group_dynamic" preferences file, with
 * separate keys for dynamics and activities; unset keys read as 0.
 */
package com.dortavel.decoration.dao.prefs;

import android.content.Context;

public class GroupDynamicPrefs extends BasePrefs {
    public GroupDynamicPrefs(Context context) {
        super(context);
    }

    @Override
    protected String getPreferencesName(Context context) {
        return "group_dynamic";
    }


    public void setDynamicValue(boolean type, int groupId, int typeid,int newDynamicTime){
        // Key example: type true, groupId 12, typeid 3 gives "Big12|3Dynamic"; the "|" keeps group
        // 1 type 23 apart from group 12 type 3.
        String name = (type?"Big":"Small")+ String.valueOf(groupId)+"|"+String.valueOf(typeid)+"Dynamic";
        putValue(name,newDynamicTime);
    }


    public int getDynamicValue(boolean type, int groupId, int typeid){
        String name = (type?"Big":"Small")+ String.valueOf(groupId)+"|"+String.valueOf(typeid)+"Dynamic";
        return getValue(name,0);
    }

    public void setActivityValue(boolean type, int groupId, int typeid,int newDynamicTime){
        // Same key as the dynamic one but ending in "Activity", so the two values never collide.
        String name = (type?"Big":"Small")+ String.valueOf(groupId)+"|"+String.valueOf(typeid)+"Activity";
        putValue(name,newDynamicTime);
    }


    public int getActivityValue(boolean type, int groupId, int typeid){
        String name = (type?"Big":"Small")+ String.valueOf(groupId)+"|"+String.valueOf(typeid)+"Activity";
        return getValue(name,0);
    }
}
