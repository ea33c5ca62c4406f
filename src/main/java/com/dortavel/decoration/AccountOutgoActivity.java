/*
 * Records a new expense entry, or edits one, with its amount, a two-level category, a date, a
 * remark and an optional photo. When started with an "id" extra above zero, the form is filled
 * from the stored record; otherwise the date defaults to now. Saving checks the form, writes
 * locally through ExpenditureFetcher (insert or update, chosen by expenditureId), then posts the
 * entry to the server with ApiHelper request 1407 and marks it uploaded on status 200. A photo
 * goes from the camera (request 1) through a crop screen (request 2) into photoPath. Fields such
 * as isSelType, expendType, recordTime and photoPath carry form state between the listeners and
 * addExpenditure.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.entity.ExpenditureReturnEntity;
import com.dortavel.decoration.entity.TypeEntity;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.FileUtil;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.SelectDateDialog;
import com.dortavel.decoration.widget.SelectExpendTypeView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AccountOutgoActivity extends Activity {
	private ImageView iv_return,iv_camera;
	private TextView tv_title,tv_date,tv_category;
	private Button btn_save,btn_save_add_more;
	private SelectExpendTypeView view_type;
	private FrameLayout flyt_select_category;
	private EditText edt_remark,edt_account;
	/**
	 * Entry date in epoch milliseconds; 0 means no date yet, and addExpenditure then refuses to
	 * save.
	 */
	private long recordTime = 0;
	/**
	 * Set by any category interaction, including reopening the picker; saving is refused until it
	 * is true.
	 */
	private boolean isSelType = false;
	private ExpenditureFetcher expenditure = new ExpenditureFetcher();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;  
	/**
	 * Output file of the camera capture in progress; photoPath below holds the cropped local path
	 * or a remote URL, and that value is what gets stored.
	 */
	private String filePath = "";
	private String photoPath = "";
	private String bigTypeName = "",smallTypeName = "";
	/**
	 * expendType is the picker's right-hand position and is saved as smallTypeValue, so 0 blocks
	 * saving; expenditureId 0 means a new record.
	 */
	private int expenditureId,expendType;
	private ExpenditureEntity editEntity;
	/**
	 * Filled when the date dialog opens; hour, minute and second are reused when a day is picked,
	 * so the time of day survives a date change.
	 */
	private int year, month, day, hour, minute, second, millisecond;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgo);
		// Added to a shared list so the activity can be closed together with others; onDestroy
		// removes it again.
		CloseActivityClass.activityList.add(this);
		initImageLoader();
		initView();
	}
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// The same camera drawable shows while loading, for an empty URI and on failure, so the
		// button looks unchanged when there is no usable photo.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_take_photos) 
			.showImageForEmptyUri(R.drawable.ic_take_photos) 
			.showImageOnFail(R.drawable.ic_take_photos)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	@Override
	protected void onDestroy() {
		CloseActivityClass.activityList.remove(this);
		super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and reports the key as unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_return = (ImageView)findViewById(R.id.iv_return);
		iv_camera = (ImageView)findViewById(R.id.iv_camera);
		edt_remark = (EditText)findViewById(R.id.edt_remark);
		edt_account = (EditText)findViewById(R.id.edt_account);
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_category = (TextView)findViewById(R.id.tv_category);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save_add_more = (Button)findViewById(R.id.btn_save_add_more);
		flyt_select_category = (FrameLayout)findViewById(R.id.flyt_select_category);
		view_type = (SelectExpendTypeView)findViewById(R.id.view_type);
		tv_title.setText("记一笔");
		iv_return.setOnClickListener(listener);
		tv_date.setOnClickListener(listener);
		btn_save.setOnClickListener(listener);
		btn_save_add_more.setOnClickListener(listener);
		iv_camera.setOnClickListener(listener);
		flyt_select_category.setOnClickListener(listener);
		edt_remark.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE); 
		edt_remark.setHorizontallyScrolling(false);
		
		ArrayList<TypeEntity> list = new ArrayList<TypeEntity>();
		list.addAll(expenditure.getType(0));
		// onClick confirms a choice and collapses the picker into the summary row; onChang only
		// tracks the current selection while the picker stays open.
		view_type.setTypeListener(new SelectExpendTypeView.OnTypeCListener() {
			@Override
			public void onClick(String leftText, int leftPosition,
					String rightText, int rightPosition) {
				isSelType = true;
				view_type.setVisibility(View.GONE);
				flyt_select_category.setVisibility(View.VISIBLE);
				expendType = rightPosition;
				bigTypeName = leftText;
				smallTypeName = rightText;
				initType();
			}
			@Override
			public void onChang(String leftText, int leftPosition,
					String rightText, int rightPosition) {
				isSelType = true;
				expendType = rightPosition;
				bigTypeName = leftText;
				smallTypeName = rightText;
			}
		});
		// The picker is loaded with getType(0) before initData runs, because the edit path calls
		// setDefaultData on it.
		view_type.setData("类别", list, 0);
		
		initData();
	}
	/**
	 * Also runs after each confirmed category pick, so when editing, the amount box is rewritten
	 * with the stored amount, formatted to two decimals (12.5 becomes "12.50"); a stored amount of
	 * 0 leaves the box alone.
	 */
	private void initType(){
		if (editEntity!=null&&editEntity.amounts!=0) {
			edt_account.setText(String.format("%.2f", editEntity.amounts));
		}
		tv_category.setText(bigTypeName+" > "+smallTypeName);
	}
	private void initData(){
		expenditureId = this.getIntent().getIntExtra("id", 0);
		if (expenditureId > 0) {
			editEntity = expenditure.getExpenditure(expenditureId);
			if (editEntity!=null) {
				bigTypeName = editEntity.bigTypeName;
				smallTypeName = editEntity.smallTypeName;
				expendType = editEntity.smallTypeValue;
				initType();
				view_type.setDefaultData(editEntity.bigTypeValue, editEntity.smallTypeValue);
				editEntity = expenditure.getExpenditure(expenditureId);
				tv_date.setText(DateUtil.longTimeToStringYMD(editEntity.date));
				edt_remark.setText(editEntity.desc);
				photoPath = editEntity.photoUrl;
				recordTime = editEntity.date;
				if (photoPath!=null&&photoPath.contains("http")) {
					imageLoader.displayImage(photoPath, iv_camera,options);
				} else {
					imageLoader.displayImage("file://" + photoPath, iv_camera,options);
				}
				flyt_select_category.setVisibility(View.VISIBLE);
				view_type.setVisibility(View.GONE);
				isSelType = true;
			}
		} else {
			// A new entry starts with the current time as its date.
			recordTime = Calendar.getInstance().getTime().getTime();
			tv_date.setText(DateUtil.calToDate(Calendar.getInstance()));
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.tv_date:
				Calendar cal = Calendar.getInstance();
				// When editing, the dialog opens on the stored date, otherwise on today; Calendar
				// months are zero-based, hence the +1.
				if (editEntity!=null&&editEntity.date > 0) {
					cal.setTime(new Date(editEntity.date));
				}
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH) + 1;
				day = cal.get(Calendar.DATE);
				hour = cal.get(Calendar.HOUR_OF_DAY);
				minute = cal.get(Calendar.MINUTE);
				second = cal.get(Calendar.SECOND);
				millisecond = cal.get(Calendar.MILLISECOND);
				SelectDateDialog dialog = new SelectDateDialog(
						AccountOutgoActivity.this, true, true, true);
				dialog.setDate(year, month, day);
				dialog.show();
				dialog.setBirthdayListener(new SelectDateDialog.OnBirthListener() {
					@Override
					public void onClick(String tempyear, String tempmonth,
							String tempday) {
						tv_date.setText(tempyear + "年" + tempmonth + "月"
								+ tempday + "日");
						// The time of day comes from when the dialog opened, not from the pick:
						// with hour 9, minute 5 and second 7 the string ends in " 9:5:7" before
						// DateUtil parses it.
						recordTime = DateUtil.strDateToLongTime(tempyear + "-"
								+ tempmonth + "-" + tempday + " " + hour + ":"
								+ minute + ":" + second);
					}
				});
				break;
			case R.id.iv_camera:
				// Each capture gets a fresh output path; request code 1 is handled in
				// onActivityResult.
				filePath = StringUtil.getExpendImagePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));
				intent.putExtra("camerasensortype", 0);
				startActivityForResult(intent, 1);
				break;
			case R.id.flyt_select_category:
				isSelType = true;
				view_type.setVisibility(View.VISIBLE);
				flyt_select_category.setVisibility(View.GONE);
				break;
			case R.id.btn_save:
				if (addExpenditure()>0) {
					finish();
				}	
				break;
			case R.id.btn_save_add_more:
				// After a successful save, expenditureId goes back to 0 so the next save inserts.
				// Category, date and recordTime are kept for the next entry, while the amount,
				// remark and photo are cleared.
				if (addExpenditure() > 0) {
					expenditureId = 0;
					photoPath = "";
					iv_camera.setImageResource(R.drawable.ic_take_photos);
					edt_account.setText("");
					edt_remark.setText("");
					tv_category.setText(bigTypeName+" > "+smallTypeName);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Returns 1 when the local write succeeds and 0 otherwise. The checks run in this order:
	 * amount, category, default bill, login, date, then type, and only the first failing one shows
	 * a message.
	 */
	private int addExpenditure(){
		int ret = 0;
		if (edt_account.getText().toString().isEmpty()) {
			UIHelper.makeText(AccountOutgoActivity.this, "请输入支出金额");
		} else if (!isSelType) {
			UIHelper.makeText(AccountOutgoActivity.this, "请确认记账类别");
		}else if (DecorationApplication.defaultBillId.equals("")) {
			UIHelper.makeText(AccountOutgoActivity.this, "请选择默认账单");
		}else {
			int userId = LoginFetcher.getUserId();
			if (userId == 0) {
				UIHelper.makeText(AccountOutgoActivity.this, "请登录");
			} else if (recordTime == 0) {
				UIHelper.makeText(AccountOutgoActivity.this, "请选择记账日期");
			} else if (expendType == 0){
				UIHelper.makeText(AccountOutgoActivity.this, "请选择支出类型");
			}else {
				ExpenditureEntity entity = new ExpenditureEntity();
				// For an insert, addExpenditure returns the new id as a string, and an empty
				// string means failure. The id is put on the entity before upload so the server
				// receives it as appBillDetailId.
				if (expenditureId == 0) {
					entity.userId = userId;
					entity.accountId = DecorationApplication.defaultBillId;
					entity.amounts = Double.parseDouble(edt_account.getText().toString());
					entity.date = recordTime;
					entity.editTime = System.currentTimeMillis();
					entity.createTime = System.currentTimeMillis();
					entity.smallTypeValue = expendType;
					entity.desc = edt_remark.getText().toString();
					entity.photoUrl = photoPath;
					String rets = expenditure.addExpenditure(entity);
					if (!rets.equals("")) {
						UIHelper.makeText(AccountOutgoActivity.this, "记账成功");
						entity.expenditureId = rets;
						uploadExpenditure(entity);
						ret = 1;
					}
				} else {
					// For an update, the loaded editEntity is changed in place, keeping its
					// userId, accountId and createTime; a return above zero counts as success.
					editEntity.amounts = Double.parseDouble(edt_account.getText().toString());
					editEntity.smallTypeValue = expendType;
					editEntity.desc = edt_remark.getText().toString();
					editEntity.photoUrl = photoPath;
					editEntity.date = recordTime;
					editEntity.editTime = System.currentTimeMillis();
					long rets = expenditure.updateExpenditure(editEntity);
					if (rets > 0) {
						UIHelper.makeText(AccountOutgoActivity.this, "修改成功");
						uploadExpenditure(editEntity);
						ret = 1;
					}
				}
			}
		}
		return ret;
	}
	private void uploadExpenditure(final ExpenditureEntity entity){
		// Only a photo that exists as a local file is sent: it is scaled to 250x250 at quality 90,
		// Base64-encoded without line breaks, then URL-encoded. A remote URL or a missing file
		// sends an empty imageData.
		String imageData = "";
		if (entity.photoUrl!=null&&!entity.photoUrl.equals("")) {
			if (!entity.photoUrl.contains("http")) {
				if (FileUtil.fileIsExists(entity.photoUrl)) {
					byte[] bt = PictureUtil.getScalePictureFormFile(entity.photoUrl, 250, 250, 90);
					imageData = URLEncoder.encode(new String(Base64.encode(bt, Base64.NO_WRAP)));
				}
			}
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("price", entity.amounts);
		params.put("recordTime", DateUtil.LongTimeToStr(entity.date));
		params.put("createTime", DateUtil.LongTimeToStr(entity.createTime));
		params.put("editTime", DateUtil.LongTimeToStr(entity.editTime));
		params.put("billType", entity.smallTypeValue);
		params.put("imageData", imageData);
		params.put("remark", entity.desc);
		params.put("appBillId", entity.accountId);
		params.put("appBillDetailId", entity.expenditureId);
		// 1407: sync the bill detail to the server
		ApiHelper.getData(AccountOutgoActivity.this, 1407, params,new RequestListener() {
			
			@Override
			public void onException(BaseException arg0, int arg1) {
				
			}
			
			@Override
			public void onComplete(String jsonData, int arg1) {
				// On status 200, the local record named by the returned appBillDetailId gets the
				// server imageUrl through updateUploadStatusExpenditure; any other status only
				// shows a message. The exception and cancel callbacks are empty, so after a failed
				// request no local status update is made.
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson=new Gson(); 
				Type jsonType = new TypeToken<ExpenditureReturnEntity>() { }.getType();
				ExpenditureReturnEntity jt = myGson.fromJson(jsonData, jsonType);
				if (jt.status == 200) {
					expenditure.updateUploadStatusExpenditure(jt.appBillDetailId, jt.imageUrl);
				}else {
					UIHelper.makeText(AccountOutgoActivity.this, "同步服务器失败");
				}				
			}
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onCache(String arg0, int arg1) {
				
			}
		});
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	switch (requestCode) {
		// Camera result: a successful capture is handed to the crop screen, and its reply comes
		// back as request 2.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// filePath is empty only before any capture has been started.
				if (filePath.length() != 0) {
					UIHelper.showCutImageActivity(AccountOutgoActivity.this, filePath, 2);
				}
			} 
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The crop screen returns the final image path in the "path" extra, which
					// becomes the photo saved with the entry.
					photoPath = data.getStringExtra("path");
					imageLoader.displayImage("file://"+photoPath, iv_camera,options);
				}
			} else if (resultCode == 10) {
				// the crop screen asked to take the photo again
				filePath = StringUtil.getExpendImagePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));
				intent.putExtra("camerasensortype", 0);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
