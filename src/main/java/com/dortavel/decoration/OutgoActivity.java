/*
 * Form for entering one expense: amount, type, date, comment and an optional photo. initData
 * either loads an existing OutgoItem from the id in the intent, or creates a new empty one and
 * stores it at once, so the record's pkid can name its photo file. hasSaved decides what happens
 * to the record: finish deletes it while the flag is false, so leaving without saving drops a new
 * record. The camera screen writes the photo as <pkid>.png in the outgo_pic cache, and onResume
 * picks it up each time this screen returns.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.domain.OutgoItem;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fetcher.OutgoListFetcher;
import com.dortavel.decoration.image.FileCache;
import com.dortavel.decoration.util.AdvancedObjectPicker;
import com.dortavel.decoration.util.DatePicker;
import com.dortavel.decoration.util.TypePicker;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.LinedEditText;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OutgoActivity extends BaseActivity {

    EditText amountInput;
	TextView dateTextView;
	LinedEditText contentText;
    /**
     * True once onResume has found a photo file for the current record; it switches the camera
     * button between viewing the photo and taking one.
     */
    Boolean isPhoto=false;

    OutgoItem mOutgoItem;
    private ImageView cameraButton;
    private Drawable cameraDefault;
    private String path=null;

    /**
     * While false, finish() deletes mOutgoItem; it is true for a loaded record and after any
     * successful save.
     */
    private boolean hasSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgo);
        // activity_outgo is shared with the bill screens: this screen shows its own part
        findViewById(R.id.llyt_outgo_form).setVisibility(View.VISIBLE);
        
        cameraButton = (ImageView)findViewById(R.id.camera_btn);
        cameraDefault = cameraButton.getDrawable();
		contentText = (LinedEditText)findViewById(R.id.outgo_comment);
		amountInput = (EditText)findViewById(R.id.outgo_amounts);
		dateTextView = (
				TextView)findViewById(R.id.outgo_date);
        initData();
    }
    protected void initData() {
        int income_id = getIntent().getIntExtra(OutgoItem.class.getSimpleName(), 0);
        // An id of 0, the default when the extra is missing, means a new record.
        if(income_id>0) {
            this.mOutgoItem = new OutgoItem(income_id);
            hasSaved = true;
            initUI();
        } else {
            dateTextView.setText(Utils.toLiteDate(Calendar.getInstance()));
            this.mOutgoItem = new OutgoItem();
            // Stored right away with hasSaved false, so the record exists while the form is open
            // and finish() removes it if the user leaves without saving.
            this.mOutgoItem.saveObject();
            hasSaved = false;
        }
    }
    protected void initUI() {
        // A zero amount leaves the field empty. Locale.ROOT keeps '.' as the decimal point, so
        // 12.5 shows as 12.50 and Double.parseDouble can read it back.
        if(mOutgoItem.amounts!=0) {
            amountInput.setText(String.format(Locale.ROOT, "%.2f", mOutgoItem.amounts));
        }
        ((TextView)findViewById(R.id.outgo_type)).setText(mOutgoItem.type.name);
        dateTextView.setText(Utils.toLiteDate(mOutgoItem.date));
    }
    private List<TagItem> getTypeItems(){
        // Expense types are the subitems of the tag outgo>type, and each of them has its own
        // subitems for the second picker column.
        TagItem incomeTypeRoot = TagItem.tagItemWithName("outgo>type", 0);
        return incomeTypeRoot.subitems();
    }
    @Override
    public void onClick(View v){
        switch(v.getId()) {
            case R.id.camera_btn:
                if (isPhoto){
                    Intent intent = new Intent();
                    intent.setClass(OutgoActivity.this, OutgoPhotoShowActivity.class);
                    intent.putExtra("path",path);
                    intent.putExtra("picpath", String.valueOf(mOutgoItem.pkid));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, OutgoCameraActivity.class);
                    intent.putExtra("picpath", String.valueOf(mOutgoItem.pkid));
                    startActivity(intent);
                }
                break;
            case R.id.outgo_type:
                new TypePicker(this, new int[]{0,0}).show(new AdvancedObjectPicker.OnAdvancedObjectPickListener() {
                    @Override
                    public void onObjectPicked(int[] index) {
                        // index[0] picks the top-level type and index[1] picks its subitem, which
                        // becomes the record's type; the picker starts at {0,0}.
                        TagItem t = getTypeItems().get(index[0]);
                        mOutgoItem.type = t.subitems().get(index[1]);
                        ((TextView)findViewById(R.id.outgo_type)).setText(mOutgoItem.type.name);
                    }
                });
                break;
            case R.id.outgo_date:
                Calendar now = Calendar.getInstance();
                // Dates can be picked from ten years before the current year up to the current
                // year, with the picker starting at today.
                int start = now.get(Calendar.YEAR)-10;
                int end = now.get(Calendar.YEAR);
                new DatePicker(this, start,end,now).show(new DatePicker.OnDatePickListener() {
                    @Override
                    public void onDatePicked(Calendar date) {
                        mOutgoItem.date = date;
                        dateTextView.setText(Utils.toLiteDate(date));
                    }
                });
                break;

            case R.id.button_save:{
            		// Checked here so the screen stays open on an empty amount; saveOutgo repeats
            		// the check for its other caller, addMoreRecord.
            		if(amountInput.getText().toString().isEmpty()){
						Toast to = Toast.makeText(this, "请输入支出金额", Toast.LENGTH_LONG);
						to.setGravity(Gravity.CENTER, 0, 0);
						to.show();
					}else{
						saveOutgo();
						finish();
					}
					break;
            	}
            case R.id.button_add_more:{
					addMoreRecord();
            	}break;
            

            case R.id.navtools_rightbutton:
                OutgoListFetcher.makeFakeData();
                break;
            default:
                super.onClick(v);
                break;
        }
        
    }

    private boolean saveOutgo(){
		boolean bool = false;
		String amount = amountInput.getText().toString();
		String content = contentText.getText().toString();
		// An empty comment keeps the record's existing desc rather than clearing it.
		if(!content.isEmpty()){
			mOutgoItem.desc = content;
		}
		// On an empty amount nothing is stored and false is returned, which stops addMoreRecord
		// from starting a new record.
		if(amount.isEmpty()){
			Toast to = Toast.makeText(this, "请输入支出金额", Toast.LENGTH_LONG);
			to.setGravity(Gravity.CENTER, 0, 0);
			to.show();
		}else{
			if (isPhoto){
				mOutgoItem.photo = path;
			}
			mOutgoItem.amounts = Double.parseDouble(amount);
			mOutgoItem.saveObject();
			hasSaved = true;
			bool = true;
		}
		
		return bool;
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through finish(), so an unsaved record is deleted; returning false reports the
		// key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		    finish();
		    return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    private void addMoreRecord(){
		//保存当前纪录后新建一条纪录，并清空界面上的输入
		if(saveOutgo()){
			mOutgoItem = new OutgoItem();
			mOutgoItem.saveObject();
			hasSaved = false;
			isPhoto = false;
			path = null;
			// cameraDefault is the drawable captured in onCreate, before any photo replaced it.
			cameraButton.setImageDrawable(cameraDefault);
			
			amountInput.setText("");
			contentText.setText("");
			((TextView)findViewById(R.id.outgo_type)).setText(mOutgoItem.type.name);
			dateTextView.setText(Utils.toLiteDate(mOutgoItem.date));
		}
	}

    @Override
    protected void onResume(){
        super.onResume();

        FileCache fCache = new FileCache(this,"outgo_pic");
        // The path is rebuilt from the current pkid on every resume, so pkid 7 gives <cache
        // dir>/7.png. The path is therefore set even when no photo exists, and isPhoto decides
        // whether it is used.
        path = fCache.getCacheDir() + 
				"/" + String.valueOf(mOutgoItem.pkid) + ".png";
		Bitmap cBmp = Utils.loadImageFromSD(path, false);
		if(cBmp != null){
			mOutgoItem.photo = path;
			cameraButton.setImageBitmap(cBmp);
			isPhoto = true;
		}
        
        // The stored comment is filled in only when the field is empty, so text already in the
        // field is not overwritten.
        if(mOutgoItem.desc!=null && contentText.getText().toString().isEmpty()) {
            contentText.setText(mOutgoItem.desc);
        }
    }

    @Override
    public void finish() {
        // Every way out passes through here, including the back key and save; after a successful
        // save hasSaved is true and the record is kept.
        if (!hasSaved) {
            mOutgoItem.deleteItem();
        }
        super.finish();
    }
}
