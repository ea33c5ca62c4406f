/*
 * Presenter for the group settings screen, combining server calls through GroupApi and
 * GroupUserApi with the NIM team mute state. loadGroupInfo sends the group details to
 * queryCallback. leaveGroup stores the group id and sends a leave request whose success posts an
 * IntPair event and finishes the activity. toggleMute switches the NIM team notify mode, then
 * reports the new setting to the server through muteCallback. The muted flag and teamId are shared
 * by the NIM calls, so setTeamId must run before syncMuteState or toggleMute. refresh cancels and
 * clears all three callbacks and teamId.
 */
package com.dortavel.decoration.group.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.GroupUserApi;
import com.dortavel.decoration.api.entity.GroupInfoEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.group.callback.GroupCallback;
import com.dortavel.decoration.group.callback.ListenerHolder;
import com.dortavel.decoration.group.contract.GroupInfoContract;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public class GroupSettingPresenter extends ViewBoundPresenter implements GroupInfoContract.GroupInfoPresenter, GroupCallback.Listener
{
    /**
     * Last team record returned by queryTeamBlock in refreshMuteState, which is null when no team
     * matches teamId.
     */
    private Team team;
    private String teamId;
    /**
     * Local copy of the team's mute flag: refreshMuteState reloads it from the team when one is
     * found, and a successful NIM mute call flips it.
     */
    private boolean muted = false;
    private ApiCallback queryCallback = new ApiCallback()
    {
        // TypeToken keeps the generic reply type, so Gson can fill Data as a GroupInfoEntity.
        private Type type = new TypeToken<JsonResponseEntity<GroupInfoEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object s)
        {
            handleGroupInfo((String) s);
        }

        public void handleGroupInfo(String s)
        {
            JsonResponseEntity<GroupInfoEntity, Object> responseEntity = GsonProvider.getGson().fromJson(s, type);
            // A reply without Data is dropped without a message, so the view keeps whatever it
            // showed before.
            if (!isViewDetached() && responseEntity.Data != null)
            {
                ((GroupInfoContract.GroupInfoView) getView()).showGroupInfo(responseEntity.Data);
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (!isViewDetached())
            {
                // ApiException messages are shown with false as the second argument, and other
                // errors are shown with true, but only when the network check fails.
                if (e instanceof ApiException)
                {
                    ((GroupInfoContract.GroupInfoView) getView()).showMessage(e.getMessage(), false);
                }
                else
                {
                    if (!NetworkUtils.checkNetwork(((GroupInfoContract.GroupInfoView) getView()).getContext()))
                    {
                        ((GroupInfoContract.GroupInfoView) getView()).showMessage(e.getMessage(), true);
                    }
                }
            }
        }
    };

    /**
     * Set by leaveGroup before the leave request, because the quit success handler reads it to
     * build the event.
     */
    private int groupId;
    /**
     * Handles the leave request: it hides loading at start, shows a message and posts an event on
     * success, and calls onJoinSuccess on the view after an error or completion.
     */
    private ApiCallback quitCallback = new ApiCallback()
    {
        @Override
        public void onNext(Object s)
        {
            handleQuitSuccess((String) s);
        }

        @Override
        public void onStart()
        {
            super.onStart();
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).hideLoading();
            }
        }

        public void handleQuitSuccess(String s)
        {
            if (!isViewDetached())
            {
                Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), "退出成功");
                // The posted event carries groupId through setFirst and 1 through setSecond, and
                // subscribers read them back with getFirst and getSecond.
                IntPair intPair = new IntPair();
                intPair.setFirst(groupId);
                intPair.setSecond(1);
                EventBus.getDefault().post(intPair);
                ((Activity) ((GroupInfoContract.GroupInfoView) getView()).getContext()).finish();
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
                if (e instanceof ApiException)
                {
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), e.getMessage());
                }
                else
                {
                    NetworkUtils.checkNetwork(((GroupInfoContract.GroupInfoView) getView()).getContext());
                }
            }
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
            }
        }
    };

    /**
     * Handles the server reply to the message setting change that toggleTeamMute sends after a
     * successful NIM mute call.
     */
    private ApiCallback muteCallback = new ApiCallback()
    {
        @Override
        public void onNext(Object s)
        {
            handleRefresh((String) s);
        }

        public void handleRefresh(String s)
        {
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).toggleMessageSet();
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
                if (e instanceof ApiException)
                {
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), e.getMessage());
                }
                else
                {
                    NetworkUtils.checkNetwork(((GroupInfoContract.GroupInfoView) getView()).getContext());
                }
            }
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            if (!isViewDetached())
            {
                ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
            }
        }
    };

    @Override
    public BaseModel provideModel()
    {
        // The model is a ListenerHolder wrapping this presenter, which implements
        // GroupCallback.Listener.
        return createListener();
    }

    public GroupCallback createListener()
    {
        return new ListenerHolder(this);
    }

    @Override
    public void loadGroupInfo(int groupId)
    {
        GroupApi.getGroupInfo(groupId, queryCallback);
    }

    @Override
    public void syncMuteState(boolean toast)
    {
        // Reads the mute state only while a view is attached, so the setFollowed calls in
        // refreshMuteState always have a target.
        if (!isViewDetached())
        {
            refreshMuteState(toast);
        }
    }

    @Override
    public void toggleMute(int groupId, int messageSet)
    {
        if (!isViewDetached())
        {
            // groupId and messageSet are forwarded as is: messageSet becomes notifyType, and only
            // the server call uses both values.
            toggleTeamMute(groupId, messageSet);
        }
    }

    @Override
    public void setTeamId(String teamId)
    {
        this.teamId = teamId;
    }

    @Override
    public void leaveGroup(int groupId)
    {
        this.groupId = groupId;
        GroupUserApi.leaveGroup(groupId, quitCallback);
    }

    // Switches the team's notify mode in NIM, then reports the new setting to the server
    private void toggleTeamMute(final int groupId, final int notifyType)
    {
        if (!isViewDetached())
        {
            ((GroupInfoContract.GroupInfoView) getView()).hideLoading();
            // When offline, the view gets onJoinSuccess and no NIM call is made, but a detached
            // view skips this check and the mute call still goes ahead.
            if (!NetworkUtils.checkNetwork(((GroupInfoContract.GroupInfoView) getView()).getContext()))
            {
                ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
                return;
            }
        }
        // The target mode is the opposite of the local flag: if muted is true the team switches to
        // All, and if it is false the team switches to Mute.
        TeamMessageNotifyTypeEnum mode = muted ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute;
        NIMClient.getService(TeamService.class).muteTeam(teamId, mode).setCallback(new RequestCallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                handleMuteTeam((Void) o);
            }

            public void handleMuteTeam(Void aVoid)
            {
                // The flag is flipped first, then refreshMuteState rereads it from the NIM team
                // when one is found and shows the matching toast.
                muted = !muted;
                refreshMuteState(true);
                // The server value is the inverse of notifyType: 1 sends 0, and any other value,
                // such as 0 or 2, sends 1.
                GroupApi.setMessageSet(groupId, notifyType != 1 ? 1 : 0, muteCallback);
            }

            @Override
            public void onFailed(int i)
            {
                if (!isViewDetached())
                {
                    ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
                    // Both NIM failure paths call onJoinSuccess on the view and show the same
                    // fixed failure message, and the muted flag is left unchanged.
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), "修改失败");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (!isViewDetached())
                {
                    ((GroupInfoContract.GroupInfoView) getView()).onJoinSuccess();
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), "修改失败");
                }
            }
        });
    }

    private void refreshMuteState(boolean toast)
    {
        if (!isViewDetached())
        {
            // queryTeamBlock is called with teamId, so setTeamId must have run first.
            team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            if (team != null)
            {
                // When no team is found, muted keeps its previous value and the view is updated
                // from that.
                muted = team.mute();
            }
            // Not muted means pushes are on, so setFollowed(true) is used, and the toast appears
            // only when toast is true.
            if (!muted)
            {
                ((GroupInfoContract.GroupInfoView) getView()).setFollowed(true);
                if (toast)
                {
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), "群消息推送开启");
                }
            }
            else
            {
                ((GroupInfoContract.GroupInfoView) getView()).setFollowed(false);
                if (toast)
                {
                    Navigator.showMessage(((GroupInfoContract.GroupInfoView) getView()).getContext(), "群消息推送关闭");
                }
            }
        }
    }

    @Override
    public void refresh()
    {
        // cancel() must run on each callback before the fields are cleared, since afterwards the
        // callbacks are no longer reachable from here.
        muteCallback.cancel();
        queryCallback.cancel();
        quitCallback.cancel();
        muteCallback = null;
        queryCallback = null;
        quitCallback = null;
        // teamId is cleared as well, so setTeamId must run again before any later mute query or
        // toggle.
        teamId = null;
    }
}
