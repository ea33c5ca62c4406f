/*
 * Starts background posts: each method calls PostService.start with the intent from a post class's
 * getIntent together with that class. A group dynamic takes a cluster id, a comment takes a
 * community id, and the patch check takes no argument.
 */
package com.dortavel.decoration.utils;

import android.content.Context;

import com.dortavel.decoration.service.PostCheckPatchService;
import com.dortavel.decoration.service.PostComment;
import com.dortavel.decoration.service.PostGroupDynamic;
import com.dortavel.decoration.service.PostService;

public final class PostNavigator {

    public static void startGroupDynamicPost(Context context, int clusterId) {
        PostService.start(context, PostGroupDynamic.getIntent(clusterId), PostGroupDynamic.class);
    }

    public static void startCommentPost(Context context, int communityId) {
        PostService.start(context, PostComment.getIntent(communityId), PostComment.class);
    }

    public static void startCheckPatchPost(Context context) {
        PostService.start(context, PostCheckPatchService.getIntent(), PostCheckPatchService.class);
    }

}
