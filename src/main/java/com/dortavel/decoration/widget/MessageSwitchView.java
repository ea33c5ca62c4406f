/*
 * Shows a tab strip of four message categories, each with a button and a push-tip marker, inflated
 * from a layout and added as this container's child. A click maps the button to an index 0–3 and
 * stores it in the static currentCategory. onClick then notifies the listener and calls
 * switchCategory, which clears every button's highlight, highlights the chosen button and hides
 * its tip. currentCategory and mContext are static, so all instances share them, and the most
 * recently constructed instance supplies the Context.
 */
package com.dortavel.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.util.Logger;

/**
 * 类名称：MessageSwitchView 
 * 类描述：消息类型切换 
 */
@SuppressLint("ResourceAsColor")
public class MessageSwitchView extends FrameLayout implements View.OnClickListener {
	/**
	 * Must be set through setOnMessageSwitchEventListener before any button is clicked, because
	 * onClick calls it without checking.
	 */
	protected OnMessageSwitchEventListener mListener;
	
	/**
	 * Static: each constructor overwrites it, and switchCategory reads colour resources through
	 * it.
	 */
	private static Context mContext = null;
	
	private LayoutInflater mLayoutInflater = null;
	
	private View mMsgSwitchView = null;
	
	/**
	 * Static, so an index chosen in one instance is visible to all of them; switchCategory reads
	 * its argument and never writes this field.
	 */
	public static int currentCategory = 0; //当前类型,默认为我关注的，0:我关注的；1:文章；2:装修群；3:私信
	
	/**
	 * These belong to each instance. onClick recognises the buttons of its own
	 * instance.
	 */
	private Button categoryMyConcern = null;
	private Button categoryArticle = null;
	private Button categoryDecorationGroup = null;
	private Button categoryPrivateMessage = null;
	
	//消息推送提示
	private TextView myConcernPushTip = null;
	private TextView articlePushTip = null;
	private TextView decorationGroupPushTip = null;
	private TextView privateMessagePushTip = null;
	
	
	public MessageSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		//开启一个LayoutInflater
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//将布局转换成View
		mMsgSwitchView = mLayoutInflater.inflate(R.layout.msg_switch_view, null , false);

		//添加View到当前容器
		addView(mMsgSwitchView);


		// Runs after addView because findViewById searches this container's children.
		initView();
	}
	
	/**
	 * 函数名称：initView
	 * 函数功能：非配View给具体的对象
	 */
	private void initView(){
		// Each of these IDs must exist in the inflated layout, since the listeners set below
		// dereference the buttons.
		categoryMyConcern = (Button)findViewById(R.id.msg_category_my_concern);
		categoryArticle = (Button)findViewById(R.id.msg_category_article);
		categoryDecorationGroup = (Button)findViewById(R.id.msg_category_decoration_group);
		categoryPrivateMessage = (Button)findViewById(R.id.msg_category_private_message);
		
		myConcernPushTip = (TextView)findViewById(R.id.my_concern_push_tip);
		articlePushTip = (TextView)findViewById(R.id.article_push_tip);
		decorationGroupPushTip = (TextView)findViewById(R.id.decoration_group_push_tip);
		privateMessagePushTip = (TextView)findViewById(R.id.private_message_push_tip);
		
		categoryMyConcern.setOnClickListener(this);
		categoryArticle.setOnClickListener(this);
		categoryDecorationGroup.setOnClickListener(this);
		categoryPrivateMessage.setOnClickListener(this);
	}
	
	/**
	 * 函数名称：setOnMessageSwitchEventListener
	 * 函数功能：监听接口，用于监听点击状态的切换等操作
	 * @param listener
	 */
	public void setOnMessageSwitchEventListener(OnMessageSwitchEventListener listener) {
        mListener = listener;
    }
	
	@Override
	public void onClick(View v) {	
		// Buttons are matched by identity. A view that is none of the four leaves currentCategory
		// unchanged, and the listener is still called with the old value.
		if (v == categoryMyConcern) {
			currentCategory = 0;
		} else if (v == categoryArticle) {
			currentCategory = 1;
		} else if (v == categoryDecorationGroup) {
			currentCategory = 2;
		} else if (v == categoryPrivateMessage) {
			currentCategory = 3;
		}
		// 触发监听器的点击事件
		mListener.onMessageSwitchEvent(this, currentCategory);	
		// 处理之后，调用状态切换方法
		switchCategory(currentCategory);
	}
	
	/**
	 * 函数名称：switchCategory
	 * 函数功能：切换不同类别的状态和选中效果
	 * @param category
	 * void
	 */
	public void switchCategory(int category) {		
		// All four are reset first so that only the chosen button ends up highlighted.
		categoryMyConcern.setBackgroundColor(0); //因所有的容器标题都将变为透明的背景色
		categoryArticle.setBackgroundColor(0);
		categoryDecorationGroup.setBackgroundColor(0);
		categoryPrivateMessage.setBackgroundColor(0);
		
		// 初始化按钮文本颜色
		int switchViewTextColor = mContext.getResources().getColor(R.color.status_bar_switch_view_text_color);
		
		categoryMyConcern.setTextColor(switchViewTextColor);
		categoryArticle.setTextColor(switchViewTextColor);
		categoryDecorationGroup.setTextColor(switchViewTextColor);
		categoryPrivateMessage.setTextColor(switchViewTextColor);
		
		// The highlight follows the given category.
		if (0 == category) { //我关注的
			// An index outside 0–3 matches no branch, leaving every button in its reset state.
			categoryMyConcern.setBackgroundResource(R.drawable.msg_switch_view_select);
			categoryMyConcern.setTextColor(0xffffffff); //白色
			myConcernPushTip.setVisibility(View.INVISIBLE);
		} else if (1 == category) { //文章
			categoryArticle.setBackgroundResource(R.drawable.msg_switch_view_select);
			categoryArticle.setTextColor(0xffffffff);
			articlePushTip.setVisibility(View.INVISIBLE);
		} else if (2 == category) { //装修群
			categoryDecorationGroup.setBackgroundResource(R.drawable.msg_switch_view_select);
			categoryDecorationGroup.setTextColor(0xffffffff);
			decorationGroupPushTip.setVisibility(View.INVISIBLE);
		} else if (3 == category) { //私信
			categoryPrivateMessage.setBackgroundResource(R.drawable.msg_switch_view_select);
			categoryPrivateMessage.setTextColor(0xffffffff);
			privateMessagePushTip.setVisibility(View.INVISIBLE);
		}
		
		// For 0–3 this repeats the hiding done above; any other index hides all four tips.
		delCategoryPushTip(category);
		
		return;
	}
	
	/**
	 * 函数名称：delCategoryPushTip
	 * 函数功能：隐藏不同消息类型的提示标识（红点），切换标题时，红点消失
	 * @param category
	 * void
	 */
	public void delCategoryPushTip(int category) {
		Logger.v(">>>>> updateCategoryPushTip category : " + category);
		
		if (category == 0) { //我关注的
			myConcernPushTip.setVisibility(View.INVISIBLE);			
		} else if (category == 1) { //文章
			articlePushTip.setVisibility(View.INVISIBLE);
		} else if (category == 2) { //装修群
			decorationGroupPushTip.setVisibility(View.INVISIBLE);
		} else if (category == 3) { //私信
			privateMessagePushTip.setVisibility(View.INVISIBLE);
		} else { //隐藏全部标题的提示圆点
			// Reached for any index other than 0–3; for example, -1 clears every marker.
			myConcernPushTip.setVisibility(View.INVISIBLE);
			articlePushTip.setVisibility(View.INVISIBLE);
			decorationGroupPushTip.setVisibility(View.INVISIBLE);
			privateMessagePushTip.setVisibility(View.INVISIBLE);
		}
		
		return;
	}
	
	/**
	 * 接口名字：OnMessageSwitchEventListener
	 * 功能描述：用于处理点击事件的监听
	 */
	public interface OnMessageSwitchEventListener {
		/**
		 * onClick ignores the returned boolean.
		 */
		public boolean onMessageSwitchEvent(MessageSwitchView sender, int category);
	}

}
