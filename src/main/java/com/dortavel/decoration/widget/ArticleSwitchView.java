/*
 * Inflates a bar with two buttons, records which of two categories (0 or 1) was chosen, and
 * restyles the buttons so the chosen one shows the selected background and themed text color. One
 * boolean attribute read at construction swaps both button labels. A click first updates the
 * shared category, then calls the listener with the new index, and only then restyles the buttons.
 */
package com.dortavel.decoration.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dortavel.decoration.R;

/**
 * currentCategory is static, so all instances share it; each view holds its own Context and
 * buttons.
 */
@SuppressLint("ResourceAsColor")
public class ArticleSwitchView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private LayoutInflater mLayoutInflater = null;
	private View mMsgSwitchView = null;
	private Button categoryArticleAll = null;
	private Button categoryArticleAuthor = null;
	public static int currentCategory = 0;
	private boolean isZxbDetail = false;

	public ArticleSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ArticleSwitchView);
		// Index 0 of the ArticleSwitchView styleable is the flag that makes initView load the
		// alternative label strings.
		isZxbDetail = a.getBoolean(0, false);
		a.recycle();

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no root and then attached with addView, so initView has to
		// run afterwards for findViewById to reach the buttons.
		mMsgSwitchView = mLayoutInflater.inflate(
				R.layout.article_switch_view, null, false);
		addView(mMsgSwitchView);
		initView();
	}

	private void initView() {
		categoryArticleAll = (Button) findViewById(R.id.article_all);
		categoryArticleAuthor = (Button) findViewById(R.id.article_author);

		if (isZxbDetail) {
			categoryArticleAll.setText(R.string.zxb_details_title_1);
			categoryArticleAuthor.setText(R.string.zxb_details_title_2);
		}
		categoryArticleAll.setOnClickListener(this);
		categoryArticleAuthor.setOnClickListener(this);
	}

	public interface OnArticleSwitchEventListener {
		boolean onArticleSwitchEvent(ArticleSwitchView view, int chooseIndex);
	}

	protected OnArticleSwitchEventListener mListener;

	public void setOnArticleSwitchEventListener(
			OnArticleSwitchEventListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A click from any other view leaves currentCategory unchanged, so the listener still
		// hears the previous index.
		if (v == categoryArticleAll) {
			currentCategory = 0;
		} else if (v == categoryArticleAuthor) {
			currentCategory = 1;
		}
		mListener.onArticleSwitchEvent(this, currentCategory);
		switchCategory(currentCategory);
	}

	/**
	 * The branches below test the static field through this.currentCategory, not the argument of
	 * the same name.
	 */
	public void switchCategory(int currentCategory) {
		// Both buttons are reset to a transparent background and white text first, so only one
		// ends up highlighted. A category other than 0 or 1 leaves both plain.
		categoryArticleAll.setBackgroundColor(0);
		categoryArticleAuthor.setBackgroundColor(0);
		int switchViewTextColor = mContext.getResources().getColor(R.color.status_bar_switch_view_text_color);
		categoryArticleAll.setTextColor(0xffffffff);
		categoryArticleAuthor.setTextColor(0xffffffff);
		if (this.currentCategory == 0) {
			categoryArticleAll.setBackgroundResource(R.drawable.article_switch_view_select);
			categoryArticleAll.setTextColor(switchViewTextColor);
		} else if (this.currentCategory == 1) {
			categoryArticleAuthor.setBackgroundResource(R.drawable.article_switch_view_select);
			categoryArticleAuthor.setTextColor(switchViewTextColor);
		}
	}

}
