/*
 * Provides the common frame for every chat message row. It inflates the shared layout, places a
 * subclass's content view into it, and on each bind fills the time, status, avatar, nickname,
 * click handlers and side placement before the subclass fills its content. Subclasses supply the
 * content layout, findViews and bindContent, and may override hooks for backgrounds, avatar
 * hiding, long clicks and content clicks. Nickname, creator flag, member grade and avatar come
 * partly from caches and partly from async lookups; the user and member callbacks check that the
 * row still shows the same message. The adapter doubles as the ChatCallback that decides time
 * display and supplies the event listener.
 */
package com.dortavel.nimim.chat.message;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.controller.ChatCallback;
import com.dortavel.nimim.common.adapter.BaseListItem;
import com.dortavel.nimim.common.util.ImageLoader2;
import com.dortavel.nimim.common.util.TimeFormatter;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.nimim.common.widget.FilletImageView;
import com.dortavel.nimim.data.DataCallback;
import com.dortavel.nimim.data.TeamManager;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.group.grade.GroupGradeHelper;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseMessageItem extends BaseListItem {

    /**
     * The message currently bound; each bindData replaces it, and async callbacks compare against
     * it to drop results meant for an earlier message.
     */
    protected IMMessage message;

    protected TextView timeView;
    private FilletImageView leftAvatar;
    private FilletImageView rightAvatar;
    protected View alertView;
    protected ProgressBar progressBar;
    protected TextView nicknameView;
    protected ImageView creatorFlagView;
    protected TextView memberGradeView;
    /**
     * Lookup results reused by the update methods; userInfo is cleared on every bind, while team,
     * teamMember and teamNick keep their last values until a later lookup sets them.
     */
    private NimUserInfo userInfo = null;
    private Team team = null;
    private TeamMember teamMember = null;
    private String teamNick = "";
    private List<String> pendingAccounts = new ArrayList<>();

    protected FrameLayout contentContainer;
    protected View.OnLongClickListener longClickListener;

    protected final ChatCallback getChatCallback() {
        // The adapter must implement ChatCallback, otherwise this cast throws.
        return (ChatCallback) adapter;
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view's parent must be a FrameLayout.
     */
    protected final void setGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    /**
     * Applies the same width and height to every view given.
     */
    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    protected boolean isIncoming() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findView(int resId) {
        // Unchecked cast: if the caller's expected type does not match the view in the layout, a
        // ClassCastException is thrown where the result is used.
        return (T) rootView.findViewById(resId);
    }

    // 会话消息item布局
    @Override
    protected final int getItemLayoutId() {
        return R.layout.listitem_base_message_item;
    }

    @Override
    protected final void initViews() {
        timeView = (TextView) findView(R.id.message_item_time);
        leftAvatar = (FilletImageView) findView(R.id.message_item_portrait_left);
        rightAvatar = (FilletImageView) findView(R.id.message_item_portrait_right);
        alertView = findView(R.id.message_item_alert);
        progressBar = (ProgressBar) findView(R.id.message_item_progress);
        nicknameView = (TextView) findView(R.id.message_item_nickname);
        contentContainer = (FrameLayout) findView(R.id.message_item_content);
        creatorFlagView = (ImageView) findView(R.id.imgv_flag);
        memberGradeView = (TextView) findView(R.id.tv_member_grade);

        // The subclass layout is inflated into the content container before findViews runs, so the
        // subclass's lookups can find their views.
        View.inflate(rootView.getContext(), getLayoutId(), contentContainer);
        findViews();
    }

    protected abstract int getLayoutId();

    @Override
    protected final void bindData(Object item) {
        message = (IMMessage) item;
        // Cleared so updateAvatar does not show the previous message's sender before the new
        // lookup returns.
        userInfo = null;

        // message info -> view
        updateNickname();
        fetchTeam();
        fetchUserInfo();
        showTime();
        // Status icons are set before bindContent so subclasses can refine them, as
        // AudioMessageItem does with the progress bar and alert.
        updateStatusIcon();
        updateAvatar();
        setupClicks();
        setupLongClicks();
        // Placement and background are settled before the subclass binds its content.
        layoutContent();

        // data -> view
        bindContent();
    }

    public void refresh() {
        // Does nothing until a first bind has happened.
        if (message != null) {
            bindData(message);
        }
    }

    private void showTime() {
        boolean isShown = getChatCallback().needShowTime(message);
        if (isShown) {
            timeView.setVisibility(View.VISIBLE);
            String showTimeText = TimeFormatter.formatTime(message.getTime(), false);  // 计算显示时间的文本
            timeView.setText(showTimeText);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void updateStatusIcon() {
        MsgStatusEnum status = message.getStatus();

        // Only fail shows the alert and only sending shows the progress bar; every other status
        // hides both.
        switch (status) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            case success:
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateAvatar() {
        // The avatar on the sender's side is shown and the opposite one is always hidden; the
        // image loads only once userInfo is known, with rounded corners and no animation.
        FilletImageView avatarFillet = (isIncoming() ? leftAvatar : rightAvatar);
        FilletImageView oppositeFillet = (isIncoming() ? rightAvatar : leftAvatar);

        if (isAvatarHidden()) {
            avatarFillet.setVisibility(View.GONE);
        } else {
            avatarFillet.setVisibility(View.VISIBLE);
            if (userInfo != null) {
                ImageLoader2.getInstance().load(context, userInfo.getAvatar(), avatarFillet).transform(new RoundedCornersTransformation(context, 15, 0)).setAnimate(false).into();
            }
        }
        oppositeFillet.setVisibility(View.GONE);
    }

    private void setupClicks() {
        // alert
        if (getChatCallback().getEventListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getChatCallback().getEventListener().onAlertClick(message);
                }
            });
        }

        // content
        contentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });

        // Both avatars share one click handler; without a chat helper no avatar click handler is
        // set.
        if (ImAccountManager.getChatHelper() != null) {
            View.OnClickListener myListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImAccountManager.getChatHelper().onAvatarClick(context, message);
                }
            };
            leftAvatar.setOnClickListener(myListener);
            rightAvatar.setOnClickListener(myListener);
        }

    }

    private void setupLongClicks() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed when long clicks are disabled
                // or nobody listens.
                if (isLongClickDisabled() || getChatCallback().getEventListener() == null) {
                    return false;
                }
                getChatCallback().getEventListener().onContentLongClick(contentContainer, rootView, message);
                return true;
            }
        };

        contentContainer.setOnLongClickListener(longClickListener);

        // The avatar handler consumes long clicks on outgoing avatars without acting; on incoming
        // ones it passes the displayed nickname text when a listener exists.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isIncoming()) {
                    if(getChatCallback().getEventListener() != null){
                        getChatCallback().getEventListener().onAvatarLongClick(message, nicknameView.getText().toString());
                    } else {
                        return false;
                    }
                }
                return true;
            }
        };
        leftAvatar.setOnLongClickListener(longClickListener);
        rightAvatar.setOnLongClickListener(longClickListener);
    }

    /**
     * 更新群名片
     */
    private void updateNickname() {
        // Only incoming team messages with a visible avatar show a nickname; with no cached team
        // nickname, the text is left for fetchUserInfo or fetchTeamMember to fill.
        if (message.getSessionType() == SessionTypeEnum.Team && isIncoming() && !isAvatarHidden()) {
            nicknameView.setVisibility(View.VISIBLE);
            teamNick = TeamManager.getInstance().getTeamNick(message.getSessionId(), message.getFromAccount());
            if (!StringUtils.isEmpty(teamNick)) {
                nicknameView.setText(teamNick);
            }
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void updateCreatorFlag() {
        if (message.getSessionType() == SessionTypeEnum.Team && isIncoming() && !isAvatarHidden()) {
            // While no team member is known, the flag keeps its current visibility; only an Owner
            // shows it, while Managers and other members hide it.
            if (teamMember != null) {
                if (teamMember.getType() == TeamMemberType.Manager) {
                    creatorFlagView.setVisibility(View.GONE);
                } else if (teamMember.getType() == TeamMemberType.Owner) {
                    creatorFlagView.setVisibility(View.VISIBLE);
                    creatorFlagView.setBackgroundResource(R.drawable.bg_group_creator_flag);  // 群主标识
                } else {
                    creatorFlagView.setVisibility(View.GONE);
                }
            }
        } else {
            creatorFlagView.setVisibility(View.GONE);
        }
    }

    // 布局内容（根据来源）
    private void layoutContent() {
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.message_item_body);
        // In the body LinearLayout the content goes at child index 0 for incoming messages and
        // index 2 for outgoing ones; it is moved only when not already at that index.
        int contentIndex = isIncoming() ? 0 : 2;
        if (parent.getChildAt(contentIndex) != contentContainer) {
            parent.removeView(contentContainer);
            parent.addView(contentContainer, contentIndex);
        }
        // Rows with a hidden avatar are centered and keep their current background; the others get
        // the left or right background from the overridable hooks.
        if (isAvatarHidden()) {
            setGravity(parent, Gravity.CENTER);
        } else if (isIncoming()) {
            setGravity(parent, Gravity.LEFT);
            contentContainer.setBackgroundResource(getLeftBgRes());
        } else {
            setGravity(parent, Gravity.RIGHT);
            contentContainer.setBackgroundResource(getRightBgRes());
        }
    }

    /**
     * The default click does nothing; subclasses override it.
     */
    protected void onContentClick() {
    }

    protected boolean isLongClickDisabled() {
        return false;
    }

    protected abstract void bindContent();

    protected abstract void findViews();

    protected int getLeftBgRes() {
        return R.drawable.nim_bg_listitem_chat_left;
    }

    protected int getRightBgRes() {
        return R.drawable.nim_bg_listitem_chat_right;
    }

    protected boolean isAvatarHidden() {
        return false;
    }

    protected void downloadAttachment() {
        // Only file-type attachments are downloaded; messages without one or with other attachment
        // types are skipped.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }

    protected void fetchUserInfo() {
        // A snapshot of the message for the callback to compare against, since the row may be
        // bound to another message by the time the result arrives.
        final IMMessage requestMessage = message;
        UserInfoManager.getInstance().fetchUserInfo(message.getFromAccount(), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfo((NimUserInfo) o);
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            public void handleUserInfo(NimUserInfo userInfo) {
                if (userInfo != null && requestMessage == message) {
                    BaseMessageItem.this.userInfo = userInfo;
                    updateAvatar();
                    // The user name replaces the nickname only when there is no team nickname or
                    // it equals the account id; an empty name falls back to the account id.
                    if (StringUtils.isEmpty(teamNick) || teamNick.equals(message.getFromAccount())) {
                        nicknameView.setText(StringUtils.isEmpty(BaseMessageItem.this.userInfo.getName()) ? message.getFromAccount() : BaseMessageItem.this.userInfo.getName());
                    }
                }
            }
        });
    }

    protected void fetchTeamMember() {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            // A cached member is used at once; otherwise it is fetched, and the result is applied
            // only if the row still shows the same message.
            TeamMember member = TeamManager.getInstance().getTeamMember(message.getSessionId(), message.getFromAccount());
            if (member != null) {
                teamMember = member;
                updateCreatorFlag();
                updateMemberGrade();
            } else {
                final IMMessage requestMessage = message;
                TeamManager.getInstance().fetchTeamMember(message.getSessionId(), message.getFromAccount(), new DataCallback<TeamMember>() {
                    @Override
                    public void onResult(boolean success, TeamMember member) {
                        if (success && requestMessage == message) {
                            teamMember = member;
                            // A non-empty team nickname from the member replaces the displayed
                            // text and is kept for the check in fetchUserInfo.
                            if (!StringUtils.isEmpty(teamMember.getTeamNick())) {
                                teamNick = teamMember.getTeamNick();
                                nicknameView.setText(teamNick);
                            }
                            updateCreatorFlag();
                            updateMemberGrade();
                        }
                    }

                });
            }
        }
    }

    protected void fetchTeam() {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            // The member lookup runs only after the team is known, because updateMemberGrade needs
            // both.
            Team team = TeamManager.getInstance().getTeam(message.getSessionId());
            if (team != null) {
                this.team = team;
                fetchTeamMember();
            } else {
                TeamManager.getInstance().fetchTeam(message.getSessionId(), new DataCallback<Team>() {
                    @Override
                    public void onResult(boolean success, Team t) {
                        if (success) {
                            BaseMessageItem.this.team = t;
                            fetchTeamMember();
                        }
                    }
                });
            }
        }
    }

    private void updateMemberGrade() {
        // The grade shows only for incoming messages with a visible avatar, and only once both
        // team and member are known.
        if (team == null || teamMember == null || !isIncoming() || isAvatarHidden()) {
            memberGradeView.setVisibility(View.GONE);
            return;
        }

        String ext = team.getExtServer();
        if (StringUtils.isEmpty(ext)) {
            memberGradeView.setVisibility(View.GONE);
            return;
        }

        try {
            JSONObject obj = new JSONObject(ext);
            // The team server extension is read as JSON; e.g.
            // {"IsShowMemberGrade":true,"MemberGradeTemplateId":3} with a member extension Grade
            // of 2 asks GroupGradeHelper for grade 2 under template 3. Missing keys default to
            // false and 0.
            boolean showGrade = obj.optBoolean("IsShowMemberGrade", false);
            int gradeId = obj.optInt("MemberGradeTemplateId", 0);
            if (!showGrade) {
                memberGradeView.setVisibility(View.GONE);
            } else {
                Map<String, Object> map = teamMember.getExtension();
                if (!map.containsKey("Grade")) {
                    memberGradeView.setVisibility(View.GONE);
                } else {
                    int grade = (Integer) map.get("Grade");
                    String gradeTxt = GroupGradeHelper.getGradeName(context.getApplicationContext(), grade, gradeId);
                    if (StringUtils.isEmpty(gradeTxt)) {
                        memberGradeView.setVisibility(View.GONE);
                    } else {
                        memberGradeView.setVisibility(View.VISIBLE);
                        memberGradeView.setText(gradeTxt);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as invalid JSON, a null member extension or a non-Integer grade,
            // hides the grade.
            memberGradeView.setVisibility(View.GONE);
        }
    }
}
