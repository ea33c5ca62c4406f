/*
 * Lists the seven entries of the personal center menu. Each constant returns a drawable resource
 * id for its icon and a fixed title. Order follows declaration, which is what values() and
 * ordinal() return, so reordering the constants changes both.
 */
package com.dortavel.decoration.user.entity;

import com.dortavel.decoration.R;

public enum MeContentItem implements IMe {

    MY_PUBLIC {

        @Override
        public int getIconId() { return R.drawable.ic_user_my_public; }

        @Override
        public String getTitle() { return "我发布的"; }
    },

    GROUP_BUY {

        @Override
        public int getIconId() { return R.drawable.ic_user_group_buy; }

        @Override
        public String getTitle() { return "我的团购"; }
    },

    COLLECTION {

        @Override
        public int getIconId() { return R.drawable.ic_user_collection; }

        @Override
        public String getTitle() { return "我的收藏"; }
    },

    ACTIVITY {

        @Override
        public int getIconId() { return R.drawable.ic_user_activity; }

        @Override
        public String getTitle() { return "我的活动"; }
    },

    DRAFT_BOX {

        @Override
        public int getIconId() { return R.drawable.ic_user_draft_box; }

        @Override
        public String getTitle() { return "草稿箱"; }
    },

    FEEDBACK {

        @Override
        public int getIconId() { return R.drawable.ic_user_feedback; }

        @Override
        public String getTitle() { return "用户反馈"; }
    },

    SETTINGS {

        @Override
        public int getIconId() { return R.drawable.ic_user_settings; }

        @Override
        public String getTitle() { return "设置"; }
    },;

    /**
     * Returns an R.drawable id; because it comes from the generated R class, renaming an icon
     * resource breaks the build here.
     */
    public abstract int getIconId();

    /**
     * Fixed Chinese display text for the row.
     */
    public abstract String getTitle();
}
