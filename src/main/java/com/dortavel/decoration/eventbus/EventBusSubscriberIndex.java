/*
 * Maps each subscriber class to a fixed list of its event-handling methods. When this index is
 * added through EventBus's builder, EventBus reads method names, event types, thread modes,
 * priorities and sticky flags from here instead of scanning each class by reflection at
 * registration. A static initializer fills one shared map once, when the class is initialized,
 * through a private helper keyed by subscriber class. The public lookup only reads that map
 * afterwards. Several event types, such as User, ConstantsBean and IntPair, are listed under more
 * than one class, so one post fans out to each registered instance of those classes.
 */
package com.dortavel.decoration.eventbus;

import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.decoration.api.entity.TokenAdEntity;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.browser.BrowserActivity;
import com.dortavel.decoration.browser.entity.PayEvent;
import com.dortavel.decoration.browser.entity.RefreshEvent;
import com.dortavel.decoration.chat.entity.NewestMessageStatus;
import com.dortavel.decoration.chat.event.DoubleClickEvent;
import com.dortavel.decoration.chat.event.MsgActionEvent;
import com.dortavel.decoration.chat.event.SyncRecord;
import com.dortavel.decoration.chat.event.ValueEvent;
import com.dortavel.decoration.chat.fragment.ChatFragment;
import com.dortavel.decoration.chat.fragment.RecentFragment;
import com.dortavel.decoration.chat.fragment.SingleChatFragment;
import com.dortavel.decoration.chat.view.ChooseShareGroupActivity;
import com.dortavel.decoration.chat.view.ChooseShareTargetActivity;
import com.dortavel.decoration.chat.view.GroupChatActivity;
import com.dortavel.decoration.chat.view.GroupNotifyActivity;
import com.dortavel.decoration.chat.view.InteractiveActivity;
import com.dortavel.decoration.circle.entity.PostReplyQuestionSuccess;
import com.dortavel.decoration.circle.entity.QuestionDetailsAnswerListEntity;
import com.dortavel.decoration.circle.entity.ReplyCommentQuestionSuccess;
import com.dortavel.decoration.circle.entity.UpdateFontSizeEntity;
import com.dortavel.decoration.circle.event.CommunityChangedEvent;
import com.dortavel.decoration.circle.event.RearrangeEvent;
import com.dortavel.decoration.circle.fragment.CircleFragment;
import com.dortavel.decoration.circle.fragment.CommunityChatFragment;
import com.dortavel.decoration.circle.ui.CommentDetailActivity;
import com.dortavel.decoration.circle.ui.YewenAnswerDetailsActivity;
import com.dortavel.decoration.circle.ui.YewenQuestionDetailsActivity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.entity.DeletePromotion;
import com.dortavel.decoration.group.entity.PostPromotionSuccess;
import com.dortavel.decoration.group.fragment.GroupListFragment;
import com.dortavel.decoration.group.fragment.GroupPromotionListFragment;
import com.dortavel.decoration.group.model.GroupItem;
import com.dortavel.decoration.group.model.GroupName;
import com.dortavel.decoration.group.model.EmptyItem;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.group.model.MuteState;
import com.dortavel.decoration.group.model.NamedCount;
import com.dortavel.decoration.group.model.EmptyEntry;
import com.dortavel.decoration.group.model.EmptyResult;
import com.dortavel.decoration.group.model.PlaceInfo;
import com.dortavel.decoration.group.ui.GroupDetailActivity;
import com.dortavel.decoration.group.ui.GroupEditInfoOrCreateActivity;
import com.dortavel.decoration.group.ui.GroupManagerActivity;
import com.dortavel.decoration.group.ui.GroupNoticeActivity;
import com.dortavel.decoration.group.ui.PromotionDetailsActivity;
import com.dortavel.decoration.groupfile.event.GroupFileStub;
import com.dortavel.decoration.groupfile.ui.GroupFileDownloadListActivity;
import com.dortavel.decoration.homepage.model.TokenHolder;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.homepage.ui.LoadActivity;
import com.dortavel.decoration.homepage.ui.UpgradeActivity;
import com.dortavel.decoration.homepage.view.MessageFragment;
import com.dortavel.decoration.invite.bean.InviteTarget;
import com.dortavel.decoration.invite.bean.InviteDetail;
import com.dortavel.decoration.invite.bean.InviteCode;
import com.dortavel.decoration.invite.ui.SearchAtActivity;
import com.dortavel.decoration.invite.ui.SearchInviteActivity;
import com.dortavel.decoration.invite.ui.fragment.SearchUserFragment;
import com.dortavel.decoration.search.event.SearchHint;
import com.dortavel.decoration.search.event.SearchHistoryChangedEvent;
import com.dortavel.decoration.search.event.SearchKeyword;
import com.dortavel.decoration.search.event.SearchSectionHeader;
import com.dortavel.decoration.search.ui.SearchActivity;
import com.dortavel.decoration.search.ui.fragment.SearchCircleFragment;
import com.dortavel.decoration.search.ui.fragment.SearchGroupFragment;
import com.dortavel.decoration.search.ui.fragment.SearchHotKeyWordFragment;
import com.dortavel.decoration.search.ui.fragment.SearchTopicFragment;
import com.dortavel.decoration.team.entity.NewTipEvent;
import com.dortavel.decoration.team.ui.TeamActivity;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.bean.PlaceholderBean;
import com.dortavel.decoration.user.bean.CodeBean;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.user.bean.CountBean;
import com.dortavel.decoration.user.bean.HolderBean;
import com.dortavel.decoration.user.bean.IndexPair;
import com.dortavel.decoration.user.bean.IntBean;
import com.dortavel.decoration.user.bean.MarkerBean;
import com.dortavel.decoration.user.bean.NameBean;
import com.dortavel.decoration.user.bean.TitleBean;
import com.dortavel.decoration.user.bean.ValueCodeBean;
import com.dortavel.decoration.user.entity.AreaCityEntity;
import com.dortavel.decoration.user.entity.AreaCountyEntity;
import com.dortavel.decoration.user.entity.AreaProvinceEntity;
import com.dortavel.decoration.user.entity.MeContentItem;
import com.dortavel.decoration.user.entity.NotificationSwitchItem;
import com.dortavel.decoration.user.ui.AddressAddActivity;
import com.dortavel.decoration.user.ui.AddressEditActivity;
import com.dortavel.decoration.user.ui.AddressManageActivity;
import com.dortavel.decoration.user.ui.AreaCityActivity;
import com.dortavel.decoration.user.ui.AreaProvinceActivity;
import com.dortavel.decoration.user.ui.MeInfoActivity;
import com.dortavel.decoration.user.ui.NotificationActivity;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.user.ui.fragment.MeFragment;
import com.dortavel.decoration.user.ui.fragment.SignCalendarDialogFragment;
import com.dortavel.decoration.user.ui.fragment.UserGroupFragment;
import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.wa.entity.ArticleReplySuccess;
import com.dortavel.decoration.wa.entity.CommentPostSuccess;
import com.dortavel.decoration.wa.state.FlagState;
import com.dortavel.decoration.wa.state.Placeholder;
import com.dortavel.decoration.wa.fragment.WaFragment;
import com.dortavel.decoration.wa.ui.ActivityDetailActivity;
import com.dortavel.decoration.wa.ui.ModelRoomApplySuccessActivity;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.wo.fragment.WoGalleryFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Index of the subscriber methods of each subscriber class, keyed by that class. */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only inside the static initializer below, which the JVM completes before any call to
     * getSubscriberInfo can run, so later lookups read a fully built map; a class absent from the
     * list simply has no key.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<Class<?>, SubscriberInfo>();

    static {

        // Every entry passes true as the library's shouldCheckSuperclass argument. The library
        // resolves each name and event type to a declared method of the subscriber class, so
        // renaming a handler or changing its parameter type without editing its entry here makes
        // registration of that class fail with an EventBusException.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupNotifyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("dealMsg", MsgActionEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SearchInviteActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchInviteUserEvent", InviteDetail.class, ThreadMode.MAIN),
        }));

        // A two-argument method entry takes the library defaults: ThreadMode.POSTING, priority 0
        // and not sticky; so this handler runs on whatever thread posts the SyncRecord.
        putSubscriberInfo(new SimpleSubscriberInfo(SingleChatFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSharUserCard", SyncRecord.class),
        }));

        // ArticleReplySuccess is listed only here, and it is delivered on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(WaDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refresh", ArticleReplySuccess.class),
        }));

        // Entries in one array register separate handlers of the same instance; TeamActivity also
        // lists onMessageEvent for NewTipEvent, so one NewTipEvent post reaches both classes when
        // both are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupChatActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("atUser", GroupItem.class),
                new SubscriberMethodInfo("onMessageEvent", NewTipEvent.class),
        }));

        // The five-argument form spells out thread mode, priority and sticky; priority 0 with
        // sticky true means that on registration the handler also receives the latest InviteCode
        // sent with postSticky, if one is held, besides later posts.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchUserFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchUserEvent", InviteCode.class, ThreadMode.MAIN, 0, true),
        }));

        // One of six classes that take User on the main thread, with BrowserActivity,
        // HomeActivity, ActivityDetailActivity, CircleFragment and WoGalleryFragment, so one User
        // post runs six handlers when all six are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(WaFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLogin", User.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserCenterSign", HolderBean.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CommentDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshComment", CommentPostSuccess.class),
        }));

        // ChatFragment, RecentFragment and MessageFragment all take StatusCode with the default
        // posting thread, so their handlers run on the thread that posts the status change, not
        // necessarily the main one.
        putSubscriberInfo(new SimpleSubscriberInfo(ChatFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIMStateChanged", StatusCode.class),
        }));

        // The same handler name and MuteState type also appear under GroupDetailActivity, and both
        // are delivered on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAcceptGroupInfoChanged", MuteState.class, ThreadMode.MAIN),
        }));

        // NotificationActivity and SettingsActivity share this method name and event type; a
        // NotificationSwitchItem post reaches whichever of them is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(NotificationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSettingsNotificationEvent", NotificationSwitchItem.class, ThreadMode.MAIN),
        }));

        // UpgradeActivity takes TokenEntity as sticky, but here it is not sticky, so LoadActivity
        // sees only TokenEntity posts made while it is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(LoadActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onReceiveToken", TokenEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReceiveNewAd", TokenAdEntity.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SearchAtActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchAtUserEvent", InviteTarget.class, ThreadMode.MAIN),
        }));

        // Placeholder is listed only here, delivered on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(TuanDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("reLoadCount", Placeholder.class, ThreadMode.MAIN),
        }));

        // Only the AddressDetailBean handler is sticky, so a held AddressBean-detail event arrives
        // at once on registration, while NameBean and MarkerBean arrive only when posted
        // afterwards; NameBean also reaches MeFragment's onUpdateSignatureEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(MeInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateSignEvent", NameBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserInfoEvent", AddressDetailBean.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onUpdatePhoneEvent", MarkerBean.class, ThreadMode.MAIN),
        }));

        // GroupDetailActivity also lists onUpDataNotice for EmptyResult.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupNoticeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpDataNotice", EmptyResult.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SettingsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSettingsNotificationEvent", NotificationSwitchItem.class, ThreadMode.MAIN),
        }));

        // Thread modes differ within one class: onDoubeclick and onIMStateChanged run on the
        // posting thread and clearData on the main thread; ConstantsBean is also taken by
        // HomeActivity, CircleFragment and WoGalleryFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(RecentFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDoubeclick", DoubleClickEvent.class),
                new SubscriberMethodInfo("clearData", ConstantsBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIMStateChanged", StatusCode.class),
        }));

        // Area events are spread over four classes. AreaProvinceActivity takes county and city,
        // AreaCityActivity takes county only, and AddressAddActivity and AddressEditActivity take
        // province, city and county. One AreaCountyEntity post therefore runs a handler in each of
        // the four that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(AreaProvinceActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAreaCountyEvent", AreaCountyEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAreaCityEvent", AreaCityEntity.class, ThreadMode.MAIN),
        }));

        // The name onAcceptGroupStateUpdate takes NamedCount here but IntPair under
        // GroupDetailActivity; each entry's type must match its own class's declaration, because
        // lookup uses both name and type.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupEditInfoOrCreateActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAcceptGroupStateUpdate", NamedCount.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAcceptGroupPositionChanged", PlaceInfo.class, ThreadMode.MAIN),
        }));

        // onGroupJoinStatusChanged for IntPair is listed under CommunityChatFragment,
        // UserGroupFragment, ModelRoomApplySuccessActivity and GroupListFragment;
        // GroupDetailActivity takes IntPair under another name.
        putSubscriberInfo(new SimpleSubscriberInfo(CommunityChatFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGroupJoinStatusChanged", IntPair.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIMStateChanged", StatusCode.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AddressAddActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAreaProvinceEvent", AreaProvinceEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAreaCityEvent", AreaCityEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAreaCountyEvent", AreaCountyEntity.class, ThreadMode.MAIN),
        }));

        // A SearchHistoryChangedEvent held by postSticky is delivered as soon as the fragment
        // registers, as well as any later post.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchHotKeyWordFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onHotHistoryEvent", SearchHistoryChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // SearchCircleFragment, SearchGroupFragment and SearchTopicFragment take
        // SearchSectionHeader with identical settings, so one sticky post reaches each of them
        // even if they register after the post, as long as it is still held.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchCircleFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchingEvent", SearchSectionHeader.class, ThreadMode.MAIN, 0, true),
        }));

        // With POSTING and sticky true, a held IShareEntity is delivered on the thread that calls
        // register, and later posts arrive on the posting thread; ChooseShareTargetActivity has
        // the same entry.
        putSubscriberInfo(new SimpleSubscriberInfo(ChooseShareGroupActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveShareEntity", IShareEntity.class, ThreadMode.POSTING, 0, true),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AreaCityActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAreaCountyEvent", AreaCountyEntity.class, ThreadMode.MAIN),
        }));

        // Two different search event types, both handled on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSeachWordSelectedEvent", SearchHint.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSaveSeachWordEvent", SearchKeyword.class, ThreadMode.MAIN),
        }));

        // All five handlers run on the main thread and none is sticky, so MeFragment sees only
        // events posted while it is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(MeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onClickEvent", CountBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateSignatureEvent", NameBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateFaceEvent", TitleBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMeContentItemEvent", MeContentItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onWaCheckInEvent", FlagState.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(UserGroupFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGroupJoinStatusChanged", IntPair.class, ThreadMode.MAIN),
        }));

        // onLogined for User is the same name HomeActivity and ActivityDetailActivity use;
        // RefreshEvent and PayEvent are listed only here.
        putSubscriberInfo(new SimpleSubscriberInfo(BrowserActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogined", User.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRefeshEvent", RefreshEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPayEvent", PayEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so all three handlers run on the posting thread; a
        // QuestionDetailsAnswerListEntity posted from a background thread arrives there too.
        putSubscriberInfo(new SimpleSubscriberInfo(YewenQuestionDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshAnswer", PostReplyQuestionSuccess.class),
                new SubscriberMethodInfo("updatePraiseAnswer", QuestionDetailsAnswerListEntity.class),
                new SubscriberMethodInfo("updateFontSize", UpdateFontSizeEntity.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(TeamActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", NewTipEvent.class),
        }));

        // upDateUnreadCount runs on the posting thread while the other three run on the main
        // thread. onNewVersion is sticky and takes TokenHolder here, but TokenEntity under
        // UpgradeActivity; each type is checked against its own class.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogined", User.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("upDateUnreadCount", ValueEvent.class),
                new SubscriberMethodInfo("clearUnreaMsgCount", ConstantsBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewVersion", TokenHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // GroupDetailActivity lists six handlers, more than any other class here, all on the main
        // thread, each for a different event type.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAcceptGroupInfoChanged", MuteState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpDataNotice", EmptyResult.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpDataNoticeDelete", EmptyEntry.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpDataGroupUser", EmptyItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpDataNickName", GroupName.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAcceptGroupStateUpdate", IntPair.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SearchGroupFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchingEvent", SearchSectionHeader.class, ThreadMode.MAIN, 0, true),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ChooseShareTargetActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveShareEntity", IShareEntity.class, ThreadMode.POSTING, 0, true),
        }));

        // onCreatPromotion and PromotionDetailsActivity's refreshData both take
        // PostPromotionSuccess on the posting thread, so one post updates both when both are
        // registered.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupPromotionListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onDeletePromotion", DeletePromotion.class),
                new SubscriberMethodInfo("onCreatPromotion", PostPromotionSuccess.class),
        }));

        // ValueCodeBean is listed only here.
        putSubscriberInfo(new SimpleSubscriberInfo(SignCalendarDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserTotalCheckDays", ValueCodeBean.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(PromotionDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshData", PostPromotionSuccess.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SearchTopicFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSearchingEvent", SearchSectionHeader.class, ThreadMode.MAIN, 0, true),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ModelRoomApplySuccessActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGroupJoinStatusChanged", IntPair.class, ThreadMode.MAIN),
        }));

        // GroupFileStub is listed only here and is handled on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(GroupFileDownloadListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshDownloadList", GroupFileStub.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(InteractiveActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("updateNewTips", NewestMessageStatus.class),
        }));

        // If a TokenEntity was sent with postSticky before UpgradeActivity registers, onNewVersion
        // receives it right away; LoadActivity's non-sticky onReceiveToken does not.
        putSubscriberInfo(new SimpleSubscriberInfo(UpgradeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNewVersion", TokenEntity.class, ThreadMode.MAIN, 0, true),
        }));

        // Only onAddressEditEvent is sticky, so a held AddressBean is delivered on registration,
        // while the three area entities come only from later posts.
        putSubscriberInfo(new SimpleSubscriberInfo(AddressEditActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAddressEditEvent", AddressBean.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onAreaProvinceEvent", AreaProvinceEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAreaCityEvent", AreaCityEntity.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAreaCountyEvent", AreaCountyEntity.class, ThreadMode.MAIN),
        }));

        // ReplyCommentQuestionSuccess is listed only here, on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(YewenAnswerDetailsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("refreshAnswerComment", ReplyCommentQuestionSuccess.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ActivityDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogined", User.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GroupListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onGroupJoinStatusChanged", IntPair.class, ThreadMode.MAIN),
        }));

        // CircleFragment takes User and ConstantsBean, like WoGalleryFragment. RearrangeEvent runs
        // on the posting thread, and the other three handlers run on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(CircleFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRearrangeData", RearrangeEvent.class),
                new SubscriberMethodInfo("onUserLogin", User.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExit", ConstantsBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCommunityChanged", CommunityChangedEvent.class, ThreadMode.MAIN),
        }));

        // Four address handlers, all on the main thread, each for a distinct bean type.
        putSubscriberInfo(new SimpleSubscriberInfo(AddressManageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpDataAddressEvent", PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAddressSetDefaultEvent", CodeBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAddressDelEvent", IndexPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAddressDelSuccessEvent", IntBean.class, ThreadMode.MAIN),
        }));

        // WoGalleryFragment handles User and ConstantsBean under its own method names, so changing
        // either event type affects every class listed for it above.
        putSubscriberInfo(new SimpleSubscriberInfo(WoGalleryFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserLoginGallery", User.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExitGallery", ConstantsBean.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces an existing key, so listing a class twice would keep only its later
     * array; all of a class's handlers must sit in one entry.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        // The key is taken from the info object itself, so the class given to SimpleSubscriberInfo
        // is the one lookups must pass.
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this at registration for the subscriber's class and again for each superclass
     * as it walks up the hierarchy looking for handlers.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matching is by exact class: a subclass of a listed class gets null here unless it has
        // its own entry.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        // Both branches return the map's result. A null result tells EventBus there is no index
        // data for this class, and it then finds that class's @Subscribe methods by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
