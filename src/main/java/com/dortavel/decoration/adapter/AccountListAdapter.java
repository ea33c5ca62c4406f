/*
 * Binds ledger entries to list rows, showing each one's name, its date range or creation date, and
 * its total spending and budget to two decimals. setData swaps in a new list and refreshes the
 * rows. setEditeMode turns on a selection mode that shares the caller's selection list. In that
 * mode, tapping a row toggles the entity's isSelType flag and adds it to or removes it from that
 * shared list. In import mode, checkMaxImportNum caps new selections using this list's size plus
 * the app-wide count from DecorationApplication.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;

/**
 * 
 * <br>
 * 类描述: 显示预算列表item数据
 *
 */
public class AccountListAdapter extends BaseAdapter {

	  /**
	   * Replaced wholesale by setData; getCount reads its size without a null check.
	   */
	  private ArrayList<BillEntity> mData = new ArrayList<BillEntity>();
	  private boolean isShowCheckBoxEdite = false;
	  /**
	   * The caller's own list from setEditeMode, changed in place by row taps, so the caller sees
	   * selections without a callback.
	   */
	  private ArrayList<BillEntity> mSelBillList = new ArrayList<BillEntity>();
	  /**
	   * When true, each new selection must pass checkMaxImportNum.
	   */
	  private boolean isImportType = false;
	  private Context context = null;
	  
	  public AccountListAdapter(Context context) {
		  this.context = context;
	  }
	  /**
	   * Only stores the values; rows reflect them at the next getView, since no refresh is
	   * triggered here.
	   */
	  public void setEditeMode(ArrayList<BillEntity> tempBillList, boolean isShowEdite, boolean isImportType) {
		  	this.isImportType = isImportType;
		    this.mSelBillList = tempBillList;
	    	this.isShowCheckBoxEdite = isShowEdite;
	  }
	  
	  public void setData(ArrayList<BillEntity> tempArrayList) {
	    mData = tempArrayList;
	    notifyDataSetChanged();
	  }

	  
	  @Override
	  public int getCount() {
	    return mData.size();
	  }
	  @Override
	  public BillEntity getItem(int position) {
	    return mData != null ? mData.get(position) : null;
	  }
	  @Override
	  public long getItemId(int position) {
	    // The row id is the entity's own id field.
	    return mData != null ? mData.get(position).id : 0;
	  }

	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	      // The holder is kept in a shared field and replaced on every call; the click listener
	      // captures the entity, not the holder.
	      holder = new ViewHolder();
	      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_account_personal, null);
	      holder.tv_billName = (TextView) convertView.findViewById(R.id.tv_billName);
	      holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
	      holder.tv_expenditure = (TextView) convertView.findViewById(R.id.tv_expenditure);
	      holder.tv_budget = (TextView) convertView.findViewById(R.id.tv_budget);
	      holder.personal_bill_entry = (RelativeLayout) convertView.findViewById(R.id.personal_bill_entry);
	      holder.tv_edite_textview = (TextView) convertView.findViewById(R.id.tv_edite_textview);
	      convertView.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    
	    final BillEntity entity = mData.get(position);
	    
	    // 账本名字
	    holder.tv_billName.setText(entity.billName);
	    // 用戶編輯帳本时间范围处理
	    if (entity.startDate > 0) {
	    	holder.tv_date.setText(DateUtil.LongTimeToStrDate(entity.startDate)+"到"+DateUtil.LongTimeToStrDate(entity.endDate));
	    } else {
	    	holder.tv_date.setText(DateUtil.LongTimeToStrDate(entity.createTime));
		}
		// 总支出
		String outPrice = String.format("%.2f", entity.totalAmounts);
		holder.tv_expenditure.setText(outPrice);
		// 预算
		String accountPrice = String.format("%.2f", entity.budget);
		holder.tv_budget.setText(accountPrice);

		
	    // Only in edit mode does the row get the selection indicator and a click listener.
	    if (isShowCheckBoxEdite) {
	    	holder.tv_edite_textview.setVisibility(View.VISIBLE);
	    	holder.personal_bill_entry.setOnClickListener(new View.OnClickListener() {
	  			
		  			@Override
		  			public void onClick(View v) {
		  				Logger.v("#### 选择点击 item_album_gridview ： "+ entity.isSelType);
		  				Logger.v("#### 选择点击 item_album_gridview id ： "+ entity.id);
		  				// A selected entity is removed from the shared list; an unselected one is
		  				// added only if the import limit allows it.
		  				if (entity.isSelType == 1) {
		  					entity.isSelType = 0;
		  					mSelBillList.remove(entity);
		  				} else {
		  					if (checkMaxImportNum()) {
		  						entity.isSelType = 1;
				  				mSelBillList.add(entity);
							}
		  				}
		  				// Redraws the rows so the indicator's selected state follows isSelType.
		  				notifyDataSetChanged();
		  			}
		  		});
	    	
	    	if (entity.isSelType == 1) {
	    		 holder.tv_edite_textview.setSelected(true);
			} else {
				holder.tv_edite_textview.setSelected(false);
			}
		}
	    
	    return convertView;
	  }

	  private ViewHolder holder;
	  
	  /**
	   * 检测最大导入数量
	   */
	  private boolean checkMaxImportNum() {
		  // Outside import mode no limit applies and this returns true.
		  boolean isMaxImportNum = true;
		  
		  if (isImportType) {
			int currImportNum = DecorationApplication.mApp.getCurrSelImportNum();
			// Example with MAX_IMPORT_CONTENT 10 and 3 already counted app-wide: 6 selected here
			// gives 9 < 10, so a 7th is allowed; at 7, 10 >= 10 refuses, so the total never
			// exceeds the maximum.
			if ((mSelBillList.size()+currImportNum) >= DecorationApplication.MAX_IMPORT_CONTENT) {
				isMaxImportNum = false;
				String exceedContent = context.getString(R.string.Import_data_limit_content);
				// The limit is inserted into the string resource for the toast.
				String exceedContentDes = String.format(exceedContent, DecorationApplication.MAX_IMPORT_CONTENT);
				UIHelper.makeText(context, exceedContentDes);	
			}
		}
		return isMaxImportNum;
	}
	  
	  /**
	   * Caches one row's views so recycled rows skip the findViewById lookups.
	   */
	  public class ViewHolder {
	    private TextView tv_billName;// 账本名字
	    private TextView tv_date;// 账本时间
	    private TextView tv_expenditure;// 总支出
	    private TextView tv_budget;// 预算
	    // 预算编辑模式
	    private RelativeLayout personal_bill_entry;
	    private TextView tv_edite_textview;
	   
	  }
}
