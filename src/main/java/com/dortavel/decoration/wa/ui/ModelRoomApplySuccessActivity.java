/*
 * Shows a confirmation screen for a group passed in as JSON through the "groupInfo" extra. Gson
 * deserialises the extra. The screen then fills in the name, the "count/limit" member text, the
 * intro and the Glide-loaded image, and marks a full group and the join status. The action button
 * requires login, then opens the group detail or the verify screen depending on JoinStatus. An
 * IntPair event received through EventBus closes the screen.
 */
package com.dortavel.decoration.wa.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupListItemEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelRoomApplySuccessActivity extends BaseCommonActivity {
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.llyt_content)
	LinearLayout llytContent;
	@BindView(R.id.tv_group_action)
	TextView tvGroupAction;
	@BindView(R.id.tv_group_name)
	TextView tvGroupName;
	@BindView(R.id.tv_group_member_count)
	TextView tvGroupMemberCount;
	@BindView(R.id.iv_group_face)
	RoundedImageView ivGroupFace;
	@BindView(R.id.tv_group_desc)
	TextView tvGroupDesc;
	@BindView(R.id.ll_group_info)
	LinearLayout llGroupInfo;

	/**
	 * Stays null when the extra is missing or does not parse. The views then keep their layout
	 * defaults, and action clicks do nothing beyond the login check.
	 */
	private GroupListItemEntity groupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_room_apply_success);
		ButterKnife.bind(this);

		showGroupInfo();
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	private void showGroupInfo() {
		if (getIntent() != null) {
			String groupInfoContent = getIntent().getStringExtra("groupInfo");
			Type groupListItemType = new TypeToken<GroupListItemEntity>() {
			}.getType();
			// Gson returns null for a null string, so a missing extra leaves groupInfo null
			// instead of throwing.
			groupInfo = GsonProvider.getGson().fromJson(groupInfoContent, groupListItemType);
			if (groupInfo != null) {
				int groupMemberCount = groupInfo.MemberCount;
				int groupMemberLimitCount = groupInfo.MemberLimit;
				ButterKnife.apply(tvGroupName, ViewActions.SET_TEXT, groupInfo.GroupName);
				// Example: 30 members with a limit of 50 shows "30/50".
				ButterKnife.apply(tvGroupMemberCount, ViewActions.SET_TEXT, String.format("%s/%s", groupMemberCount, groupMemberLimitCount));
				ButterKnife.apply(tvGroupDesc, ViewActions.SET_TEXT, groupInfo.GroupIntro);
				com.bumptech.glide.Glide.with(this).load(groupInfo.GroupImage).placeholder(R.drawable.ic_default_group).into(ivGroupFace);
				// Stores the GroupId on the action view's tag. The click handler reads groupInfo
				// instead.
				tvGroupAction.setTag(groupInfo.GroupId);
				// The group counts as full when the count reaches the limit. So 50/50 shows the
				// full icon and 49/50 shows none, and a limit of 0 always counts as full.
				boolean isMemberLimit = groupMemberCount >= groupMemberLimitCount;
				if (!isMemberLimit) {
					ButterKnife.apply(tvGroupMemberCount, ViewActions.SET_COMPOUND_DRAWABLE, null);
				} else if (groupMemberCount >= groupMemberLimitCount) {
					Drawable drawable_filled = ContextCompat.getDrawable(this, R.drawable.ic_group_full);
					// The bounds must be set before a drawable can be used as a compound drawable.
					drawable_filled.setBounds(0, 0, drawable_filled.getIntrinsicWidth(), drawable_filled.getIntrinsicHeight());
					ButterKnife.apply(tvGroupMemberCount, ViewActions.SET_COMPOUND_DRAWABLE, drawable_filled);
				}
				// Status 1 sets the button's entry text, 2 enables the button unless the group is
				// full, and 3 shows the review icon and disables the button. Other values leave
				// the layout defaults.
				switch (groupInfo.JoinStatus) {
					case 1://加入
						ButterKnife.apply(tvGroupName, ViewActions.SET_COMPOUND_DRAWABLE, null);
						ButterKnife.apply(tvGroupAction, ViewActions.SET_TEXT, "进入");
						break;
					case 2://未加入
						ButterKnife.apply(tvGroupName, ViewActions.SET_COMPOUND_DRAWABLE, null);
						ButterKnife.apply(tvGroupAction, isMemberLimit ? ViewActions.DISABLED : ViewActions.ENABLED);
						break;
					case 3://待审核
						Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_group_list_examining);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						ButterKnife.apply(tvGroupName, ViewActions.SET_COMPOUND_DRAWABLE, drawable);
						ButterKnife.apply(tvGroupAction, ViewActions.DISABLED);
						break;
				}
			}
		}
	}

	@OnClick({R.id.iv_close, R.id.tv_group_action})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_group_action:
				// Login comes before any group navigation.
				if (!UserSession.isLoggedIn()) {
					Navigator.openLoginDefault(this);
				} else {
					if (groupInfo != null && groupInfo.GroupId > 0) {
						// Only JoinStatus 1 and 2 lead anywhere, and other statuses do nothing on
						// click.
						switch (groupInfo.JoinStatus) {
							case 1:
								Navigator.openGroupDetail(this, groupInfo.GroupId);
								break;
							case 2:
								Navigator.openGroupVerify(this, groupInfo.GroupId, 0);
								break;
						}
					}
				}
				break;
		}
	}

	/**
	 * Runs on the main thread. Any IntPair event closes this screen whatever its contents.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGroupJoinStatusChanged(IntPair event) {
		finish();
	}
}
