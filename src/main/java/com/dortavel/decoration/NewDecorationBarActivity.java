/*
 * Collects a category, title, description and optional cover image for a new group and submits
 * them as request 201 through ApiHelper. The category comes back from a picker started with
 * request code 100, and the cover path from request code 200; both are handled in
 * onActivityResult. On create, creatNewGroup validates the fields in order and sets isCreating.
 * getData then Base64-encodes the cover, or a built-in default icon, and URL-encodes it into
 * params. isCreating blocks repeated taps and is cleared on a network exception, on completion, on
 * cancel, on local errors and when the progress dialog is dismissed.
 */
package com.dortavel.decoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.NewGroupEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.SelectListDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建新装修吧界面
 * 支持装修吧分类，装修吧简介，装修吧封面的设定
 *
 */
public class NewDecorationBarActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_title;//装修吧标题
	private LinearLayout llyt_group_type;//装修吧分类容器
	private TextView tv_group_type;//装修吧分类选择控件
    private EditText et_group_title;//装修吧标题编辑框
    private EditText et_group_description;//装修吧简介编辑框
    private ImageView iv_add_pic;//装修吧封面控件
    private Button btn_create;//创建按钮

	/**
	 * Holds only the one cover path from the latest picture result.
	 */
	private ArrayList<String> tmplist = new ArrayList<String>();
	private String picUrl = "";//装修吧封面路径
	private String intro = "";//装修吧简介
	private String title = "";//装修吧标题
	/**
	 * Category id returned by the picker; 0 means none has been chosen and blocks creation.
	 */
	private int type;//装修吧分类标识
    private boolean isCreating;//是否正在创建标识

	private SelectListDialog selectListDialog;

	/**
	 * Labels for selectListDialog: selectItem maps position 0 to the quick-shot import and
	 * position 1 to the gallery, and any other position just closes the dialog.
	 */
	private String[] temp_s = { "随手拍", "图库", "取消" };

	/**
	 * Reused for every submit and cleared before it is filled, so each request carries only the
	 * four current values.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_decorationbar);
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI(){
		llyt_group_type = (LinearLayout) findViewById(R.id.llyt_group_type);
		tv_group_type   = (TextView) findViewById(R.id.tv_group_type);
		et_group_title = (EditText) findViewById(R.id.et_group_title);
		et_group_description = (EditText) findViewById(R.id.et_group_description);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		btn_create = (Button) findViewById(R.id.btn_create);

		selectListDialog = new SelectListDialog(this, temp_s, R.style.notitle_dialog);
		selectListDialog.setOnSelectListener(onSeletcedListner);

		initTitle();

		llyt_group_type.setOnClickListener(this);
		iv_add_pic.setOnClickListener(this);
		btn_create.setOnClickListener(this);
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitle(){
		top_title = (TextView) findViewById(R.id.top_title);
		TextView back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		top_title.setText("新建吧");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			finish();
			break;
		case R.id.llyt_group_type:
			// Request codes 100 and 200 must match the case labels in onActivityResult.
			UIHelper.showGroupTypeSelectActivity(this, 100);
			break;
		case R.id.iv_add_pic:
			UIHelper.showPictureChooseAvtivity(this, 200);
			break;
		case R.id.btn_create:
			// Refuses a second submission while one is still being encoded or sent.
			if (isCreating) {
				UIHelper.showToastShort(mContext, "正在创建装修吧...");
			} else {
				creatNewGroup();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择照片回调监听器
	 */
	private SelectListDialog.OnSelectListener onSeletcedListner = new SelectListDialog.OnSelectListener() {
		@Override
		public void selectItem(final int position) {

			switch (position) {
			case 0:
				// 随手拍
				UIHelper.showGroupImportType(NewDecorationBarActivity.this, NewDecorationBarActivity.class.getSimpleName());
				break;
			case 1:
				// 图库
				UIHelper.showImageChooserActivity(NewDecorationBarActivity.this, 200, null, 1);
				break;
			default:
				break;
			}
			selectListDialog.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves type, the category text and picUrl unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 吧分类回调
			case 100:
				// The category picker returns its id under "type" and its display name under
				// "name".
				type = (Integer) data.getExtras().get("type");
				String name = (String) data.getExtras().get("name");
				tv_group_type.setText(name);
				break;
			// 封面照片回调
			case 200:
				String path = data.getStringExtra("path");
				// Builds a fresh single-element list; picUrl takes the path, and the file is
				// decoded at full size for the preview.
				tmplist = new ArrayList<String>();
				tmplist.add(path);
				if (tmplist != null && !tmplist.isEmpty()) {
					picUrl = tmplist.get(0);
					Log.i("zzzzzzzzzzz","picUrl:"+picUrl);
					iv_add_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Bitmap bitmap = BitmapFactory.decodeFile(picUrl);
					iv_add_pic.setImageBitmap(bitmap);
				}
				break;
			}
		}
	}

	/**
	 * 用户点击创建按钮后，对用户输入的数据进行简单验证，并在验证成功后调用创建装修吧方法
	 */
	private void creatNewGroup() {
		// Checks run in order (category, title, description), and the first missing one shows a
		// toast and stops, so each tap shows only one message; the cover is optional.
		if (type == 0) {
			UIHelper.showToastShort(this, "请选择分类");
			return;
		}
		title = et_group_title.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			UIHelper.showToastShort(this, "请输入标题");
			return;
		}
		intro = et_group_description.getText().toString().trim();
		if (TextUtils.isEmpty(intro)) {
			UIHelper.showToastShort(this, "请输入吧简介");
			return;
		}
		// Set before getData so that a second tap during encoding or during the request is
		// refused.
		isCreating = true;
		getData(picUrl);
	}

	/**
	 * 将装修吧封面图片转化为Base64字符串
	 */
	public String bitmaptoString(Bitmap bitmap) {

		String string = null;

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value of 100 has no effect; NO_WRAP keeps the Base64
		// output on a single line with no newline characters.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);

		byte[] bytes = bStream.toByteArray();

		string = Base64.encodeToString(bytes, Base64.NO_WRAP);

		return string;
	}

	/**
	 * 创建装修吧
	 * @param url 封面图片路径
	 */
	private void getData(String url) {

		// The dialog's dismiss listener clears isCreating and cancels request 201, so closing the
		// dialog aborts the submission.
		startProgressDialog("正在创建装修吧", mOnDismissListener);

		try {
			String encodeData;
			// When no cover was chosen, the placeholder icon is shown and its bitmap is encoded
			// instead, so a cover image is always sent.
			if (TextUtils.isEmpty(url)) {
				iv_add_pic.setImageResource(R.drawable.ic_group_def_icon);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_group_def_icon);
				encodeData = bitmaptoString(bitmap);
			} else {
				encodeData = FileToString(url);
			}
			params.clear();
			params.put("type", type);
			params.put("intro", intro);
			params.put("title", title);
			// URL-encoding turns the Base64 characters '+', '/' and '=' into percent escapes so
			// they survive as form values.
			params.put("encodeData", URLEncoder.encode(encodeData));
			// 新结构网络获取数据
			if (isCreating) {
				ApiHelper.getData(this, 201, params, netListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopProgressDialog();
			isCreating = false;
		}
	}

	/**
	 * Reads the whole file into one buffer sized by file.length() and Base64-encodes it without
	 * line breaks; a path that does not exist yields "".
	 */
	public String FileToString(String filestreams) {
		FileInputStream inputFile;
		try {
			File file = new File(filestreams);
			String string = "";
			if (file.exists()) {
				inputFile = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				try {
					inputFile.read(buffer);
					inputFile.close();
				} catch (IOException e) {
					e.printStackTrace();
					stopProgressDialog();
					isCreating = false;
				}
				string = Base64.encodeToString(buffer,   Base64.NO_WRAP);
			}
			return string;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			stopProgressDialog();
			isCreating = false;
		}
		return "";
	}

	/**
	 * 网络请求回调监听器
	 */
	private RequestListener netListener = new RequestListener() {
		@Override
		public void onException(BaseException e, int requestCode) {
			UIHelper.showToastShort(NewDecorationBarActivity.this, R.string.check_your_network_connection);
			stopProgressDialog();
			isCreating = false;
		}

		@Override
		public void onComplete(String result, int requestCode) {
				// Only request 201 is handled: the reply is parsed into NewGroupEntity, where
				// status 200 means success and id names the new group.
				Gson gson = new Gson();
				switch (requestCode) {
					case 201:
						Type type = new TypeToken<NewGroupEntity>() {
						}.getType();
						NewGroupEntity nge = gson.fromJson(result, type);
						if (nge.status == 200) {
							int id = nge.id;
							UIHelper.showToastShort(getApplicationContext(),"创建成功");
							// finish runs before the new group's topic list is opened, so pressing
							// Back from there skips this form.
							finish();
							UIHelper.showGroupChatListActivity(NewDecorationBarActivity.this, id);
						} else {
							UIHelper.showToastShort(NewDecorationBarActivity.this, "创建失败");
						}
						// Reached after both success and failure, so the dialog closes and the
						// button works again either way.
						stopProgressDialog();
						isCreating = false;
						break;
				}
		}

		@Override
		public void onCancel() {
			stopProgressDialog();
			isCreating = false;
		}

		@Override
		public void onCache(String result, int requestCode) {

		}
	};

    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isCreating = false;
            // Cancels by code 201, the same code getData uses for the create request.
            ApiHelper.cancle(201);
        }
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leaves the screen at once: it closes the dialog, cancels any pending create
		// request, and consumes the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopProgressDialog();
			ApiHelper.cancle(201);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
