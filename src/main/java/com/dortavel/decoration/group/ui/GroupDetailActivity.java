/*
 * Shows one group's detail screen and drives it from a presenter. onCreate binds the views,
 * registers for EventBus events, sets up the widgets, reads groupId from the intent and asks the
 * presenter to load the group. The presenter answers through showGroupInfo, showMessage,
 * setFollowed, toggleMessageSet and onJoinSuccess. showGroupInfo stores the entity in groupInfo,
 * which later click handlers read, and picks which rows are visible from RoleType and JoinStatus.
 * Most EventBus events reload the same groupId, one updates the nickname in place, and one closes
 * the screen.
 */
package com.dortavel.decoration.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.utils.DateUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupInfoEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.group.adapter.GroupMembersFaceAdapter;
import com.dortavel.decoration.group.contract.GroupInfoContract;
import com.dortavel.decoration.group.entity.InviteUserIntoGroupEntity;
import com.dortavel.decoration.group.model.EmptyEntry;
import com.dortavel.decoration.group.model.EmptyItem;
import com.dortavel.decoration.group.model.EmptyResult;
import com.dortavel.decoration.group.model.GroupName;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.group.model.MuteState;
import com.dortavel.decoration.group.presenter.GroupSettingPresenter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the GroupInfoView for the presenter built in createPresenter; createView and getContext
 * both return this activity.
 */
public class GroupDetailActivity extends BaseActivity implements GroupInfoContract.GroupInfoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_group_info)
    RoundedImageView ivGroupInfo;
    @BindView(R.id.tv_group_title)
    TextView tvGroupTitle;
    @BindView(R.id.iv_message_switcher)
    ImageView ivMessageSwitcher;
    @BindView(R.id.tv_loaction_name)
    TextView tvLoactionName;
    @BindView(R.id.tv_group_type)
    TextView tvGroupType;
    @BindView(R.id.tv_group_time)
    TextView tvGroupTime;
    @BindView(R.id.tv_group_infomation)
    TextView tvGroupInfomation;
    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.tv_group_menber)
    TextView tvGroupMenber;
    @BindView(R.id.rlcy_group_face)
    RecyclerView rlcyGroupFace;
    @BindView(R.id.llyt_group_setting)
    LinearLayout llytGroupSetting;
    @BindView(R.id.llyt_group_nickName)
    LinearLayout llytGroupNickName;
    @BindView(R.id.llyt_group_file)
    LinearLayout llytGroupFile;
    @BindView(R.id.llyt_group_code)
    LinearLayout llytGroupCode;
    @BindView(R.id.tv_group_nickName)
    TextView tvGroupNickName;
    @BindView(R.id.llyt_exit_group)
    LinearLayout llytExitGroup;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.rlyt_group_notice)
    RelativeLayout rlytGroupNotice;
    @BindView(R.id.iv_more_notice)
    ImageView ivMoreNotice;
    @BindView(R.id.llyt_message_setting)
    LinearLayout llytMessageSetting;
    @BindView(R.id.rlyt_group_user)
    RelativeLayout rlytGroupUser;
    @BindView(R.id.llyt_group_notice)
    LinearLayout llytGroupNotice;
    @BindView(R.id.llyt_all_view)
    LinearLayout llytAllView;
    @BindView(R.id.llyt_join_group)
    LinearLayout llytJoinGroup;
    @BindView(R.id.tv_join_group)
    TextView tvJoinGroup;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.llyt_group_member)
    LinearLayout llytGroupMember;
    @BindView(R.id.llyt_invite_member)
    LinearLayout llytInviteMember;
    @BindView(R.id.view_empty)
    View viewEmpty;
    @BindView(R.id.view_exit_empty)
    View viewExitEmpty;
    @BindView(R.id.iv_more_notice_show)
    ImageView ivMoreNoticeShow;
    @BindView(R.id.line_group_nickName)
    View lineGroupNickName;
    @BindView(R.id.line_mesage_setting)
    View lineMesageSetting;
    @BindView(R.id.line_group_file)
    View lineGroupFile;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Feeds the horizontal row of member faces; it only gets data when the loaded member list is
     * non-empty.
     */
    private GroupMembersFaceAdapter faceAdapter;
    /**
     * Built once in initViews and reused each time showExitDialog runs.
     */
    private CommonDialog exitDialog;
    /**
     * messageSet starts as data.MessageSet. It is sent with the switcher click, then flipped
     * between 0 and 1 in toggleMessageSet.
     */
    private int groupId, messageSet;
    /**
     * Starts as the loaded NickName, is replaced by a non-empty name from a GroupName event, and
     * is what the nickname editor opens with.
     */
    private String nickName;
    /**
     * isManager and isOwner are cleared and set again on every showGroupInfo. canInvite stops
     * repeated invite taps and is reset in onResume, so one invite can be sent each time the
     * screen comes back.
     */
    private boolean isManager = false, isOwner = false,canInvite = true;
    /**
     * Null until the first showGroupInfo. The member, invite, QR code, settings and join clicks
     * read it, and the content that holds those rows stays hidden until it is set.
     */
    private GroupInfoEntity groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Binding must come before initViews and loadData, which use the bound views.
        unbinder = ButterKnife.bind(this);
        // Needed for the @Subscribe methods below to receive events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews so the adapter and the retry listener exist before any result comes
        // back.
        loadData();

    }

    @Override
    public GroupInfoContract.GroupInfoPresenter createPresenter() {
        return new GroupSettingPresenter();
    }

    @Override
    public GroupInfoContract.GroupInfoView createView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initViews(){
        exitDialog = new CommonDialog(this);
        exitDialog.setLeftTextColor(getResources().getColor(R.color.color_4));
        exitDialog.setRightTextColor(getResources().getColor(R.color.color_4));
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // Horizontal, so the member faces sit in one row.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlcyGroupFace.setLayoutManager(lm);
        faceAdapter = new GroupMembersFaceAdapter();
        rlcyGroupFace.setAdapter(faceAdapter);
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // Retry shows the spinner again and reloads the same groupId that loadData read.
                lvLoadView.showLoading();
                ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
            }
        });
        faceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // A tap on any face opens the full member list; the position is ignored.
                Navigator.openGroupMembers(GroupDetailActivity.this, groupInfo.GroupId ,true);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes the long click, so nothing else reacts to it.
                return true;
            }
        });
    }

    private void loadData(){
        if(getIntent().getExtras()!=null){
            // Without extras groupId keeps its default of 0; with extras but no "groupId" key,
            // getIntExtra also gives 0.
            groupId = getIntent().getIntExtra("groupId",0);
        }
        // Content stays hidden and the loading view stays up until showGroupInfo swaps them.
        llytAllView.setVisibility(View.GONE);;
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.showLoading();
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).refresh();
        faceAdapter = null;
        exitDialog = null;
        groupInfo = null;
        EventBus.getDefault().unregister(this);
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the user invite again after coming back from the share screen.
        canInvite = true;
    }

    @OnClick({R.id.iv_back, R.id.llyt_group_notice, R.id.rlyt_group_user, R.id.llyt_invite_member, R.id.llyt_group_file, R.id.llyt_group_nickName, R.id.iv_message_switcher,R.id.llyt_group_code,R.id.llyt_group_setting,R.id.llyt_exit_group,R.id.llyt_group_member,R.id.tv_join_group})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_group_notice:
                Navigator.openGroupNotice(this, groupId, isManager);
                break;
            case R.id.llyt_group_member://群信息中，群成员
            case R.id.rlyt_group_user:
                // Both the member row and the user row open the same member list.
                Navigator.openGroupMembers(this, groupInfo.GroupId, true);
                break;
            case R.id.llyt_invite_member:
                StatService.onEvent(this, "18", "邀请");
                if (canInvite && UserSession.getCurrentUser() != null) {
                    // Cleared before opening the share screen, so a second tap before onResume
                    // does nothing. With no logged-in user the tap only records the stat event.
                    canInvite = false;
                    // The text joins the current user's name, the invite phrase and the quoted
                    // group name. The same string goes in as both of the first two arguments.
                    String content = UserSession.getCurrentUser().getUserName() + "邀请你加入群组" + "\"" + groupInfo.GroupName + "\"";
                    Navigator.openShare(this, new InviteUserIntoGroupEntity(content, content, groupInfo.ShareUrl, groupId, 0, groupInfo.GroupImage));
                }
                break;
            case R.id.llyt_group_file:
                Navigator.openGroupFileDownloadList(this, groupId, 0, 0);
                break;
            case R.id.llyt_group_nickName:
                Navigator.openEditGroupNickname(this,groupId,nickName);
                break;
            case R.id.iv_message_switcher:
                ((GroupInfoContract.GroupInfoPresenter) getPresenter()).toggleMute(groupId, messageSet);
                break;
            case R.id.llyt_group_code:
                Navigator.openGroupQrCode(this, groupId, groupInfo.GroupImage, groupInfo.GroupName, groupInfo.GroupQRCodeUrl);
                break;
            case R.id.llyt_group_setting:
                Navigator.openGroupManager(this, groupInfo.GroupId, groupInfo.IsShowNearby,isOwner,groupInfo.GroupName,groupInfo.GroupImage,groupInfo.GroupIntro,
                        groupInfo.LocationName,groupInfo.LocationType,groupInfo.Lng,groupInfo.Lat,groupInfo.GroupType,groupInfo.GroupTypeName);
                break;
            case R.id.llyt_exit_group:
                showExitDialog();
                break;
            case R.id.tv_join_group://加入群组
                if (UserSession.checkLogin(this)) {
                    Navigator.openGroupVerify(this, groupInfo.GroupId, 0);
                }
                break;
        }
    }

    private void showExitDialog(){
        // Builds and shows the confirm dialog only when it is not already on screen.
        if (!exitDialog.isShowing() && exitDialog != null) {
            exitDialog.setContentText("确定要退出此群吗？").setLeftText("确定").setRightText("取消")
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            ((GroupInfoContract.GroupInfoPresenter) getPresenter()).leaveGroup(groupId);//退群
                        }
                    }).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void showGroupInfo(GroupInfoEntity data) {
        // Swaps the loading view for the content; this is where the loaded entity first becomes
        // available to the click handlers.
        lvLoadView.setVisibility(View.GONE);;
        llytAllView.setVisibility(View.VISIBLE);
        groupInfo = data;
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).setTeamId(data.TribeId);
        // Reset from the server on every load, which undoes any local flips made since the last
        // load.
        messageSet = data.MessageSet;

        nickName = data.NickName;
        Glide.with(getContext()).load(data.GroupImage).placeholder(R.drawable.ic_default_group).into(ivGroupInfo);
        tvGroupTitle.setText(data.GroupName);
        tvLoactionName.setText(data.LocationName);
        tvGroupType.setText(data.GroupTypeName);
        tvGroupTime.setText("本群创建于" + DateUtils.formatDate(data.CreateTime));
        // An empty intro hides its text. A non-empty intro sets the text and shows it.
        if (StringUtils.isEmpty(data.GroupIntro)) {
            tvGroupInfomation.setVisibility(View.GONE);
        } else {
            tvGroupInfomation.setVisibility(View.VISIBLE);
            tvGroupInfomation.setText(data.GroupIntro);
        }
        // With no announcement the notice block is hidden and the other arrow is shown. With one,
        // the block shows its text and that arrow is hidden.
        if (StringUtils.isEmpty(data.Announcement)) {
            rlytGroupNotice.setVisibility(View.GONE);
            ivMoreNoticeShow.setVisibility(View.VISIBLE);
        } else {
            rlytGroupNotice.setVisibility(View.VISIBLE);
            ivMoreNoticeShow.setVisibility(View.GONE);
            tvGroupNotice.setText(data.Announcement);
        }
        // Shown as count over limit, for example 12 members of 50 gives "12/50".
        tvGroupMenber.setText(data.MemberCount + "/" + data.MemberLimit);
        // With an empty list the adapter keeps whatever faces it showed before.
        if (data.Members.size() > 0) {
            faceAdapter.setData(data.Members);
        }
        tvGroupNickName.setText(data.NickName);
        // Cleared on every load so a role lost between reloads leaves no stale true flag.
        isManager = false;
        isOwner = false;
        // RoleType 1 is a manager and 2 is the owner. Any other value, including 0, takes the
        // default member branch.
        switch (data.RoleType) {
            default: //普通成员
                llytGroupSetting.setVisibility(View.GONE);
                viewExitEmpty.setVisibility(View.GONE);
                // JoinStatus 1 shows the joined-member rows and 2 and 3 show the join layout. Any
                // other value leaves those rows as they were.
                if (data.JoinStatus == 1) {
                    ((GroupInfoContract.GroupInfoPresenter) getPresenter()).syncMuteState(false);
                    llytJoinGroup.setVisibility(View.GONE);
                    llytMessageSetting.setVisibility(View.VISIBLE);
                    llytGroupNotice.setVisibility(View.VISIBLE);
                    llytGroupFile.setVisibility(View.VISIBLE);
                    llytInviteMember.setVisibility(View.VISIBLE);
                    llytGroupNickName.setVisibility(View.VISIBLE);
                    lineGroupFile.setVisibility(View.VISIBLE);
                    lineMesageSetting.setVisibility(View.VISIBLE);
                    lineGroupNickName.setVisibility(View.VISIBLE);
                    viewEmpty.setVisibility(View.VISIBLE);
                    llytExitGroup.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.GONE);
                } else if (data.JoinStatus == 2) {//未加入
                    showJoinLayout();
                    // The group counts as full only when the count equals the limit, for example
                    // 50 of 50. The button is then made unclickable with the full label.
                    if (data.MemberCount == data.MemberLimit) {
                        tvJoinGroup.setBackgroundResource(R.drawable.bg_btn_download_cancel_nor);
                        tvJoinGroup.setText("人数已满");
                        tvJoinGroup.setClickable(false);
                    } else {
                        tvJoinGroup.setText("我要加入");
                        tvJoinGroup.setClickable(true);//可点击
                    }
                } else if (data.JoinStatus == 3) {//已申请
                    // Under review: the join button shows the pending label and cannot be clicked.
                    showJoinLayout();
                    tvJoinGroup.setBackgroundResource(R.drawable.bg_apply_submit_normal);
                    tvJoinGroup.setText("待审核");
                    tvJoinGroup.setClickable(false);
                }
                break;
            case 1://普通群管理
                // isManager is passed to the notice screen. These flags are cleared before the
                // switch and set to true here.
                isManager = true;
                ((GroupInfoContract.GroupInfoPresenter) getPresenter()).syncMuteState(false);
                llytGroupSetting.setVisibility(View.VISIBLE);
                llytExitGroup.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.GONE);
                viewExitEmpty.setVisibility(View.VISIBLE);
                llytJoinGroup.setVisibility(View.GONE);
                break;
            case 2://超级优先管理
                isManager = true;
                isOwner = true;
                ((GroupInfoContract.GroupInfoPresenter) getPresenter()).syncMuteState(false);
                llytGroupSetting.setVisibility(View.VISIBLE);
                // The owner gets the settings row but no exit row.
                llytExitGroup.setVisibility(View.GONE);
                viewExitEmpty.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                llytJoinGroup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setFollowed(boolean isFollowed) {
        if (isFollowed) {
            // The activated state is what the switcher icon uses to show on or off.
            ivMessageSwitcher.setActivated(true);
        } else {
            ivMessageSwitcher.setActivated(false);
        }
    }

    @Override
    public void toggleMessageSet() {
        // Flips between two values: 1 becomes 0, and any other value, 0 included, becomes 1.
        messageSet = (messageSet == 1) ? 0 : 1;
    }

    @Override
    public void showMessage(String msg, boolean isNetError) {
        // A network error and any other error each get their own mode. The retry button is shown
        // either way, and its click reloads through the listener set in initViews.
        if (isNetError) {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        } else {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
        }
        lvLoadView.showRetryButton(true);
    }

    @Override
    public void onJoinSuccess() {
        // After a successful join it calls showLoading, inherited from the base class.
        showLoading();
    }

    /**
     * Hides every joined-member row and shows the join row. The callers then set the join button's
     * text and whether it can be clicked.
     */
    private void showJoinLayout() {
        llytJoinGroup.setVisibility(View.VISIBLE);
        llytExitGroup.setVisibility(View.GONE);
        llytMessageSetting.setVisibility(View.GONE);
        llytGroupNotice.setVisibility(View.GONE);
        llytGroupFile.setVisibility(View.GONE);
        llytInviteMember.setVisibility(View.GONE);
        llytGroupNickName.setVisibility(View.GONE);
        lineGroupFile.setVisibility(View.GONE);
        lineMesageSetting.setVisibility(View.GONE);
        lineGroupNickName.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }
    /**
     * A MuteState event reloads the whole group instead of patching the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupInfoChanged(MuteState event) {
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
    }
    /**
     * An EmptyResult event reloads the group so a changed announcement is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataNotice(EmptyResult event) {
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
    }
    /**
     * An EmptyEntry event reloads the group as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataNoticeDelete(EmptyEntry event) {
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
    }

    /**
     * An EmptyItem event reloads the group so the member count and faces are current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataGroupUser(EmptyItem event) {
        ((GroupInfoContract.GroupInfoPresenter) getPresenter()).loadGroupInfo(groupId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataNickName(GroupName event) {
        // Only a non-empty name is applied. An empty one leaves both the field and the label
        // unchanged.
        String name = event.getName();
        if(!StringUtils.isEmpty(name)){
            nickName = name;
            tvGroupNickName.setText(name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGroupStateUpdate(IntPair event) {
        // Any IntPair event closes the screen; its contents are not read.
        finish();
    }

}
