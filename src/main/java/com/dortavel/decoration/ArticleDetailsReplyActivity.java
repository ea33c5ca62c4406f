/*
 * Shows a reply box for a comment on the item given by the "bbsId" extra. The replied-to user
 * name, content, time and id also come from extras. Before use, every face image tag in the quoted
 * content is rewritten to [face:N]. On send, the typed text is converted by dealCommentContent,
 * URL-encoded and passed with the quote fields to ArticleDetailsFetcherV2.replyArticle, whose
 * callbacks report the outcome. The face picker and the keyboard are toggled against each other
 * with isFaceOpen, and touching view_white closes the screen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.fetcher.ArticleDetailsFetcherV2;
import com.dortavel.decoration.ui.FaceChooseRelativeLayout;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.UIHelper;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回复个人美居详情评论
 */
public class ArticleDetailsReplyActivity extends Activity implements View.OnClickListener{

	private EditText tv_comment_repalay; //评论语
	private View view;
	private View view_white;
	private TextView tv_face;
	private Button btn_send_replay; //回复--发送
	private FaceChooseRelativeLayout ll_facechoose;//表情选择
	
	private int bbsId;  //文章id
	private String userName = ""; //要回复的人的会员名
	private String content = ""; //要回复的人的内容
	private String time = "";
	private String replyContent = "[quote]<span>[${replyQuote.name}](${replyQuote.date})</span>${replyQuote.content}[/quote]";
	/**
	 * Matches a face image tag whose file name is one or two digits followed by .gif; passUrlToUbb
	 * uses it.
	 */
	private String emojiStr = "<img src=\"http://static.forum.example/bbs/face/[0-9]{1,2}\\.gif\" border=\"0\" />";
	private String imageStr = "<img src=\"[a-zA-z]+://[^\\s]*\\.[a-zA-z]*\" width=\"[0-9]*\" height=\"[0-9]*\" />";
	private Activity mContext = this;
	
	private InputMethodManager imm;//软键盘管理
	private ArticleDetailsFetcherV2 articleDetailsFetcher;
	
	
	private boolean isFaceOpen;
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details_replay);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
		initData();
	}

	private void initData() {
		articleDetailsFetcher = new ArticleDetailsFetcherV2(mContext);
		
		bbsId = getIntent().getIntExtra("bbsId", 0);
		// The extras replace the empty-string defaults.
		userName = getIntent().getStringExtra("userName");
		content = getIntent().getStringExtra("content");
		
		// Only the quoted content is rewritten here; the user name and time are passed on as
		// received.
		content = passUrlToUbb(content);
		Log.i("huifu", "content:"+content);
		
		time = getIntent().getStringExtra("time");
		id = getIntent().getIntExtra("id", 0);
		
		Log.i("huifu", "userName:"+userName);
		Log.i("huifu", "time:"+time);
		// Only the hint names the person being replied to; the text box itself starts empty.
		tv_comment_repalay.setHint("回复 : " + userName);
	}
	
	// 将表情图片标签替换为 [face:编号] 形式
	private String passUrlToUbb(String content){
    	Pattern pattern = Pattern.compile(emojiStr);
    	Matcher matcher = pattern.matcher(content);
    	// The matcher scans the original string, so replacing text in content does not disturb
    	// later finds. The replace call also swaps every repeat of the same tag at once.
    	while(matcher.find()){
    		String temp = matcher.group();
    		int end = temp.indexOf(".gif");
    		if(end>-1){
    			int start = temp.lastIndexOf("/", end);
    			if(start>-1){
    				// Takes the characters between the last "/" before ".gif" and ".gif". For
    				// example, a tag ending in "/12.gif" becomes [face:12].
    				temp = temp.substring(start+1,end);
        			content = content.replace(matcher.group(), "[face:"+temp+"]");
    			}
    		}
    	}
    	return content;
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so Back is reported as handled in both of its branches.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isFaceOpen) {
				ll_facechoose.hideFaceView();
				isFaceOpen = !isFaceOpen;
			} else {
				finish();
				overridePendingTransition(0, R.anim.slide_out_to_bottom);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void initUI() {
		tv_comment_repalay = (EditText) findViewById(R.id.tv_comment_repalay);
		view = findViewById(R.id.view);
		view_white = findViewById(R.id.view_white);
		// Any touch on this view finishes the screen, and returning false does not consume the
		// event.
		view_white.setOnTouchListener(finishOnTouchListener);
		
		tv_face = (TextView) findViewById(R.id.tv_face);
		btn_send_replay = (Button) findViewById(R.id.btn_send_replay);
		
		ll_facechoose = (FaceChooseRelativeLayout) findViewById(R.id.ll_facechoose);
		ll_facechoose.setSelectedListener(mListener);
		
		tv_comment_repalay.setOnClickListener(this);
		tv_face.setOnClickListener(this);
		btn_send_replay.setOnClickListener(this);
	}
	
	/** 
	 * 触摸空白处关闭界面
	 * */
	private View.OnTouchListener finishOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mContext.finish();
			return false;
		}
	};
	
	
	// 弹出输入框
	private void showInput() {
		if (!imm.isActive()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 隐藏输入框
	private void hideInput() {
		if (imm.isActive()) {
			// Uses the window token of the view field.
			imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_repalay:
			if (isFaceOpen) {
				ll_facechoose.setVisibility(View.GONE);
				isFaceOpen = !isFaceOpen;
			}
			showInput();
			break;
		case R.id.tv_face:
			// Closing the picker here also brings the keyboard back.
			isFaceOpen = !isFaceOpen; // 显示表情
			if (isFaceOpen) {
				hideInput();
				ll_facechoose.setVisibility(View.VISIBLE);
			} else {
				showInput();
				ll_facechoose.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_send_replay:
			// This local shadows the content field, which still holds the quoted text and is read
			// below as this.content.
			String content = tv_comment_repalay.getText().toString().trim(); // 评论语
			if (TextUtils.isEmpty(content)) {
				UIHelper.showToastShort(mContext, "请输入评论");
			} else {
				// Stays disabled until a reply callback fires.
				btn_send_replay.setClickable(false);
				
				// The one-argument URLEncoder.encode uses the platform's default charset.
				content = URLEncoder.encode(EmoticonUtil.dealCommentContent(content));
				Log.i("回复案例@@@", "content:"+this.content);

				// Sends the encoded reply with the quote's id, user name, converted content and
				// time.
				articleDetailsFetcher.replyArticle(bbsId, content,id,userName,this.content,time,replyArticleLisener);
			}
			break;
		}
	}
	
	private ArticleDetailsFetcherV2.OnReplyArticleLisener replyArticleLisener = new ArticleDetailsFetcherV2.OnReplyArticleLisener() {//回复个人美居
		@Override
		public void onSuccess() {
			UIHelper.showToastShort(mContext, "回复成功");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			// Runs after finish, and a failed reply also re-enables the button so the user can
			// resend.
			btn_send_replay.setClickable(true);
		}

		@Override
		public void onFailed() {
			UIHelper.showToastShort(mContext, "回复失败");
			btn_send_replay.setClickable(true);
		}
	};
	
	/**
     * 表情选择监听器设置
     */
    private FaceChooseRelativeLayout.OnCorpusSelectedListener mListener = new FaceChooseRelativeLayout.OnCorpusSelectedListener() {
        @Override
        public void onCorpusSelected(EmoticonItem emoji) {
        	try{
        		Bitmap bitmap = EmoticonUtil.getImage(mContext, emoji.getUrl());
        		BitmapDrawable drawable = new BitmapDrawable(bitmap);
        		int size = DensityUtil.dip2px(mContext, 24);
        		drawable.setBounds(0, 0, size , size);
        		ImageSpan imageSpan = new ImageSpan(drawable);
        		String str = emoji.getEmoticon();
        		str = EmoticonUtil.expressionFormat(str);
        		SpannableString spanString = new SpannableString(str);
        		spanString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		tv_comment_repalay.append(spanString);
        		
        		if(bitmap.isRecycled()){
        			bitmap.recycle();
        		}
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
        
        @Override
        public void onCorpusDeleted() {
            int selection = tv_comment_repalay.getSelectionStart();
            String text = tv_comment_repalay.getText().toString();
            // Same backward delete as the comment screen: a trailing "}" removes back to the last
            // "{", anything else removes one character, and position 0 does nothing.
            if (selection > 0) {
                String lastChar = text.substring(selection - 1, selection);
                if ("}".equals(lastChar)) {
                    int start = text.lastIndexOf("{", selection - 1);
                    if (start < 0) {
                        start = selection - 1;
                    }
                    int end = selection;
                    tv_comment_repalay.getText().delete(start, end);
                } else {
                    tv_comment_repalay.getText().delete(selection - 1, selection);
                }
            }
        }
    };
}
