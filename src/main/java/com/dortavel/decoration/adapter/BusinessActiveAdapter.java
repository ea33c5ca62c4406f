/*
 * Lists business promotions with image, title, date, expiry state and sign-up state, and in edit
 * mode lets the user pick entities into a shared import list. getView reuses rows through
 * ViewHolder and puts the current holder in the viewHolder field, which bindData then fills.
 * Expiry comes from comparing the activity time with the clock, and sign-up state from a database
 * lookup on each bind. In browse mode clicks open details or call OnSingUpClickListener; in edit
 * mode a row click toggles isSelType and the import list, capped by checkMaxImportNum.
 */
package com.dortavel.decoration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BusinessActiveAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Created once per adapter and queried by bindData on every row bind.
	 */
	private CPBaseDB cpBaseDB;
	/**
	 * Holds the holder of the row being bound; getView sets it just before bindData reads it, so
	 * bindData depends on being called from getView.
	 */
	private ViewHolder viewHolder;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<BusinessActiveEntity> list;
	private OnSingUpClickListener listener;
	private BusinessActiveEntity tempEntity;
	// 是否显示复选框
	private boolean isShowCheckBoxEdite = false;
	private boolean isImportType = false;
	/**
	 * This list is shared with the caller through setEditeMode, and edit-mode clicks add and
	 * remove entities in it directly.
	 */
	private ArrayList<BusinessActiveEntity> mImportBusinessList;

	public BusinessActiveAdapter(Context context) {
		this.context = context;
		initImageLoader();
		cpBaseDB = new CPBaseDB(context, "userstore.db", null,
				7);
	}

	public void setList(List<BusinessActiveEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * This only stores the flags, so the caller must refresh the list for rows to pick up the new
	 * mode. Checkbox visibility is set when a row is first inflated. mImportList is used by
	 * edit-mode clicks.
	 */
	public void setEditeMode(ArrayList<BusinessActiveEntity> mImportList,
			boolean isEdite, boolean isImport) {
		isImportType = isImport;
		mImportBusinessList = mImportList;
		isShowCheckBoxEdite = isEdite;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BusinessActiveEntity getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_business_favorable, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		// The holder is read back even for a fresh view so both paths end with the same holder in
		// the field that bindData uses.
		viewHolder = (ViewHolder) view.getTag();
		final BusinessActiveEntity businessActiveEntity = getItem(position);
		if (businessActiveEntity != null) {
			bindData(businessActiveEntity);

			// In edit mode no detail listener is attached here; the row layout's selection
			// listener set in bindData handles the click instead.
			if (!isShowCheckBoxEdite) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tempEntity = businessActiveEntity;
						UIHelper.showActiveDetailsActivity(context,
								businessActiveEntity.bbsId, false,
								businessActiveEntity.isCollect);
					}
				});
			}
		}
		return view;
	}

	private void bindData(final BusinessActiveEntity businessActiveEntity) {
		// Only a URL-shaped string is loaded; otherwise no load is requested for this row.
		if (Utils.isUrl(businessActiveEntity.imageUrl)) {
			imageLoader.displayImage(businessActiveEntity.imageUrl,
					viewHolder.iv_business_pic, options);
		}
		viewHolder.tv_title.setText(businessActiveEntity.subject);
		final boolean overTime = isOverTime(businessActiveEntity.activityTime);// 判断是否过期
		// 0 means not signed up, and any other value is shown to the user as their sign-up number.
		final int enrolled = cpBaseDB.isEnrolled("Promotions",
				businessActiveEntity.bbsId);
		if (!overTime) {// 没有过期
			viewHolder.tv_status.setBackgroundResource(R.drawable.bg_over_time);
			viewHolder.tv_status.setText("截止日期");
			// There are three states: open and signed up (gray signed-up button plus the user's
			// number), open and not signed up (white sign-up button plus the enrolment count), and
			// expired (gray expired button, info cleared).
			if (enrolled != 0) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.ic_my_sign_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				viewHolder.tv_sing_up_info.setCompoundDrawables(drawable, null,
						null, null);
				viewHolder.tv_sing_up_info.setText("我的报名编号: " + enrolled);
				viewHolder.tv_sing_up.setText("已报名");
				viewHolder.tv_sing_up
						.setBackgroundResource(R.drawable.btn_sign_up_ed);
				viewHolder.tv_sing_up.setTextColor(Color.GRAY);// 设置颜色
			} else {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.ic_sign_up_num);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				viewHolder.tv_sing_up_info.setCompoundDrawables(drawable, null,
						null, null);
				viewHolder.tv_sing_up_info.setText(businessActiveEntity.enrollCount + "位用户报名");
				viewHolder.tv_sing_up.setText("报名");
				viewHolder.tv_sing_up
						.setBackgroundResource(R.drawable.btn_sign_up);
				viewHolder.tv_sing_up.setTextColor(Color.WHITE);// 设置颜色
			}
		} else {// 已过期
			viewHolder.tv_status.setBackgroundResource(R.drawable.bg_over_time);
			viewHolder.tv_status.setText("已过期");
			// This clears the icon and text a recycled row may still carry from an open promotion.
			viewHolder.tv_sing_up_info.setCompoundDrawables(null, null, null,
					null);
			viewHolder.tv_sing_up_info.setText("");
			viewHolder.tv_sing_up.setText("已过期");
			viewHolder.tv_sing_up
					.setBackgroundResource(R.drawable.btn_sign_up_ed);
			viewHolder.tv_sing_up.setTextColor(Color.GRAY);// 设置颜色
		}
		viewHolder.tv_gatherdate
				.setText(formatDate(businessActiveEntity.activityTime));// 活动日期
		if (!isShowCheckBoxEdite) {
			viewHolder.tv_sing_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// overTime and enrolled are captured at bind time. Sign-up reaches the
					// listener only for an open promotion not yet joined; with no listener set,
					// that click does nothing.
					if (listener != null && enrolled == 0 && !overTime) {
						listener.onSingUpClick(businessActiveEntity.bbsId,
								businessActiveEntity.subject,
								businessActiveEntity.activityTime);
					} else if (overTime) {
						UIHelper.showToastShort(context, "已经过期");
					} else if (!overTime && enrolled != 0) {// 已经报过名了的
						UIHelper.showToastShort(context, "已经报过名了");
					}
				}
			});
		}

		if (isShowCheckBoxEdite) {
			viewHolder.llyt_listitem_business_activie
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Logger.v("#### 选择点击 item_album_gridview ： "
									+ businessActiveEntity.isSelType);
							Logger.v("#### 选择点击 item_album_gridview id ： "
									+ businessActiveEntity.bbsId);

							// A selected entity is always removed, while adding must pass the cap
							// check. notifyDataSetChanged then redraws the checkbox from
							// isSelType.
							if (businessActiveEntity.isSelType == 1) {
								businessActiveEntity.isSelType = 0;
								mImportBusinessList.remove(businessActiveEntity);
							} else if (checkMaxImportNum()) {
								businessActiveEntity.isSelType = 1;
								mImportBusinessList.add(businessActiveEntity);
							}
							notifyDataSetChanged();
						}
					});

			if (businessActiveEntity.isSelType == 1) {
				viewHolder.tv_edite_textview.setSelected(true);
			} else {
				viewHolder.tv_edite_textview.setSelected(false);
			}
		}
	}

	/**
	 * 处理日期格式
	 */
	private String formatDate(String date) {
		String gatherdate = date;
		try {
			// 将服务器返回的字符串日期格式化为：XX月xx号
			SimpleDateFormat sdf_server = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			// If parsing fails, the exception is printed and the original string is returned
			// unchanged.
			Date date_server = sdf_server.parse(gatherdate);
			// 设置希望转换之后的格式
			SimpleDateFormat sdf_ = new SimpleDateFormat("MM月dd号");
			gatherdate = sdf_.format(date_server);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gatherdate;
	}

	/**
	 * 判断事件是否过期 true 已过期
	 * 
	 * false 未过期
	 */
	private boolean isOverTime(String gatherTime) {
		boolean expired = false;
		try {
			// 按 yyyy-MM-dd HH:mm 解析服务器返回的日期
			SimpleDateFormat sdf_server = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date date_server = sdf_server.parse(gatherTime);
			// 获取时间戳
			long gatherTimeMillisecond = date_server.getTime();
			// 当前事件戳
			long currMillisecond = System.currentTimeMillis();
			// Expired means the current time is strictly after the activity time; a string that
			// fails to parse counts as not expired.
			if (currMillisecond > gatherTimeMillisecond) {
				expired = true;// 表示过期
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return expired;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads show the default promotion drawable. RGB_565 uses two bytes
		// per pixel, and a corner radius of 0 leaves images square.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_promotion_default_business)
				.showImageOnFail(R.drawable.bg_promotion_default_business)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void setOnSingUpClickListener(OnSingUpClickListener listener) {
		this.listener = listener;
	}

	public interface OnSingUpClickListener {
		void onSingUpClick(int bbsId, String subject, String gatherTime);
	}

	/**
	 * 检查导入数量
	 */
	private boolean checkMaxImportNum() {
		boolean isAdd = true;
		if (isImportType) {
			int currSelNum = DecorationApplication.mApp.getCurrSelImportNum();
			// The count covers this list plus selections held by the application. For example,
			// with a cap of 9, 5 here and 4 elsewhere sum to 9, which meets the cap, so the add is
			// refused with a toast.
			if ((mImportBusinessList.size() + currSelNum) >= DecorationApplication.MAX_IMPORT_CONTENT) {
				UIHelper.makeText(
						context,
						String.format(
								context.getString(R.string.Import_data_limit_content),
								DecorationApplication.MAX_IMPORT_CONTENT));
				isAdd = false;
			}
		}
		return isAdd;
	}

	/**
	 * 单个元素UI
	 */
	private class ViewHolder {
		public ImageView iv_business_pic;
		public TextView tv_title;
		public TextView tv_sing_up_info;
		public TextView tv_status;
		public TextView tv_gatherdate;
		public TextView tv_sing_up;
		// 复选框
		public TextView tv_edite_textview;
		// 条目布局
		public LinearLayout llyt_listitem_business_activie;

		public ViewHolder(View v) {
			llyt_listitem_business_activie = (LinearLayout) v
					.findViewById(R.id.llyt_listitem_business_activie);
			iv_business_pic = (ImageView) v.findViewById(R.id.iv_business_pic);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_sing_up_info = (TextView) v.findViewById(R.id.tv_sing_up_info);
			tv_status = (TextView) v.findViewById(R.id.tv_status);
			tv_gatherdate = (TextView) v.findViewById(R.id.tv_gatherdate);
			tv_sing_up = (TextView) v.findViewById(R.id.tv_sing_up);
			tv_edite_textview = (TextView) v
					.findViewById(R.id.tv_edite_textview);

			// Visibility follows the mode at inflation time; the holder never hides the checkbox
			// again.
			if (isShowCheckBoxEdite) {
				tv_edite_textview.setVisibility(View.VISIBLE);
			}
		}
	}

}
