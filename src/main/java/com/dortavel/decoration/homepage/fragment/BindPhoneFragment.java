/*
 * Drives a phone-binding screen that reuses the login layout. A mode read from the arguments picks
 * the title, the button text and which UserApi call the submit button makes. The user types a
 * phone number and requests an SMS or voice code through SystemApi, and the shared
 * sendCodeCallback locks both code buttons while a request or the 60-second countdown is running.
 * Submitting sends phone and code to changePhone, bindPhone or oauthBindPhone. The first replies
 * to bindPhoneCallback, which stores the new phone on the current user; the other two reply to
 * verifyCodeCallback, which logs the returned user in.
 */
package com.dortavel.decoration.homepage.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.SimpleDataEntity;
import com.dortavel.decoration.api.entity.VerifyCodeLoginEntity;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.base.view.DataReceiver;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.bean.MarkerBean;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.InputValidator;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 *
 * 更换手机
 */
public class BindPhoneFragment extends BaseCommonFragment
{
	@BindView(R.id.tv_login_title)
	TextView mTvLoginTitle;
	@BindView(R.id.iv_login_phone_icon)
	ImageView mIvLoginPhoneIcon;
	@BindView(R.id.et_login_phone)
	EditText mEtLoginPhone;
	@BindView(R.id.iv_login_clean_number)
	ImageView mIvLoginCleanNumber;
	@BindView(R.id.view_login_phone_divider)
	View mViewLoginPhoneDivider;
	@BindView(R.id.tv_login_code)
	TextView mTvLoginCode;
	@BindView(R.id.iv_login_code_icon)
	ImageView mIvLoginCodeIcon;
	@BindView(R.id.et_login_code)
	EditText mEtLoginCode;
	@BindView(R.id.iv_login_clean_code)
	ImageView mIvLoginCleanCode;
	/**
	 * Hidden in initViews because the code field here takes plain digits and has nothing to
	 * reveal.
	 */
	@BindView(R.id.cb_login_eye_password)
	CheckBox mCbLoginEyePassword;
	/**
	 * Shown by showCodeError and hidden again on every edit of the code field.
	 */
	@BindView(R.id.tv_login_code_error)
	TextView mTvLoginCodeError;
	@BindView(R.id.tv_login_voice)
	TextView mTvLoginVoice;
	@BindView(R.id.tv_login_register_notice)
	TextView mTvLoginRegisterNotice;
	@BindView(R.id.tv_login_login)
	TextView mTvLoginLogin;
	@BindView(R.id.tv_login_switch)
	TextView mTvLoginSwitch;

	/**
	 * Only the ordinal of the chosen constant is saved under "flag", so reordering these constants
	 * changes which mode an existing argument bundle selects.
	 */
	public static enum BindType
	{
		OTHER, ACCOUNT_BINDPHONE, OAUTH_BINDPHONE
	}

	/**
	 * Inflated once and kept for the life of the fragment instance; later onCreateView calls
	 * detach it from its old parent and return it again.
	 */
	private View rootView;
	/**
	 * Bound to the looper of the thread that constructs the fragment; it runs countdownRunnable
	 * and is cleared in onDestroy.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only by sendVoiceCode so that a successful send shows the phone-call notice dialog; both
	 * outcomes of sendCodeCallback reset it to false.
	 */
	private boolean codeRequested;
	/**
	 * Ordinal of a BindType; it stays 0, which is OTHER, when the arguments lack "flag", as with
	 * the no-argument newInstance.
	 */
	private int mode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_login, container, false);
			ButterKnife.bind(this, rootView);
			initViews();
		}
		else
		{
			// Android will not add a view that still has a parent, so the kept view is detached
			// first; removeAllViews clears every child of that old parent, not only this view.
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null)
			{
				parent.removeAllViews();
			}
		}
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The inflated view is kept when the view is rebuilt, so pending replies and the countdown
		// go on through a rebuild. Cancelling both callbacks and clearing the handler here stops
		// them once the fragment itself is gone.
		bindPhoneCallback.cancel();
		sendCodeCallback.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * BindType.OTHER 只绑定手机号的情况 ; BindType.ACCOUNT_BINDPHONE 账号密码
	 * ;BindType.OAUTH_BINDPHONE 三方登陆
	 */
	public static BindPhoneFragment newInstance(BindType bindType, String username, String password)
	{
		// Stores the mode ordinal plus the account credentials that submitBindPhone reads back in
		// ACCOUNT_BINDPHONE mode.
		Bundle bundle = new Bundle();
		bundle.putInt("flag", bindType.ordinal());
		bundle.putString("username", username);
		bundle.putString("password", password);
		BindPhoneFragment fragment = new BindPhoneFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * BindType.OTHER 只绑定手机号的情况 ; BindType.ACCOUNT_BINDPHONE 账号密码
	 * ;BindType.OAUTH_BINDPHONE 三方登陆
	 */
	public static BindPhoneFragment newInstance(BindType bindType, String openId, int platformId, String unionId)
	{
		// Stores the third-party identifiers read back in OAUTH_BINDPHONE mode; unionId may be
		// null, which is also the default submitBindPhone falls back to.
		Bundle bundle = new Bundle();
		bundle.putInt("flag", bindType.ordinal());
		bundle.putString("openId", openId);
		bundle.putInt("platformId", platformId);
		bundle.putString("unionId", unionId);
		BindPhoneFragment fragment = new BindPhoneFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Leaves the bundle empty, so onCreate reads mode 0 and the screen runs as OTHER, calling
	 * changePhone on submit.
	 */
	public static BindPhoneFragment newInstance()
	{
		Bundle bundle = new Bundle();
		BindPhoneFragment fragment = new BindPhoneFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			// Read in onCreate, which runs before onCreateView, so initViews already sees the
			// final mode.
			mode = getArguments().getInt("flag", 0);
		}
	}

	private void initViews()
	{
		ButterKnife.apply(mTvLoginTitle, ViewActions.SET_TEXT, "绑定手机号");
		// The title shows only in OTHER mode; sendCodeCallback reapplies this same rule after a
		// successful send.
		mTvLoginTitle.setVisibility(mode == BindType.OTHER.ordinal() ? View.VISIBLE : View.GONE);
		ButterKnife.apply(mTvLoginLogin, ViewActions.SET_TEXT, mode == BindType.OTHER.ordinal() ? "确定" :
			"绑 定");
		ButterKnife.apply(Arrays.asList(mTvLoginSwitch, mTvLoginRegisterNotice, mTvLoginCodeError,
			mIvLoginCleanCode, mIvLoginCleanNumber), ViewActions.INVISIBLE);
		ButterKnife.apply(mCbLoginEyePassword, ViewActions.GONE);
		mEtLoginPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEtLoginCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Six digits is also the exact length the text watchers demand before enabling the submit
		// button.
		mEtLoginCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}

	private void submitBindPhone()
	{
		final String phone = mEtLoginPhone.getText().toString();
		String code = mEtLoginCode.getText().toString();
		/**
		 *
		 * BindType.OTHER 只绑定手机号的情况 ; BindType.ACCOUNT_BINDPHONE 账号密码
		 * ;BindType.OAUTH_BINDPHONE 三方登陆
		 */
		if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code))
		{
			// Empty phone or code makes the click do nothing. OTHER replies to bindPhoneCallback,
			// while the two login modes reply to verifyCodeCallback, which logs the returned user
			// in.
			if(mode == BindType.OTHER.ordinal())
			{
				UserApi.changePhone(phone, code, bindPhoneCallback);
			}
			else if(mode == BindType.ACCOUNT_BINDPHONE.ordinal())
			{
				UserApi.bindPhone(phone, code, getArguments().getString("username", ""), getArguments()
					.getString("password", ""), verifyCodeCallback);
			}
			else if(mode == BindType.OAUTH_BINDPHONE.ordinal())
			{
				UserApi.oauthBindPhone(phone, code, getArguments().getString("openId", ""), getArguments()
					.getInt("platformId", 0), getArguments().getString("unionId", null), verifyCodeCallback);
			}
		}
	}

	private void sendVoiceCode()
	{
		String phone = mEtLoginPhone.getText().toString().trim();
		if(InputValidator.isPhoneValid(phone))
		{
			// Set before the request so the success handler knows this was a voice code and shows
			// the call notice.
			codeRequested = true;
			SystemApi.sendVoiceValidCode(phone, 0, sendCodeCallback);
		}
		else
		{
			Navigator.showMessage(getContext(), "手机号码格式不正确");
		}
	}

	private void sendSmsCode()
	{
		String phone = mEtLoginPhone.getText().toString().trim();
		if(InputValidator.isPhoneValid(phone))
		{
			// Same request and callback as the voice path, but codeRequested stays false, so no
			// dialog follows.
			SystemApi.sendValidCode(phone, 0, sendCodeCallback);
		}
		else
		{
			Navigator.showMessage(getContext(), "手机号码格式不正确");
		}
	}

	@OnClick({ R.id.tv_login_code, R.id.tv_login_login, R.id.tv_login_voice, R.id.iv_login_clean_number,
		R.id.iv_login_clean_code })
	void onClickView(View view)
	{
		switch(view.getId())
		{
		case R.id.tv_login_code:
			sendSmsCode();
			break;
		case R.id.tv_login_login:
			submitBindPhone();
			break;
		case R.id.iv_login_clean_number:
			mEtLoginPhone.setText("");
			break;
		case R.id.iv_login_clean_code:
			mEtLoginCode.setText("");
			break;
		case R.id.tv_login_voice:
			// Records an analytics event through Baidu StatService before requesting the voice
			// code.
			StatService.onEvent(getActivity(), "19", "语音验证（绑定）");
			sendVoiceCode();
			break;
		}
	}

	@OnTextChanged(value = R.id.et_login_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onAfterPhoneChanged(CharSequence text)
	{
		ButterKnife.apply(mIvLoginCleanNumber, text.length() != 0 ? ViewActions.VISIBLE : ViewActions.GONE);
		String code = mEtLoginCode.getText().toString();
		// Example: a valid phone with code "12345" keeps the button disabled; typing the sixth
		// digit enables it, and deleting a phone digit so the number fails InputValidator disables
		// it again.
		ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED,
			code.length() == 6 && InputValidator.isPhoneValid(text));
	}

	@OnTextChanged(value = R.id.et_login_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onAfterCodeChanged(CharSequence text)
	{
		ButterKnife.apply(mIvLoginCleanCode, text.length() != 0 ? ViewActions.VISIBLE : ViewActions.GONE);
		// Any edit hides the label that showCodeError raised, but the text colour it set stays.
		ButterKnife.apply(mTvLoginCodeError, ViewActions.INVISIBLE);
		String phone = mEtLoginPhone.getText().toString();
		ButterKnife.apply(mTvLoginLogin, ViewActions.ENABLED,
			text.length() == 6 && InputValidator.isPhoneValid(phone));
	}

	private void showCodeError()
	{
		// Only the colour and the label change; the entered code is left in place.
		mEtLoginCode.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15));
		ButterKnife.apply(mTvLoginCodeError, ViewActions.VISIBLE);
	}

	/**
	 * Shared by the SMS and voice requests, so both buttons are locked and unlocked together.
	 */
	private ApiCallback sendCodeCallback = new ApiCallback()
	{
		// The Gson type for the generic envelope is built once per callback instance.
		private final Type type = new TypeToken<JsonResponseEntity<SimpleDataEntity, Object>>()
		{}.getType();

		@Override
		public void onResponse(Object result)
		{
			onSuccess((String)result);
		}

		@Override
		public void onStart()
		{
			super.onStart();
			// Both buttons stay disabled until the reply. A ResultCode of 1 hands them to
			// countdownRunnable, and any other code re-enables them at once.
			ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "正在获取...");
			ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.ENABLED, false);
		}

		public void onSuccess(String json)
		{
			JsonResponseEntity data = GsonProvider.getGson().fromJson(json, type);
			if(((SimpleDataEntity)data.Data).ResultCode == 1)
			{
				handler.post(countdownRunnable);
				ButterKnife.apply(mTvLoginTitle, mode == BindType.OTHER.ordinal() ? ViewActions.VISIBLE :
					ViewActions.GONE);
				if(codeRequested)
				{
					new AlertDialog.Builder(getContext()).setMessage("验证码将以400开头的电话通知您，请注意接听")
						.setPositiveButton("知道了", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).create().show();
				}
			}
			else
			{
				ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
				ButterKnife
					.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.ENABLED, true);
			}
			// The server message is shown for both results.
			Navigator.showMessage(getActivity(), ((SimpleDataEntity)data.Data).ResultMessage);
			codeRequested = false;
		}

		@Override
		public void onFailure(Throwable throwable)
		{
			// An ApiException carries a message to show; any other throwable is reported as a
			// network failure.
			if(throwable instanceof ApiException)
			{
				Navigator.showMessage(getContext(), throwable.getMessage());
			}
			else
			{
				NetworkUtils.showNetworkError(getContext());
			}
			ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
			ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.ENABLED, true);
			codeRequested = false;
		}
	};

	private ApiCallback verifyCodeCallback = new ApiCallback()
	{
		@Override
		public void onResponse(Object result)
		{
			onSuccess((String)result);
		}

		public void onSuccess(String json)
		{
			Type type = new TypeToken<JsonResponseEntity<VerifyCodeLoginEntity, Object>>()
			{}.getType();
			JsonResponseEntity<VerifyCodeLoginEntity, Object> result = GsonProvider.getGson().fromJson(json, type);

			VerifyCodeLoginEntity entity = result.Data;
			// Only codes 1 and 4 have their own branch; every other code just shows the server's
			// message.
			switch(entity.ResultCode)
			{
			case 1:
				// The returned entity is turned into a User, stored as current and logged in
				// before the screen switches to home.
				UserStore userStore = new UserStore();
				User user = VerifyCodeLoginEntity.toUser(entity);
				userStore.replaceCurrent(user);
				UserSession.login(user);
				// Skips navigation when the reply arrives after the fragment left its activity;
				// the user is still saved and logged in.
				if(isAdded() && getActivity() != null)
				{
					Navigator.openHome(getActivity());
					getActivity().finish();
				}
				break;
			case 4:
				// A reply that comes after the fragment was detached has no context to mark the code with.
				if(isAdded())
				{
					showCodeError();
				}
				break;
			default:
				Navigator.showMessage(getContext(), entity.ResultMessage);
				break;
			}
		}

		@Override
		public void onFailure(Throwable throwable)
		{
			if(throwable instanceof ApiException)
			{
				Navigator.showMessage(getContext(), throwable.getMessage());
			}
			else
			{
				NetworkUtils.showNetworkError(getContext());
			}
		}
	};

	private ApiCallback bindPhoneCallback = new ApiCallback()
	{
		@Override
		public void onResponse(Object result)
		{
			onSuccess((String)result);
		}

		public void onSuccess(String json)
		{
			// Parsed against the raw envelope only to read Message; the phone update below runs
			// whatever the reply holds.
			JsonResponseEntity response = GsonProvider.getGson().fromJson(json, JsonResponseEntity.class);
			Navigator.showMessage(getContext(), response.Message);
			User user = UserSession.getCurrentUser();
			if(user != null)
			{
				// Takes the phone from the input field as it reads now, trimmed, not from the
				// request that was sent.
				user.setPhone(mEtLoginPhone.getText().toString().trim());
				UserStore store = new UserStore();
				store.save(user);
				// Posts a MarkerBean on the default EventBus so subscribers can react to the saved
				// phone.
				EventBus.getDefault().post(new MarkerBean());
			}
			// Lets a host activity that implements DataReceiver react, passing this fragment as
			// the argument.
			FragmentActivity activity = getActivity();
			if(activity instanceof DataReceiver)
			{
				((DataReceiver)activity).dispatch(BindPhoneFragment.this);
			}
		}

		@Override
		public void onFailure(Throwable throwable)
		{
			if(throwable instanceof ApiException)
			{
				Navigator.showMessage(getContext(), throwable.getMessage());
			}
			else
			{
				NetworkUtils.showNetworkError(getContext());
			}
		}
	};

	private Runnable countdownRunnable = new Runnable()
	{
		// Lives in the single runnable instance, so it carries over between requests and goes back
		// to 60 only when a countdown finishes.
		private int secondsLeft = 60;

		@Override
		public void run()
		{
			// Trace: starting at 60, the label shows 60s, then 59s and so on down to 1s, one step
			// per second. The next run finds 0, restores the button text, enables both buttons and
			// resets the counter, about 60 seconds after the first tick.
			if(secondsLeft > 0)
			{
				ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "再次获取" + (secondsLeft--) + "s");
				// Disabling on every tick keeps both buttons locked even if something enabled them
				// in between.
				ButterKnife.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.ENABLED, false);
				handler.postDelayed(this, 1000);
			}
			else
			{
				ButterKnife.apply(mTvLoginCode, ViewActions.SET_TEXT, "获取验证码");
				ButterKnife
					.apply(Arrays.asList(mTvLoginCode, mTvLoginVoice), ViewActions.ENABLED, true);
				secondsLeft = 60;
			}
		}
	};
}
