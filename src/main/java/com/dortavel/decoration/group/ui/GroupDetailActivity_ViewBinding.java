/*
 * Wires GroupDetailActivity's fields to the views in its inflated layout and sends the group
 * screen's clicks to the activity. The constructor looks up each view by resource id, casts it and
 * stores it in the activity's matching field. For twelve tappable views it also attaches a
 * debounced click listener that calls the activity's single OnClick(View) method. unbind()
 * reverses this: it clears the activity's fields and the listeners, and it must be called at most
 * once after construction.
 */
package com.dortavel.decoration.group.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.LoadingView;

/**
 * The type parameter lets the same binding serve GroupDetailActivity or any subclass, since every
 * field it writes is declared on GroupDetailActivity.
 */
public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind() sets it to null; a null value is what marks the
     * bindings as already cleared.
     */
    protected T target;

    /**
     * Each of these twelve fields keeps the raw View that got a click listener, so unbind() can
     * detach that listener even after the activity's own field has been nulled.
     */
    private View ivBackView;

    private View llytGroupNoticeView;

    private View rlytGroupUserView;

    private View llytGroupMemberView;

    private View llytInviteMemberView;

    private View llytGroupFileView;

    private View llytGroupNickNameView;

    private View ivMessageSwitcherView;

    private View llytGroupCodeView;

    private View llytGroupSettingView;

    private View llytExitGroupView;

    private View tvJoinGroupView;

    /**
     * source is the root view to search, usually the activity's content view. If any id is absent
     * from the layout, ButterKnife throws an IllegalStateException, so a layout change that drops
     * one of these ids fails here at bind time rather than later.
     */
    public GroupDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch variable reused for every clickable view: it holds the uncast View long enough
        // to cast it, store it for unbind() and attach the listener.
        View view;
        // findRequiredViewAsType does lookup and cast in one call; the quoted text names the field
        // in the exception message if the id is missing or the view has a different class.
        target.lvLoadView = Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
        target.ivGroupInfo = Utils.findRequiredViewAsType(source, R.id.iv_group_info, "field 'ivGroupInfo'", RoundedImageView.class);
        target.tvLoactionName = Utils.findRequiredViewAsType(source, R.id.tv_loaction_name, "field 'tvLoactionName'", TextView.class);
        // Clickable views use two calls instead of one because the uncast View is needed
        // separately. The description names both the field and 'OnClick' so a missing-id error
        // points at both bindings.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has finished being posted, so a quick double tap does not run OnClick twice for the same
        // gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards to the same target method, so
                // GroupDetailActivity.OnClick must tell the tapped view apart, typically by
                // v.getId().
                target.OnClick(v);
            }
        });
        target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
        target.tvGroupTime = Utils.findRequiredViewAsType(source, R.id.tv_group_time, "field 'tvGroupTime'", TextView.class);
        target.tvGroupInfomation = Utils.findRequiredViewAsType(source, R.id.tv_group_infomation, "field 'tvGroupInfomation'", TextView.class);
        target.ivMoreNoticeShow = Utils.findRequiredViewAsType(source, R.id.iv_more_notice_show, "field 'ivMoreNoticeShow'", ImageView.class);
        target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
        target.ivMoreNotice = Utils.findRequiredViewAsType(source, R.id.iv_more_notice, "field 'ivMoreNotice'", ImageView.class);
        target.rlytGroupNotice = Utils.findRequiredViewAsType(source, R.id.rlyt_group_notice, "field 'rlytGroupNotice'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.llyt_group_notice, "field 'llytGroupNotice' and method 'OnClick'");
        target.llytGroupNotice = Utils.castView(view, R.id.llyt_group_notice, "field 'llytGroupNotice'", LinearLayout.class);
        llytGroupNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // tvGroupMenber and rlcyGroupFace are bound only as fields; the member row is tappable
        // through rlytGroupUser and llytGroupMember, not through these.
        target.tvGroupMenber = Utils.findRequiredViewAsType(source, R.id.tv_group_menber, "field 'tvGroupMenber'", TextView.class);
        target.rlcyGroupFace = Utils.findRequiredViewAsType(source, R.id.rlcy_group_face, "field 'rlcyGroupFace'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rlyt_group_user, "field 'rlytGroupUser' and method 'OnClick'");
        target.rlytGroupUser = Utils.castView(view, R.id.rlyt_group_user, "field 'rlytGroupUser'", RelativeLayout.class);
        rlytGroupUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_group_member, "field 'llytGroupMember' and method 'OnClick'");
        target.llytGroupMember = Utils.castView(view, R.id.llyt_group_member, "field 'llytGroupMember'", LinearLayout.class);
        llytGroupMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_invite_member, "field 'llytInviteMember' and method 'OnClick'");
        target.llytInviteMember = Utils.castView(view, R.id.llyt_invite_member, "field 'llytInviteMember'", LinearLayout.class);
        llytInviteMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.tvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'tvGroupType'", TextView.class);
        // Bound with findRequiredView and no cast, so lineGroupFile is used only as a plain View
        // (for example to show or hide it); it gets no listener.
        target.lineGroupFile = Utils.findRequiredView(source, R.id.line_group_file, "field 'lineGroupFile'");
        view = Utils.findRequiredView(source, R.id.llyt_group_file, "field 'llytGroupFile' and method 'OnClick'");
        target.llytGroupFile = Utils.castView(view, R.id.llyt_group_file, "field 'llytGroupFile'", LinearLayout.class);
        llytGroupFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.lineGroupNickName = Utils.findRequiredView(source, R.id.line_group_nickName, "field 'lineGroupNickName'");
        target.tvGroupNickName = Utils.findRequiredViewAsType(source, R.id.tv_group_nickName, "field 'tvGroupNickName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_group_nickName, "field 'llytGroupNickName' and method 'OnClick'");
        target.llytGroupNickName = Utils.castView(view, R.id.llyt_group_nickName, "field 'llytGroupNickName'", LinearLayout.class);
        llytGroupNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Like lineGroupFile, lineMesageSetting and the two views bound below are uncast Views
        // with no click handling.
        target.lineMesageSetting = Utils.findRequiredView(source, R.id.line_mesage_setting, "field 'lineMesageSetting'");
        // Here the clickable view is an ImageView rather than a row layout; castView checks that
        // the view with this id really is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_message_switcher, "field 'ivMessageSwitcher' and method 'OnClick'");
        target.ivMessageSwitcher = Utils.castView(view, R.id.iv_message_switcher, "field 'ivMessageSwitcher'", ImageView.class);
        ivMessageSwitcherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // llytMessageSetting holds the switcher but has no listener itself, so only a tap on
        // ivMessageSwitcher reaches OnClick.
        target.llytMessageSetting = Utils.findRequiredViewAsType(source, R.id.llyt_message_setting, "field 'llytMessageSetting'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llyt_group_code, "field 'llytGroupCode' and method 'OnClick'");
        target.llytGroupCode = Utils.castView(view, R.id.llyt_group_code, "field 'llytGroupCode'", LinearLayout.class);
        llytGroupCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        view = Utils.findRequiredView(source, R.id.llyt_group_setting, "field 'llytGroupSetting' and method 'OnClick'");
        target.llytGroupSetting = Utils.castView(view, R.id.llyt_group_setting, "field 'llytGroupSetting'", LinearLayout.class);
        llytGroupSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_exit_group, "field 'llytExitGroup' and method 'OnClick'");
        target.llytExitGroup = Utils.castView(view, R.id.llyt_exit_group, "field 'llytExitGroup'", LinearLayout.class);
        llytExitGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join_group, "field 'tvJoinGroup' and method 'OnClick'");
        target.tvJoinGroup = Utils.castView(view, R.id.tv_join_group, "field 'tvJoinGroup'", TextView.class);
        tvJoinGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The last three bindings are display-only; tvJoinGroup above is the only clickable view
        // in the join area.
        target.llytAllView = Utils.findRequiredViewAsType(source, R.id.llyt_all_view, "field 'llytAllView'", LinearLayout.class);
        target.viewExitEmpty = Utils.findRequiredView(source, R.id.view_exit_empty, "field 'viewExitEmpty'");
        target.llytJoinGroup = Utils.findRequiredViewAsType(source, R.id.llyt_join_group, "field 'llytJoinGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and all clearing below act on one reference, even
        // though this.target is only reset at the end.
        T target = this.target;
        // A second call finds target null and fails immediately instead of hitting a
        // NullPointerException on the already-cleared View fields further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); target.lvLoadView = null;
        target.ivGroupInfo = null;
        target.tvLoactionName = null;
        target.ivBack = null;
        target.tvGroupTitle = null;
        target.tvGroupTime = null;
        target.tvGroupInfomation = null;
        target.ivMoreNoticeShow = null;
        target.tvGroupNotice = null;
        target.ivMoreNotice = null;
        target.rlytGroupNotice = null;
        target.llytGroupNotice = null;
        target.tvGroupMenber = null;
        target.rlcyGroupFace = null;
        target.rlytGroupUser = null;
        target.llytGroupMember = null;
        target.llytInviteMember = null;
        target.tvGroupType = null;
        target.lineGroupFile = null;
        target.llytGroupFile = null;
        target.lineGroupNickName = null;
        target.tvGroupNickName = null;
        target.llytGroupNickName = null;
        target.lineMesageSetting = null;
        target.ivMessageSwitcher = null;
        target.llytMessageSetting = null;
        target.llytGroupCode = null;
        target.viewEmpty = null;
        target.viewLine = null;
        target.llytGroupSetting = null;
        target.llytExitGroup = null;
        target.tvJoinGroup = null;
        target.llytAllView = null;
        target.viewExitEmpty = null;
        target.llytJoinGroup = null;

        // Each anonymous listener captures target, so a view that outlives the activity would keep
        // it in memory unless its listener is removed here. The stored View fields are used
        // because the activity's fields were nulled above.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llytGroupNoticeView.setOnClickListener(null);
        llytGroupNoticeView = null;
        rlytGroupUserView.setOnClickListener(null);
        rlytGroupUserView = null;
        llytGroupMemberView.setOnClickListener(null);
        llytGroupMemberView = null;
        llytInviteMemberView.setOnClickListener(null);
        llytInviteMemberView = null;
        llytGroupFileView.setOnClickListener(null);
        llytGroupFileView = null;
        llytGroupNickNameView.setOnClickListener(null);
        llytGroupNickNameView = null;
        ivMessageSwitcherView.setOnClickListener(null);
        ivMessageSwitcherView = null;
        llytGroupCodeView.setOnClickListener(null);
        llytGroupCodeView = null;
        llytGroupSettingView.setOnClickListener(null);
        llytGroupSettingView = null;
        llytExitGroupView.setOnClickListener(null);
        llytExitGroupView = null;
        tvJoinGroupView.setOnClickListener(null);
        tvJoinGroupView = null;


        // Reset last, after all fields and listeners are cleared, so the guard above only trips
        // once the work of this call is complete.
        this.target = null;
    }
}
