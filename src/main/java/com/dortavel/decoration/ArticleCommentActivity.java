/*
 * Collects a comment for the item given by the "bbsid" extra, optionally with photos, and posts
 * it. On send, each picked photo is shrunk and Base64-encoded. The photos are then uploaded one by
 * one as request type 1105, from the last list entry to the first. Each returned url is appended
 * to the comment text through mHandler, and when the countdown passes zero the text is posted as
 * request type 1001. The upload method, the listener and the handler share commentContent, params
 * and picCount, and the chain moves on only when an upload reply has status 200.
 */
package com.dortavel.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.ArticleCommentGridViewAdapter;
import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.entity.ReplyArticleEntity;
import com.dortavel.decoration.entity.UpLoadImageEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.ui.FaceChooseRelativeLayout;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论个人美居
 */
public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_cancel; //取消评论
	private TextView tv_comment_up; //上传评论
	private ImageButton ibtn_add_pics; //添加图片
	private ImageButton ibtn_add_face; //添加表情
	private EditText tv_comment_content; //评论的内容
	
	private FaceChooseRelativeLayout ll_facechoose; //表情选择器所在布局
	private TextView tv_complete; //表情选择器完成
	private GridView gv_pics; //预览评论的图片
	private ArticleCommentGridViewAdapter adapter;
	/**
	 * Paths of the picked photos, also given to the adapter. It is replaced by the list returned
	 * from the picker, and deletions edit it in place.
	 */
	private ArrayList<String> temp = new ArrayList<String>();
	private InputMethodManager imm;
	/**
	 * True while the face picker is visible. Each branch that shows or hides ll_facechoose flips
	 * it.
	 */
	private boolean isFaceOpen;
	private int bbsId;
	private String commentContent; //评论的内容
	
	/**
	 * Rebuilt on every send with one entry per path in temp, in the same order; upLoadImage reads
	 * it by index picCount.
	 */
	private List<String> base64StrList; //上传图片时的base64编码list
	/**
	 * Countdown for the upload chain. After each decrement it is the index of the next image to
	 * send, and below zero means all images are done.
	 */
	private static int picCount; //上传图片的数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_comment);
		// Sizes the window to full width and content height and pins it to the bottom, so the
		// screen opens as a bottom panel.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		// Falls back to 0 when the extra is absent.
		bbsId = getIntent().getIntExtra("bbsid", 0);
		
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
	}
	
	private void initUI(){
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_comment_up = (TextView) findViewById(R.id.tv_comment_up);
		ibtn_add_pics = (ImageButton) findViewById(R.id.ibtn_add_pics);
		ibtn_add_face = (ImageButton) findViewById(R.id.ibtn_add_face);
		tv_comment_content = (EditText) findViewById(R.id.tv_comment_content);
		ll_facechoose = (FaceChooseRelativeLayout) findViewById(R.id.ll_facechoose);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		adapter = new ArticleCommentGridViewAdapter(ArticleCommentActivity.this);
		gv_pics.setAdapter(adapter);
		adapter.setOnDeletePicListener(deleteListener);
		adapter.setList(temp);
		
		tv_cancel.setOnClickListener(this);
		tv_comment_up.setOnClickListener(this);
		ibtn_add_pics.setOnClickListener(this);
		ibtn_add_face.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		tv_comment_content.setOnClickListener(this);
		
		ll_facechoose.setSelectedListener(mListener);
		hideInput();
	}
	
	private void hideInput(){
		imm.hideSoftInputFromWindow(tv_comment_content.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void showInput(){
		// toggleSoftInput flips the keyboard state rather than forcing it open, which is why the
		// caller checks isActive first.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.finish();
			// Plays the slide-down exit animation for this finish.
			this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
			break;
		case R.id.tv_comment_up:
			// Trimming makes whitespace-only input count as empty, so it is rejected with a toast.
			commentContent = tv_comment_content.getText().toString().trim();
			if(TextUtils.isEmpty(commentContent)){
				UIHelper.showToastShort(ArticleCommentActivity.this, "请输入您的评论");
			}else{
				doComment();
			}
			break;
		case R.id.tv_comment_content:
			// Tapping the text field closes the face picker so the picker and the keyboard are not
			// both shown.
			if(isFaceOpen){
                ll_facechoose.setVisibility(View.GONE);
                isFaceOpen = !isFaceOpen;
            }
            if(!imm.isActive()){
                showInput();
            }
			break;
		case R.id.ibtn_add_pics:
			// Passes the current selection; the result comes back to onActivityResult under
			// request code 0.
			UIHelper.showPictureChooseAvtivity(ArticleCommentActivity.this, 0, 1, temp);
			break;
		case R.id.ibtn_add_face:
			// The flag flips before the branch, so the branch acts on the new state: opening the
			// picker also hides the keyboard.
			isFaceOpen = !isFaceOpen;
    		if(isFaceOpen){
    			ll_facechoose.setVisibility(View.VISIBLE);
    			hideInput();
    		}else{
    			ll_facechoose.setVisibility(View.GONE);
    		}
			break;
		case R.id.tv_complete:
			// The complete button closes both the keyboard and the picker.
			if(imm.isActive()){
                hideInput();
            }
            if(isFaceOpen){
                ll_facechoose.setVisibility(View.GONE);
                isFaceOpen = !isFaceOpen;
            }
			break;
		}
	}
	
	//上传评论
	@SuppressWarnings("deprecation")
	private void doComment(){
		// Blocks repeat sends until the chain ends. The button is re-enabled on any failure and
		// after the 1001 reply.
		tv_comment_up.setClickable(false);
		startProgressDialog("正在上传评论");
		base64StrList = new ArrayList<String>();
		if(temp!=null){
			for (String path:temp) {
				byte[] bt = ImageTool.limitImage(mContext, path);
				// NO_WRAP keeps each encoded image on one line with no newline characters.
				String encodeByte = new String(Base64.encode(bt, Base64.NO_WRAP));
				base64StrList.add(encodeByte);
			}
			// For example, with 3 photos picCount is 3. upLoadImage then sends entries 2, 1 and 0
			// in turn, and its fourth call drops the count to -1 and posts the comment.
			picCount = temp.size();
		}
		if(picCount>0){
			upLoadImage();
		}else{
			sendComment();
		}
	}
	
	/**
	 * Shared by both request types and cleared before each use.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();
	//评论
	private void sendComment(){
		try{
			params.clear();
			params.put("bbsId", bbsId);
			commentContent = EmoticonUtil.dealCommentContent(commentContent);
			// From here on commentContent holds the URL-encoded text.
			commentContent = URLEncoder.encode(commentContent,"utf-8");
			params.put("content",commentContent);
			Log.i("commentContent", "commentContent:"+EmoticonUtil.dealCommentContent(commentContent));
			// The reply arrives in listener.onComplete with type 1001.
			ApiHelper.getData(ArticleCommentActivity.this, 1001, params, listener);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}
	
	//上传图片，从列表末尾开始逐张上传，全部完成后发送评论
	private void upLoadImage(){
		// The counter is decremented before the check, so the new value is both the end test and
		// the list index.
		picCount--;
		if(picCount<0){
			sendComment();
		}else{
			try{
				params.clear();
				// Base64 output can contain '+', '/' and '=', which URL encoding escapes.
				params.put("encodeData", URLEncoder.encode(base64StrList.get(picCount),"utf-8"));
				ApiHelper.getData(this, 1105, params, listener);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One listener serves both requests, and the type argument tells uploads (1105) from the
	 * comment post (1001).
	 */
	RequestListener listener = new RequestListener() {
        @Override
        public void onCancel() {
        	stopProgressDialog();
        }

        @Override
        public void onException(BaseException e, int type) {
        	UIHelper.showToastShort(ArticleCommentActivity.this, "评论失败");
        	stopProgressDialog();
        	// Re-enabling lets the user retry, and a retry encodes every photo again.
        	tv_comment_up.setClickable(true);
        }

        @Override
        public void onCache(String json, int type) {

        }

        @Override
        public void onComplete(String json, int type) {
        	Log.i("ArticleCommentActivity", type + "---->>" + json);
        	Gson gson = new Gson();
        	switch(type){
        	case 1105:
        		Type type1 = new TypeToken<UpLoadImageEntity>() {}.getType();
        		UpLoadImageEntity uploadEntity = gson.fromJson(json, type1);
        		// Only status 200 moves on. The url is handed to mHandler as message 0, which
        		// appends it and starts the next upload.
        		if(uploadEntity.status==200){
        			Message message1 = mHandler.obtainMessage(0);
        			message1.obj = uploadEntity.url;
        			mHandler.sendMessage(message1);
        		}else{
        			UIHelper.showToastShort(ArticleCommentActivity.this, "图片上传失败");
        			stopProgressDialog();
        			tv_comment_up.setClickable(true);
        		}
        		break;
        	case 1001:
        		Type type2 = new TypeToken<ReplyArticleEntity>() {}.getType();
        		ReplyArticleEntity replyArticleEntity = gson.fromJson(json, type2);
        		// On success, returns RESULT_OK with an empty intent and closes the screen.
        		if(replyArticleEntity.status==200){
        			UIHelper.showToastShort(ArticleCommentActivity.this, "评论成功");
        			Intent intent = new Intent();
        			setResult(RESULT_OK, intent);
        			stopProgressDialog();
        			finish();
        			overridePendingTransition(0, R.anim.slide_out_to_bottom);
        		}else{
        			UIHelper.showToastShort(ArticleCommentActivity.this, "评论失败");
        			stopProgressDialog();
        		}
        		// Runs for both outcomes of the post.
        		tv_comment_up.setClickable(true);
        		break;
        	}
        }
	};
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String url = (String) msg.obj;
				// Each converted url goes on a new line. Because uploads run last to first, photos
				// A then B end up as text, B, then A.
				commentContent = commentContent +"\n"+ EmoticonUtil.dealImageUrl(url);
				Log.i("ArticleCommentActivity", url);
				upLoadImage();
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored.
		if(resultCode != RESULT_OK){
			return;
		}else{
			switch (requestCode) {
			case 0:
				ArrayList<String> photo_file = data.getStringArrayListExtra("infoList");
				// Extra picks are dropped from the end, so the first maxCount paths are kept in
				// order.
				if(photo_file.size()>ArticleCommentGridViewAdapter.maxCount){
					UIHelper.showToastShort(mContext, "图片不能超过"+ArticleCommentGridViewAdapter.maxCount+"张!");
					while(photo_file.size()>ArticleCommentGridViewAdapter.maxCount){
						photo_file.remove(photo_file.size()-1);
					}
				}
				// The returned list becomes temp and the adapter list again, so both once more
				// share one object.
				temp = photo_file;
				adapter.setList(photo_file);
				break;
			}
		}
	}
	
	/**
     * 表情选择监听器设置
     */
    private FaceChooseRelativeLayout.OnCorpusSelectedListener mListener = new FaceChooseRelativeLayout.OnCorpusSelectedListener() {
        @Override
        public void onCorpusSelected(EmoticonItem emoji) {
        	try{
        		Bitmap bitmap = EmoticonUtil.getImage(ArticleCommentActivity.this, emoji.getUrl());
        		BitmapDrawable drawable = new BitmapDrawable(bitmap);
        		// The emoticon icon is shown 24dp square, converted to pixels.
        		int size = DensityUtil.dip2px(ArticleCommentActivity.this, 24);
        		drawable.setBounds(0, 0, size , size);
        		ImageSpan imageSpan = new ImageSpan(drawable);
        		String str = emoji.getEmoticon();
        		str = EmoticonUtil.expressionFormat(str);
        		SpannableString spanString = new SpannableString(str);
        		// The span covers the whole formatted emoticon text, so the field shows an icon
        		// while the text itself is what gets sent.
        		spanString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		tv_comment_content.append(spanString);
        		
        		if(bitmap.isRecycled()){
        			bitmap.recycle();
        		}
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
        
        @Override
        public void onCorpusDeleted() {
            // Deletes backwards from the cursor. The brace branch runs only when the character
            // before the cursor is "}". It then removes everything from the last "{" before the
            // cursor up to the cursor, or one character when there is no "{";
            // otherwise one character is removed. Nothing
            // happens at position 0.
            int selection = tv_comment_content.getSelectionStart();
            String text = tv_comment_content.getText().toString();
            if (selection > 0) {
                String lastChar = text.substring(selection - 1, selection);
                if ("}".equals(lastChar)) {
                    // For example, in "ab{smile}" with the cursor at 9, the last "{" is at index
                    // 2, and delete(2, 9) leaves "ab".
                    int start = text.lastIndexOf("{", selection - 1);
                    if (start < 0) {
                        start = selection - 1;
                    }
                    int end = selection;
                    tv_comment_content.getText().delete(start, end);
                } else {
                    tv_comment_content.getText().delete(selection - 1, selection);
                }
            }
        }
    };
	
	//图片删除回调接口
    private ArticleCommentGridViewAdapter.OnDeletePicListener deleteListener = new ArticleCommentGridViewAdapter.OnDeletePicListener() {
        @Override
        public void onDeletePic(int position) {
        	// The path is removed from the shared list, and setList refreshes the grid.
        	temp.remove(position);
        	adapter.setList(temp);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open face picker, and leaves the screen only when no picker
                // is open.
                if(isFaceOpen){
                	ll_facechoose.setVisibility(View.GONE);
                    isFaceOpen = !isFaceOpen;
                }else{
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    result = true;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
