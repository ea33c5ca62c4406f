/*
 * Shows the tools page: three rows that each open a screen through UIHelper, a summary of the
 * user's default bill, and a media count. onCreateView inflates the layout, binds the views and
 * registers a receiver for the login and logout broadcasts. onResume and both broadcasts call
 * setDefaultBill, which loads the user's bills and picks one. It stores that bill's id in the
 * static DecorationApplication.defaultBillId and fills the bill name, budget and expenditure
 * labels. onDestroy unregisters the receiver.
 */
package com.dortavel.decoration.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.fetcher.MultiMediaListFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.StringUtil;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so a single onClick serves all three rows.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Root view inflated in onCreateView; every view field below is looked up from it, so initView
	 * must run after inflation.
	 */
	private View mToolsView;
	private RelativeLayout rtly_account,rtly_random_photo,rtly_decoration_calculator;
	private TextView tv_account_budget,tv_account_expenditure,tv_random_photo_num,tv_billName,tv_title;
    private ImageView iv_return;
	/**
	 * Created in initData and read in onResume, which runs after onCreateView, so it is set by
	 * then.
	 */
	private MultiMediaListFetcher multiMediaListFetcher;
    /**
     * Kept so the same instance can be unregistered later; initData and onDestroy both unregister
     * it when it is non-null.
     */
    private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {
		// Inflated with a null parent, so the container argument is not used and the fragment
		// manager attaches the returned view.
		mToolsView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_tools,
				null);
		
		// initView must come first, because initData writes to the TextViews it looks up.
		initView();
		initData();
		
		return mToolsView;
	}
	
	private void initView(){
		rtly_account=(RelativeLayout)mToolsView.findViewById(R.id.rtly_account);
		rtly_random_photo=(RelativeLayout)mToolsView.findViewById(R.id.rtly_random_photo);
		rtly_decoration_calculator=(RelativeLayout)mToolsView.findViewById(R.id.rtly_decoration_calculator);
		tv_account_budget=(TextView)mToolsView.findViewById(R.id.tv_account_budget);
        tv_account_expenditure=(TextView)mToolsView.findViewById(R.id.tv_account_expenditure);
		tv_random_photo_num=(TextView)mToolsView.findViewById(R.id.tv_random_photo_num);
        tv_billName = (TextView)mToolsView.findViewById(R.id.tv_billName);
        tv_title = (TextView)mToolsView.findViewById(R.id.tv_title);
        iv_return = (ImageView)mToolsView.findViewById(R.id.iv_return);
		
		rtly_account.setOnClickListener(this);
		rtly_random_photo.setOnClickListener(this);
		rtly_decoration_calculator.setOnClickListener(this);
	}
	
	private void initData(){
		multiMediaListFetcher=new MultiMediaListFetcher(getActivity());
		// Until setDefaultBill runs in onResume, the labels show the budget and expenditure
		// prefixes with zero amounts.
		tv_account_budget.setText(getString(R.string.tools_account_bill_budget)+StringUtil.formatToTwo(0.00));
		tv_account_expenditure.setText(getString(R.string.tools_account_bill_expenditure)+StringUtil.formatToTwo(0.00));
        tv_title.setText("工具");
        iv_return.setVisibility(View.GONE);
        IntentFilter filter = new IntentFilter("action_decration_login");
        filter.addAction("action_decration_logout");
        // onCreateView can run again for the same fragment instance when its view is recreated.
        // Unregistering the earlier receiver first keeps only one registered, so each broadcast
        // triggers one refresh.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions lead to the same refresh, because setDefaultBill itself checks the
                // login state and takes the logged-out or logged-in branch.
                if ("action_decration_login".equals(intent.getAction())) {
                    setDefaultBill();
                }
                if ("action_decration_logout".equals(intent.getAction())){
                	setDefaultBill();

                }
            }
        };
        // Registered on the activity, so it can still fire when the fragment is not added; this is
        // why setDefaultBill guards its label updates with isAdded.
        getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View view) {
		
		// Views are matched by identity against the three rows registered in initView; any other
		// view does nothing.
		if(view==rtly_account){//我的造价
			UIHelper.actionEnterAccount(getActivity());
		}else if(view==rtly_random_photo){//随机拍
			UIHelper.actionEnterCamera(getActivity());
		}else if(view==rtly_decoration_calculator){//装修计算器
			UIHelper.actionEnterCalc(getActivity());
		}
	}



    /**
     * 设置默认账单
     */
    private void setDefaultBill() {
        // A user id of zero or below counts as logged out. The shared default bill id is cleared
        // and the labels reset to the tips text and zero amounts.
        if (LoginFetcher.getUserId()<=0){//没有登录
        	DecorationApplication.defaultBillId = "";
            // getString throws when the fragment is not attached. The static id above is still
            // updated; only the labels are skipped.
            if (isAdded()) {
                tv_billName.setText(getString(R.string.tools_account_tips));
                tv_account_budget.setText(getString(R.string.tools_account_bill_budget) + StringUtil.formatToTwo(0.00));
                tv_account_expenditure.setText(getString(R.string.tools_account_bill_expenditure)+StringUtil.formatToTwo(0.00));
            }
        }else {//登录了
            BillFetcher billFetcher = new BillFetcher();
            ArrayList<BillEntity> lstBill = billFetcher.getAllBill(LoginFetcher.getUserId());
            if (lstBill != null && lstBill.size() > 0) {
                // The first bill with isDefault equal to 1 wins and the method returns at once;
                // e.g. bills A(0), B(1), C(1) select B.
                for (int i = 0; i < lstBill.size(); i += 1) {//找到默认账单
                    if (lstBill.get(i).isDefault == 1) {
                        DecorationApplication.defaultBillId = lstBill.get(i).billId;
                        if (isAdded()) {
                            tv_billName.setText("(" + lstBill.get(i).billName + ")");
                            tv_account_budget.setText(getString(R.string.tools_account_bill_budget) + StringUtil.formatToTwo(lstBill.get(i).budget));
                            tv_account_expenditure.setText(getString(R.string.tools_account_bill_expenditure) + StringUtil.formatToTwo(lstBill.get(i).totalAmounts));
                        }
                        return;
                    }
                }
                //如果没有设置默认账单，则，默认取第一个为默认账单
                DecorationApplication.defaultBillId = lstBill.get(0).billId;
                // Reached only when no bill has isDefault 1; e.g. A(0), C(0) selects A. The size
                // check above guarantees that index 0 exists.
                if (isAdded()) {
                    tv_billName.setText("(" + lstBill.get(0).billName + ")");
                    tv_account_budget.setText(getString(R.string.tools_account_bill_budget) + StringUtil.formatToTwo(lstBill.get(0).budget));
                    tv_account_expenditure.setText(getString(R.string.tools_account_bill_expenditure) + StringUtil.formatToTwo(lstBill.get(0).totalAmounts));
                }
            } else {
                // A logged-in user with a null or empty bill list gets the same cleared id and
                // reset labels as a logged-out user.
                DecorationApplication.defaultBillId = "";
                if (isAdded()) {
                    tv_billName.setText(getString(R.string.tools_account_tips));
                    tv_account_budget.setText(getString(R.string.tools_account_bill_budget) + StringUtil.formatToTwo(0.00));
                    tv_account_expenditure.setText(getString(R.string.tools_account_bill_expenditure)+StringUtil.formatToTwo(0.00));
                }
            }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
        // Re-reads the bills each time the page resumes, so changes made while it was hidden show
        // on return.
        setDefaultBill();
		// Any exception from the count lookup or the format call is printed and swallowed, leaving
		// the previous photo count text in place.
		try {
			int multiMediaCount = multiMediaListFetcher.getMultiMediaCount();
			tv_random_photo_num.setText(String.format(getString(R.string.tools_random_photo_num), multiMediaCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the activity stops delivering broadcasts to
        // this fragment once it is destroyed.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
