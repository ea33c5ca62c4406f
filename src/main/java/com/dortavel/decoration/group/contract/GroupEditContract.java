package com.dortavel.decoration.group.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;

/**
 * Pairs the group create/edit presenter with its view.
 */
public interface GroupEditContract {

    /**
     * publishGroup creates a group from raw fields; updateGroup changes an existing one identified
     * by groupId.
     */
    public interface GroupEditPresenter extends Presenter {

        void publishGroup(int categoryId, String name, String desc, String imgCover, String address, double lat, double lng, int region, int memberNum, boolean showMobile);

        void save();

        void uploadCover(String coverImgLocalPath);

        void updateGroup(String groupId, String name, int region, double lat, double lng, String address, String cover, int freeType, boolean showMobile);
    }

    /**
     * setSaving toggles the busy state around a save.
     */
    public interface GroupEditView extends ContextView{

        void showCoverImage(String imagePath);

        void setSaving(boolean saving);

        void onSaveSuccess();
    }
}
