/*
 * Looks up the display name for a member grade within one template. On every call the templates
 * are read as a JSON array from preferences file dk_group_grade_template, key
 * getGroupGradeTemplate, and parsed with Gson. The first template whose id matches is searched for
 * the grade, and any miss falls back to a generated default name.
 */
package com.dortavel.nimim.group.grade;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.PreferenceHelper;
import com.dortavel.nimim.group.entity.GroupGradeEntity;
import com.dortavel.nimim.group.entity.JsonGroupMemberGradeTemplate;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取小区小组会员等级名称
 */

public class GroupGradeHelper {


    public static String getGradeName(Context context,int grade,int templateId) {
        // A null context or a negative grade or template id returns an empty string, not the
        // default name.
        if (context == null || grade < 0 || templateId < 0) {
            return "";
        }

        PreferenceHelper helper = new PreferenceHelper(context.getApplicationContext(),"dk_group_grade_template");
        String dk_group_grade_key = "getGroupGradeTemplate";
        String json = helper.getString(dk_group_grade_key, "");

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonGroupMemberGradeTemplate>>() {}.getType();
        ArrayList<JsonGroupMemberGradeTemplate> list = gson.fromJson(json, type);

        // Gson gives null for an empty stored string, which is the default when nothing was saved.
        if (list == null) {
            return defaultGradeName(grade);
        }

        JsonGroupMemberGradeTemplate template = null;
        for(JsonGroupMemberGradeTemplate t : list){
            if(t.TemplateId == templateId){
                template = t;
                break;
            }
        }

        if(template == null){
            return defaultGradeName(grade);
        }



        for(GroupGradeEntity grad:template.GradeList){
            if(grad.Grade == grade){
                return grad.GradeName;
            }
        }


        return defaultGradeName(grade);
    }

    private static String defaultGradeName(int grade) {
        // Example: grade 3 with no matching entry gives S3.
        return "S"+grade;
    }
}
