/*
 * Binds activity entries to list rows and lets the list switch into a selection mode for
 * importing. Each row shows a picture, a reformatted gather date, a status label and a sign-up
 * button. setList supplies the data and setEditeMode switches modes. getView inflates or reuses a
 * row, stores its holder in the shared viewHolder field and then calls bindData, which reads that
 * field, so the two must run in that order. Outside edit mode a row click opens the details screen
 * and the button reports sign-up through OnSingUpClickListener; in edit mode a row click toggles
 * isSelType and the shared import list, capped by checkMaxImportNum.
 */
package com.dortavel.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 活动列表 适配器
 */
@SuppressLint("SimpleDateFormat")
public class DortaVelActiveAdapter extends BaseAdapter {

	private ViewHolder viewHolder;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<DortaVelActiveEntity> list;

    private OnSingUpClickListener listener;
    /**
     * Owned by the caller and passed in through setEditeMode; selection clicks add entities to it
     * and remove them, so the caller sees the choices directly.
     */
    private ArrayList<DortaVelActiveEntity> mImportDortaVelList;
    private boolean isShowCheckBoxEdite = false;//是否显示编辑CheckBox
    /**
     * When true, selections are counted against the application-wide import cap in
     * checkMaxImportNum; when false, selection is never refused.
     */
    private boolean isImportType = false;//设计导入的Type
    
    public DortaVelActiveAdapter(Context context) {
		this.context = context;
		initImageLoader();
	}

	public void setOnSingUpClickListener(OnSingUpClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置数据 并刷新界面
	 */
	public void setList(List<DortaVelActiveEntity> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置编辑模式
	 * @param isShow 是否显示编辑CheckBox
	 */
    public void setEditeMode(ArrayList<DortaVelActiveEntity> mImportDortaVelList, boolean isShow,boolean isImportType) {
    	// No refresh happens here. The edit box's visibility is set each time a row is bound
    	// (see bindData), and the select and unselect clicks add to and remove from
    	// mImportDortaVelList, so that list must be non-null before edit mode is used.
    	this.isImportType = isImportType;
    	this.mImportDortaVelList = mImportDortaVelList;
    	this.isShowCheckBoxEdite = isShow;
    }

	@Override
	public int getCount() {
		// A null list, as before the first setList, gives an empty list instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public DortaVelActiveEntity getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dortavel_active, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		viewHolder  = (ViewHolder) convertView.getTag(); 
		final DortaVelActiveEntity dortaVelActiveEntity = getItem(position);
		if(dortaVelActiveEntity != null){
			//绑定数据
			bindData(dortaVelActiveEntity);
			//点击事件	
			if(!isShowCheckBoxEdite){
				// In edit mode no detail-opening listener is attached here, because the row's
				// inner layout takes clicks for selection in bindData.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UIHelper.showActiveDetailsActivity(context, dortaVelActiveEntity.id, dortaVelActiveEntity.isEnrollment);
					}
				});
			}
		}
		return convertView;
	}

    /**
     * 绑定数据
     * @param dortaVelActiveEntity
     */
	private void bindData(final DortaVelActiveEntity dortaVelActiveEntity) {
		// The picture is loaded only when Utils.isUrl accepts the address; the default drawable
		// set in initImageLoader shows while loading and on failure.
		if(Utils.isUrl(dortaVelActiveEntity.imageUrl)){
			imageLoader.displayImage(dortaVelActiveEntity.imageUrl, viewHolder.iv_active_pic, options);
		}
		viewHolder.tv_gatherdate.setText(formatDate(dortaVelActiveEntity.gatherDate));
		
		// Expiry is computed once per bind and captured by the button's click listener below, so a
		// row that passes its deadline while on screen keeps its old state until it is bound
		// again.
		final boolean  isOverTime = isOverTime(dortaVelActiveEntity.gatherDate);
		viewHolder.tv_status.setBackgroundResource(R.drawable.bg_over_time);
		if(isOverTime){//已过期
			viewHolder.tv_status.setText("已过期");
			viewHolder.tv_sign_up_info.setText("已有"+dortaVelActiveEntity.enrollCount+"人报名");
			viewHolder.iv_sign_up_info.setImageResource(R.drawable.ic_sign_up_num);
			
			viewHolder.tv_sign_up.setBackgroundResource(R.drawable.btn_sign_up_ed);
			viewHolder.tv_sign_up.setTextColor(Color.GRAY);
			viewHolder.tv_sign_up.setText("已过期");
		}else{//未过期
			viewHolder.tv_status.setText("截止日期");
			// Not expired splits in two: not enrolled shows a white "报名" button that reaches the
			// listener, and enrolled shows a grey button plus the user's enrollmentId.
			if(!dortaVelActiveEntity.isEnrollment){
				viewHolder.iv_sign_up_info.setImageResource(R.drawable.ic_sign_up_num);
				viewHolder.tv_sign_up_info.setText(dortaVelActiveEntity.enrollCount+"位用户报名");
				
				viewHolder.tv_sign_up.setBackgroundResource(R.drawable.btn_sign_up);
				viewHolder.tv_sign_up.setTextColor(Color.WHITE);
				viewHolder.tv_sign_up.setText("报名");
			}else{
				viewHolder.iv_sign_up_info.setImageResource(R.drawable.ic_my_sign_up);
				viewHolder.tv_sign_up_info.setText("我的报名编号: "+dortaVelActiveEntity.enrollmentId);

				viewHolder.tv_sign_up.setBackgroundResource(R.drawable.btn_sign_up_ed);
				viewHolder.tv_sign_up.setTextColor(Color.GRAY);
				viewHolder.tv_sign_up.setText("已报名");
			}
		}
		//点击报名事件	
		if(!isShowCheckBoxEdite){
			viewHolder.tv_sign_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is called only for an entry that is neither enrolled nor
					// expired, and only if one was set; the other cases show a toast saying why.
					if (listener != null && !dortaVelActiveEntity.isEnrollment  && !isOverTime) {
						listener.onSingUpClick(dortaVelActiveEntity.id, dortaVelActiveEntity.subject,dortaVelActiveEntity.gatherDate);
					} else {
						if(isOverTime){
							UIHelper.showToastShort(context, "已经过期");
						}else if( !isOverTime && dortaVelActiveEntity.isEnrollment){
							UIHelper.showToastShort(context, "已经报过名了");
						}
					}
				 
				}
			});
		} else {
			// Rows are recycled, so the handler must be cleared here, or a row first bound outside
			// edit mode would keep its sign-up handler.
			viewHolder.tv_sign_up.setOnClickListener(null);
			viewHolder.tv_sign_up.setClickable(false);
		}
		// Outside edit mode the box returns to the visibility the layout itself declares, captured
		// when the holder was built.
		viewHolder.tv_edite_textview.setVisibility(isShowCheckBoxEdite ? View.VISIBLE : viewHolder.editeDefaultVisibility);
		//编辑事件
		if(isShowCheckBoxEdite){
			viewHolder.llyt_listitem_dortavel_activie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.v("#### 选择点击 item_album_gridview ： " + dortaVelActiveEntity.isSelType);
					Logger.v("#### 选择点击 item_album_gridview id ： " + dortaVelActiveEntity.id);
					// isSelType 1 means selected. Each toggle also adds the row to or removes it
					// from mImportDortaVelList, so the flag and the list stay in step.
					if(dortaVelActiveEntity.isSelType == 1){
						dortaVelActiveEntity.isSelType = 0;// 取消选中
						mImportDortaVelList.remove(dortaVelActiveEntity);
					}else{
						// Selecting can be refused by the import cap; deselecting never is.
						if (checkMaxImportNum()) {
							dortaVelActiveEntity.isSelType = 1;// 选中
							mImportDortaVelList.add(dortaVelActiveEntity);
						}
					}
					// Rebinding all rows refreshes each row's selected state from its isSelType.
					notifyDataSetChanged();
				}
			});
			if(dortaVelActiveEntity.isSelType == 1){
				viewHolder.tv_edite_textview.setSelected(true);
			}else{
				viewHolder.tv_edite_textview.setSelected(false);
			}
		}
	}

	/**
	 * 格式化活动时间
	 * @param gatherDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String gatherDate) {
		// The raw string is the fallback, shown unchanged when parsing fails. DateFormat.parse
		// reads from the start of the text, so trailing seconds do not cause a failure.
		String resultDate = gatherDate;
		try {
			SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = simpleDateFormat.parse(gatherDate);
			// The output keeps only the two-digit month and day, each followed by its Chinese
			// unit; year and time are dropped.
			simpleDateFormat = new SimpleDateFormat("MM月dd号");
			resultDate = simpleDateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultDate;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// The shared loader must already be initialised with a configuration before displayImage
		// runs. One default drawable covers loading, an empty URI and failure; images are cached,
		// drawn with rounded corners of radius 7 and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_promotion_default_sz) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_promotion_default_sz) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_promotion_default_sz) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(7)) // 是否设置为圆角，弧度为多少
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.build();
	}
	
	/**
	 * 判断活动是否过期
	 * @param date
	 * @return
	 */
	private boolean isOverTime(String date) {
		// This pattern needs a seconds field, and any date that fails to parse counts as not
		// expired. Expired means the current time is strictly after the deadline.
		boolean expired = false;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date deadline = simpleDateFormat.parse(date);
			long deadlineMillis = deadline.getTime();
			long ts = System.currentTimeMillis();
			if(ts > deadlineMillis){
				expired = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expired;
	}
	
    /**
     * 编辑模式：检查在已导入的基础上可以导入的数量是否大于最大允许的数量
     * @return
     */
    private boolean checkMaxImportNum() {
        // The check runs before an add and uses >=, so the total stays at or below
        // MAX_IMPORT_CONTENT. With a cap of 10 and 6 counted by the application, a list of 3 gives
        // 9, so the add goes ahead; at 4 the total is 10 and the next selection is refused with a
        // message.
        boolean canImport = true;
        if (isImportType) {
            if ((mImportDortaVelList.size() + DecorationApplication.mApp.getCurrSelImportNum()) >= DecorationApplication.MAX_IMPORT_CONTENT) {
            	canImport = false;
            	UIHelper.makeText(context,
                        String.format(context.getString(R.string.Import_data_limit_content), DecorationApplication.MAX_IMPORT_CONTENT));
            }
        }

        return canImport;
    }
    
	/**
	 * ViewHolder控件
	 */
	private class ViewHolder {
		public RelativeLayout llyt_listitem_dortavel_activie;
		public ImageView iv_active_pic;
		public TextView tv_status;
		public TextView tv_gatherdate;
		public TextView tv_sign_up_info;
		public ImageView iv_sign_up_info;
		public TextView tv_sign_up;
		
		/**编辑框*/
		public TextView tv_edite_textview;
		/**编辑框在布局中的初始可见性*/
		public int editeDefaultVisibility;

		public ViewHolder(View view) {
			super();
			llyt_listitem_dortavel_activie = (RelativeLayout) view.findViewById(R.id.llyt_listitem_dortavel_activie);
			iv_active_pic = (ImageView)view.findViewById(R.id.iv_active_pic);
			tv_status = (TextView)view.findViewById(R.id.tv_status);
			tv_gatherdate = (TextView)view.findViewById(R.id.tv_gatherdate);
			tv_sign_up_info = (TextView)view.findViewById(R.id.tv_sign_up_info);
			iv_sign_up_info = (ImageView)view.findViewById(R.id.iv_sign_up_info);
			tv_sign_up = (TextView)view.findViewById(R.id.tv_sign_up);
			
			tv_edite_textview = (TextView)view.findViewById(R.id.tv_edite_textview);
			// Captured before any change, so bindData can restore the layout's own visibility when
			// edit mode is off.
			editeDefaultVisibility = tv_edite_textview.getVisibility();
			// Set here for a new row; bindData sets it again each time a row is bound.
			if(isShowCheckBoxEdite){
				tv_edite_textview.setVisibility(View.VISIBLE);
			}
		}
	}


	public interface OnSingUpClickListener {
		 /**
		  * Receives the entity's id, its subject and its raw, unformatted gather date.
		  */
		 void onSingUpClick(int id, String subject,String gatherDate);
	}
	
	
}
