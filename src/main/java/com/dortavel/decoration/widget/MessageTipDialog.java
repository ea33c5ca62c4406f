/*
 * Builds a two-button message dialog. The constructor stores the title, message and button texts
 * and inflates the layout immediately, and onCreate installs that view as the content. An empty
 * button text hides that button and the divider; each visible button forwards its click to the
 * OnSelectListener.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;

/**
 * 功能描述：显示消息的dialog
 */
public class MessageTipDialog extends Dialog {
	private TextView tv_title;
	private TextView tv_message_content;
	private Button btn_left, btn_right;
	private ImageView iv_line;
	private String title;
	private String messageTips;
	private String strBtnLeft;
	private String strBtnRight;
	private View view;
	private Context mContext;
	OnSelectListener mSelectListener;
	/**
	 * theme is passed to Dialog as its style resource, and null strings are shown as blank text.
	 */
	public MessageTipDialog(Context context,int theme,String title,String messageTips,String strBtnLeft,String strBtnRight) {
		super(context, theme);
		this.mContext = context;
		this.title = title;
		this.messageTips = messageTips;
		this.strBtnLeft = strBtnLeft;
		this.strBtnRight = strBtnRight;
		initView();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// view already exists because initView ran in the constructor.
		setContentView(view);
	}
	

	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_message_tip_dialog, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_right = (Button) view.findViewById(R.id.btn_right);
		iv_line = (ImageView) view.findViewById(R.id.iv_line);
		// 判断按钮上面的是否为空，如果为空则设置为GONE
		if (strBtnLeft != null && strBtnLeft.equals("")) {
			btn_left.setVisibility(View.GONE);
			// Hiding either button also removes the divider.
			iv_line.setVisibility(View.GONE);
		}
		if (strBtnRight != null && strBtnRight.equals("")) {
			btn_right.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
		}
		tv_title.setText(title);
		tv_message_content.setText(messageTips);
		btn_left.setText(strBtnLeft);
		btn_right.setText(strBtnRight);
		btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Click handling is left entirely to the listener, which must be set before a
				// button is pressed; the dialog is not dismissed here.
				mSelectListener.ClickBtnLeft();
			}
		});

		btn_right.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSelectListener.ClickBtnRight();
			}
		});

	}

	public void setOnSelectListener(OnSelectListener e) {
		mSelectListener = e;
	}

	public interface OnSelectListener {
		public void ClickBtnLeft();
		public void ClickBtnRight();
	}

}
