/*
 * Drives the group member screen: it loads the member list, shows a role-dependent action menu
 * when a member is tapped, asks for confirmation, then transfers the group, removes the member, or
 * grants or revokes manager status. loadMembers sends the list to loadCallback, which caches it in
 * groupUser and passes it to the view. showMemberMenu picks one of three menus from the viewer's
 * and the target's RoleType. Each menu item opens showConfirmDialog with an operation code, and
 * the confirm button calls the matching API through operationCallback, whose success path shows
 * the server message, reloads the list and posts an EmptyItem. initDialogs must run first, and
 * release last.
 */
package com.dortavel.decoration.group.presenter;

import android.view.View;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.api.entity.JsonGroupUserEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.group.callback.GroupEventCallback;
import com.dortavel.decoration.group.callback.HandlerHolder;
import com.dortavel.decoration.group.contract.GroupMemberContract;
import com.dortavel.decoration.group.model.EmptyItem;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.ListSelectDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/**
 * 显示群成员
 */
public class GroupMemberPresenter extends ViewBoundPresenter<GroupMemberContract.GroupMemberView, BaseModel> implements GroupMemberContract.GroupMemberPresenter, GroupEventCallback.Handler {
    /**
     * Set only by loadMembers; the confirm actions and the reload after each operation all use
     * this stored id.
     */
    private int groupId;
    /**
     * Three role-specific action menus and one shared confirm dialog, all built by initDialogs
     * from the view's context.
     */
    private ListSelectDialog memberDialog,adminDialog,ownerDialog;
    private CommonDialog confirmDialog;
    /**
     * Filled by loadCallback from the last list response. showMemberMenu and the "set manager" check
     * read RoleType and MaxSetManagerCount from it without a null check, so a list load must
     * complete first.
     */
    public JsonGroupUserEntity groupUser;
    /**
     * The member last tapped in showMemberMenu; confirm actions read UserId and SourceType from it when
     * the button is clicked.
     */
    private GroupUserEntity selectedUser;

    /**
     * The item order in these three arrays must match the position cases in the listeners built in
     * initDialogs; the last item 取消 has no case and only closes the menu.
     */
    private String[] memberMenuItems = {"移除该成员", "取消"} ;
    private String[] adminMenuItems = {"群组转让", "设为管理员", "移除该成员", "取消"} ;
    private String[] ownerMenuItems = {"群组转让", "取消管理员", "移除该成员", "取消"} ;
    /**
     * Manager flag sent to operateManager. It is set to 1 before granting and 0 before revoking,
     * so it keeps whatever value the last confirmed manager action used.
     */
    private int adminFlag = 1;

    /**
     * The model is this presenter wrapped in a HandlerHolder, since the presenter itself is the
     * GroupEventCallback.Handler.
     */
    @Override
    public BaseModel provideModel() {
        return createCallback();
    }

    public GroupEventCallback createCallback(){
        return new HandlerHolder(this);
    }

    /**
     * Each call starts a new request through the shared loadCallback; the result replaces
     * groupUser only when its Data is present.
     */
    @Override
    public void loadMembers(int groupId) {
        this.groupId = groupId;
        GroupUserApi.getGroupUserList(groupId, loadCallback);
    }

    /**
     * userInfo names the target as UserId|SourceType; for example, user 42 from source type 1 is
     * sent as 42|1.
     */
    @Override
    public void kickUsers(int groupId, String userInfo) {
        GroupUserApi.kickUser(groupId,userInfo,operationCallback);
    }

    /**
     * Unlike the remove and manager calls, ownership transfer passes the user id and source type
     * as separate arguments.
     */
    public void changeOwner(int groupId,int userId,int sourceType){
        GroupApi.changeOwner(groupId,userId,sourceType,operationCallback);
    }

    /**
     * flag 1 grants manager status and 0 revokes it; userInfo uses the same UserId|SourceType form
     * as kickUsers.
     */
    public void setManager(int groupId,int flag,String userInfo){
        GroupApi.operateManager(groupId,flag,userInfo,operationCallback);
    }

    @Override
    public void showMemberMenu(GroupUserEntity user) {
        if(isViewDetached())
            return;
        // Stored before the role checks, so it is set even when no menu opens.
        this.selectedUser = user;
        // A viewer RoleType of -1 or 0, or no signed-in user, gets no menu. Only RoleType 2 can
        // transfer the group or change managers; every other role falls through to the remove-only
        // menu.
        if(groupUser.RoleType == -1 || groupUser.RoleType == 0 || UserSession.getCurrentUser()==null)
            return;
        if(groupUser.RoleType == 2){
            // A RoleType 2 viewer gets no menu on their own entry.
            if(user.UserId == UserSession.getCurrentUser().getUserId())
                return;
            // A target with RoleType 0 gets the menu with set manager, and any other target role
            // gets cancel manager instead. For example, a RoleType 2 viewer who taps a member with
            // RoleType 1 sees transfer, cancel manager and remove.
            if(user.RoleType == 0){
                // An open menu is closed before show is called again, so show always runs on a
                // closed dialog.
                if(adminDialog.isShowing())
                    adminDialog.dismiss();
                adminDialog.show();
            }else{
                if(ownerDialog.isShowing())
                    ownerDialog.dismiss();
                ownerDialog.show();
            }
        }else{
            // Viewers other than RoleType 2 may act only on members whose RoleType is 0 or below.
            if(user.RoleType > 0){
                return;
            }
            if(memberDialog.isShowing())
                memberDialog.dismiss();
            memberDialog.show();
        }
    }
    /**
     * Operation codes: 1 transfer, 2 remove, 3 set manager, 4 cancel manager. The left button
     * confirms and the right one only closes. All four use the groupId stored by loadMembers.
     */
    private void showConfirmDialog(String message,final int operation){
        // Nothing opens while the view is detached or while a confirmation is already showing.
        if(isViewDetached() || confirmDialog.isShowing() || confirmDialog == null)
            return;
        // The click listener captures this call's operation code, but selectedUser is read from
        // the field only when the button is pressed.
        confirmDialog.setContentText(message)
                .setLeftText("确定")
                .setRightText("取消")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts; operationCallback.onStart
                        // then shows the loading state.
                        confirmDialog.dismiss();
                        switch (operation){
                            case 1:
                                changeOwner(groupId,selectedUser.UserId,selectedUser.SourceType);
                                break;
                            case 2:
                                kickUsers(groupId, String.valueOf(selectedUser.UserId)+"|"+ selectedUser.SourceType);
                                break;
                            case 3:
                                adminFlag = 1;
                                setManager(groupId,adminFlag, String.valueOf(selectedUser.UserId)+"|"+ selectedUser.SourceType);
                                break;
                            case 4:
                                adminFlag = 0;
                                setManager(groupId,adminFlag, String.valueOf(selectedUser.UserId)+"|"+ selectedUser.SourceType);
                                break;
                        }
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }).show();

    }

    /**
     * Builds the confirm dialog and the three menus from the view's context. This must run before
     * showMemberMenu or showConfirmDialog, since both call methods on these dialogs.
     */
    @Override
    public void initDialogs() {
        // When the view is detached, this returns before creating anything, so the dialogs stay
        // null.
        if(isViewDetached())
            return;
        confirmDialog = new CommonDialog(getView().getContext());
        confirmDialog.setLeftTextColor(getView().getContext().getResources().getColor(R.color.color_4));
        confirmDialog.setRightTextColor(getView().getContext().getResources().getColor(R.color.color_4));
        memberDialog = new ListSelectDialog(getView().getContext(),memberMenuItems, new ListSelectDialog.OnItemSelectedListener(){

            @Override
            public void onItemSelected(int position, String item) {
                // Each listener closes its own menu before opening the confirm dialog.
                if(memberDialog.isShowing())
                    memberDialog.dismiss();
                switch (position){
                    case 0://移除该成员
                        showConfirmDialog("确定移除该成员吗？",2);
                        break;
                }
            }
        });
        adminDialog = new ListSelectDialog(getView().getContext(), adminMenuItems, new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                if(adminDialog.isShowing())
                    adminDialog.dismiss();
                switch (position){
                    case 0://群组转让
                        showConfirmDialog("确定将群组转让给该成员吗？",1);
                        break;
                    case 1://设为管理员
                        // A MaxSetManagerCount of 0 from the last list load shows a message
                        // instead of a confirmation; any other value, negative included, goes on
                        // to confirm.
                        if(groupUser.MaxSetManagerCount == 0){
                            Navigator.showMessage(getView().getContext(),"管理员已满");
                            return;
                        }
                        showConfirmDialog("确定设置该成员为管理员吗？",3);
                        break;
                    case 2://移除该成员
                         showConfirmDialog("确定移除该成员吗？",2);
                        break;
                }
            }
        });
        ownerDialog = new ListSelectDialog(getView().getContext(), ownerMenuItems, new ListSelectDialog.OnItemSelectedListener(){

            @Override
            public void onItemSelected(int position, String item) {
                if(ownerDialog.isShowing())
                    ownerDialog.dismiss();
                switch (position){
                    case 0://群组转让
                        showConfirmDialog("确定将群组转让给该成员吗？",1);
                        break;
                    case 1://取消管理员
                        showConfirmDialog("确定取消该管理员吗？",4);
                        break;
                    case 2://移除该成员
                        showConfirmDialog("确定移除该成员吗？",2);
                        break;
                }
            }
        });
    }

    /**
     * Must be the last call on this presenter: it unsubscribes both callbacks, then drops them,
     * the dialogs and the cached member data.
     */
    @Override
    public void release() {
        loadCallback.unsubscribe();
        operationCallback.unsubscribe();
        loadCallback = null;
        operationCallback = null;
        memberDialog = null;
        adminDialog = null;
        ownerDialog = null;
        confirmDialog = null;
        groupUser = null;
        selectedUser = null;
    }

    /**
     * Shared by the transfer, remove and manager calls: onStart shows loading, onCompleted or
     * onError ends it, and each success reloads the list.
     */
    private ApiCallback operationCallback = new ApiCallback(){

        // Only Message is read from this response, so its Data type is never used.
        private Type type  = new TypeToken<JsonResponseEntity<JsonResponseEntity,Object>>(){}.getType();
        @Override
        public void onStart() {
            super.onStart();
            if(!isViewDetached())
            getView().showLoading();
        }

        @Override
        public void onNext(Object result) {
            handleResponse((String) result);
        }

        public void handleResponse(String result) {
            JsonResponseEntity<JsonResponseEntity, Object> entity = GsonProvider.getGson().fromJson(result, type);
            if(isViewDetached())
                return;
            // Shows the server's message, then reloads with the stored groupId so the list and
            // groupUser reflect the change.
            Navigator.showMessage(getView().getContext(), entity.Message);
            loadMembers(groupId);
            // Posted on every success, after the reload request has been issued.
            EventBus.getDefault().post(new EmptyItem());
        }

        @Override
        public void onError(Throwable e) {
            if(!isViewDetached()){
                getView().onLoadComplete();
                // An ApiException shows its own message; any other error only runs the network
                // check.
                if (e instanceof ApiException) {
                    Navigator.showMessage(getView().getContext(), e.getMessage());
                } else {
                    NetworkUtils.checkNetwork(getView().getContext());
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if(!isViewDetached())
                getView().onLoadComplete();
        }
    };

    /**
     * Receives member-list results and, unlike operationCallback, shows no loading state.
     */
    private ApiCallback loadCallback = new ApiCallback() {

        private Type type  = new TypeToken<JsonResponseEntity<JsonGroupUserEntity,Object>>(){}.getType();

        @Override
        public void onNext(Object result) {
            handleResponse((String) result);

        }

        public void handleResponse(String result) {
            JsonResponseEntity<JsonGroupUserEntity, Object> entity = GsonProvider.getGson().fromJson(result, type);
            // A null Data leaves groupUser and the shown list as they were, so the menus keep
            // using the previous load.
            if(isViewDetached()||entity.Data == null)
                return;
            // Cached before display, so showMemberMenu and the set-manager check read the same
            // data the view shows.
            groupUser = entity.Data;
            getView().showMembers(entity.Data);

        }

        @Override
        public void onError(Throwable e) {
            if(!isViewDetached()){
                // API errors are shown with false. Other errors are shown with true only when
                // checkNetwork returns false; otherwise nothing is shown here.
                if (e instanceof ApiException)
                    getView().showMessage(e.getMessage(), false);
                else
                if (!NetworkUtils.checkNetwork(getView().getContext())) {
                    getView().showMessage(e.getMessage(), true);
                }
            }
        }
    };

}
