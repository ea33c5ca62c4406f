/*
 * Shows a fixed-size recording popup with a time label, a tip label and a mic-level view, all
 * inflated from one layout. Every label and level update goes through a Handler created in
 * initView. setTime formats seconds as mm:ss and posts message 1. setVoice posts the level
 * (message 2) from a new thread. initUI posts message 3 to reset the time to 00:00.
 */
package com.dortavel.decoration.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.util.DensityUtil;

public class VoicePopUpWindow{
	private Context mContext;
	public PopupWindow popupWindow;
	
	private View view;
	
	private TextView tv_tips;
	private TextView tv_time;
	
	private AudioRecordMicView arm_voice;
	
	DisplayMetrics displaymetrics;
	
	private String start = "按住开始";
	private String stop = "松开完成";
	
	private Handler handler;
	
	public VoicePopUpWindow(Context context){
		mContext = context;
		
		displaymetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		initView();
	}

	void initView() {
		view = LayoutInflater.from(mContext).inflate( R.layout.view_voice_pop, null);
		arm_voice = (AudioRecordMicView) view.findViewById(R.id.arm_voice);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		
		tv_tips.setText(stop);

		int fadeTop = DensityUtil.dip2px(mContext, 240);
		int fadeBtm = DensityUtil.dip2px(mContext, 180);

		// The window is 240dp wide and 180dp tall.
		popupWindow = new PopupWindow(view, fadeTop,fadeBtm);

		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_demand_voice_pop));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		
		// 1: show elapsed time, 2: set mic level, 3: reset time
		handler = new Handler(){
			// A Handler built without a Looper binds to the constructing thread's Looper, so
			// messages posted from setVoice's worker thread are still handled on that thread.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1:
						tv_time.setText(String.valueOf(msg.obj));
						break;
					case 2:
						arm_voice.setLevel((Integer) msg.obj);
						break;
					case 3:
						tv_time.setText("00:00");
						break;
				}
			}
		};
	}
	
	public void showAsDropDown(View view) {
        try {
            int height= DensityUtil.dip2px(mContext, 140);
            // The offsets shift the popup 43dp left of the anchor and 250dp up from the anchor's
            // bottom edge.
            popupWindow.showAsDropDown(view, -DensityUtil.dip2px(mContext, 43), -DensityUtil.dip2px(mContext,250));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        } catch (Exception e) {
        }
    }
	
	public void initUI(){
		handler.sendEmptyMessage(3);
	}
	
	public boolean isShow(){
		return popupWindow.isShowing();
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public void setTime(int time){
		int min = time / 60;
		// For example, 75 gives min 1 and sec 15, shown as "01:15"; minutes above 99 simply print
		// more digits.
		int sec = time - min *60;
		String time_s = (min<10?"0"+min:min) +":"+ (sec<10?"0"+sec:sec);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = time_s;
		handler.sendMessage(msg);
	}
	
	public void setVoice(final int scale){
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				// The scale is autoboxed to Integer, which handleMessage casts back.
				msg.obj = scale;
				handler.sendMessage(msg);
			}
		}).start();

	}

}
