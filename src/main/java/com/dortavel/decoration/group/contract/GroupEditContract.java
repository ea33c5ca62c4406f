/*
 * Declares the presenter and view pair behind the group edit screen. The presenter uploads a cover
 * image, then creates or modifies a group, and the view shows the cover, a saving state and
 * success.
 */
package com.dortavel.decoration.group.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;

public interface GroupEditContract {

    /**
     * createGroup creates a group from raw fields; modifyGroupInfo changes an existing one identified
     * by groupId.
     */
    public interface GroupEditPresenter extends Presenter {

        /**
         * Coordinates are passed as lng, lat here but as lat, lng in createGroup.
         */
        void modifyGroupInfo(int groupId, String groupName, String groupImage, String intro, String locationName, double lng, double lat, int locationType, int groupType, boolean isShow);

        void release();

        void uploadCover(String coverImgLocalPath);

        void createGroup(String groupName, String intro, int locationType, double lat, double lng, String locationName, String groupImage, int groupType, boolean isShow);
    }

    public interface GroupEditView extends ContextView{

        void showCoverImage(String imagePath);

        void setSaving(boolean saving);

        void onSaveSuccess();
    }
}
