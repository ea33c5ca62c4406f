/*
 * Runs as a started Android service that syncs the user's bills and expenditures with the server.
 * The DATA_TYPE intent extra picks the job in onStart: case 0 binds local records to the logged-in
 * user and then downloads, case 1 downloads only, case 2 uploads pending changes, and case 3 sends
 * stored favorites in one batch. Downloads run as a callback chain: bills are fetched and replace
 * the local ones, then expenditures are fetched and stored, and then the upload pass starts.
 * Uploads send new bills first and then expenditures. Deletions and picture uploads are walked one
 * request at a time through the index fields, and each next request starts from the previous
 * success callback.
 */
package com.dortavel.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.BillServerEntity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.entity.ExpenditureReturnEntity;
import com.dortavel.decoration.entity.ExpenditureServerEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.UnUploadStatusBillEntity;
import com.dortavel.decoration.fetcher.BillFetcher;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.FileUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountService extends Service
{
	/**
	 * This fetcher reads upload status and deletes during the upload pass; the separate bill
	 * fetcher binds bills and replaces them with downloaded ones.
	 */
	private BillFetcher billFetcher = new BillFetcher();
	private ExpenditureFetcher expenditure = new ExpenditureFetcher();
	private BillFetcher bill = new BillFetcher();
	/**
	 * Holds the pending bill deletions from the latest getUnUploadStatusBill call; deleteBillIndex
	 * is the cursor of the deletion that is in flight.
	 */
	private ArrayList<BillServerEntity> billDeleteList;
	private int deleteBillIndex = 0;
	/**
	 * getUnUploadStatusExpenditure refills both lists. Records in expendListNoPic go out in one
	 * batch request, and records in expendListWithPic go out one per request, in order, with
	 * picIndex as the cursor.
	 */
	private ArrayList<ExpenditureServerEntity> expendListNoPic = new ArrayList<ExpenditureServerEntity>();
	private ArrayList<ExpenditureServerEntity> expendListWithPic = new ArrayList<ExpenditureServerEntity>();
	private int picIndex = 0;

	@Override
	public void onCreate() 
	{
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.i("AccountService","AccountService-->onStart()");
		super.onStart(intent, startId);
		// With no intent the upload pass runs; with an intent that lacks the extra, a refresh
		// runs.
		int dataType = 2;
		if(intent != null)
		{
			dataType = intent.getIntExtra("DATA_TYPE", 1);
		}
		Logger.v("### AccountService onStart dataType : " + dataType);
		switch(dataType)
		{
			case 0://绑定本地帐单
				int userId = LoginFetcher.getUserId();
				boolean billResult = false;
				// A userId of 0 skips binding and leaves billResult false, but the download below
				// still runs.
				if(userId != 0){
					// The && short-circuits, so if binding bills fails, bindExpend is never
					// called.
					if(this.bill.bindBill(userId) && this.expenditure.bindExpend(userId)){
						billResult = true;
					} else {
						billResult = false;
					}
				}
				Logger.v("### AccountService onStart billResult : " + billResult + " , userId : " + userId);
				// ISBIND_BILL is cleared only when both binds succeed; a failed bind leaves the
				// stored flag as it was.
				if(billResult){//绑定成功
					new DataKeeper(this, "dk_BindData").put("ISBIND_BILL", false);
				}
				getAllBillFromServer();
				
				// This is called as soon as getAllBillFromServer returns, not from its callbacks.
				UIHelper.startAccountService(this, 2);
				return;
			case 1://主动刷新帐单
				getAllBillFromServer();
				return;
			case 2://上传帐单
				// Records from getOldNullIdExpend pass through updateExpenditureId before the
				// pending lists are read.
				ArrayList<ExpenditureEntity> expendList = this.expenditure.getOldNullIdExpend();
    			if(expendList != null && expendList.size() > 0){
    				this.expenditure.updateExpenditureId(expendList);
    			}
				getUnUploadStatusBill();
				return;
			case 3://批量添加收藏
				FavoriteFetcher mFavoriteFetcher = new FavoriteFetcher(this);
				// The listener is set before batAddFavorite, so favorListener receives the outcome
				// and stores ISBIND_FAVOR.
				mFavoriteFetcher.setOnFavoriteResult(favorListener);
				String oldFavoriteData = mFavoriteFetcher.getOldFavoriteData();
				Logger.v("#### oldFavoriteData : " + oldFavoriteData);
				mFavoriteFetcher.batAddFavorite(oldFavoriteData);
				return;
			default:
				return;
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}
	
	/**
	 * Downloads the user's bills. On status 200 with a non-empty list, it deletes the user's local
	 * bills, stores the server copies and chains to getAllExpenditureFromServer. An exception or a
	 * non-200 status shows a message and stops the service. A 200 reply with an empty list does
	 * neither, so the chain simply ends there.
	 */
	private void getAllBillFromServer(){
		ApiHelper.getData(this, 1406, null, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
				UIHelper.makeText(AccountService.this, "获取服务器账单失败");
				UIHelper.stopAccountService(AccountService.this);
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountActivity-getBillList", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<JsonResponse<ArrayList<BillServerEntity>>>() {}.getType();		
				JsonResponse<ArrayList<BillServerEntity>> jt = myGson.fromJson(jsonData, jsonType);
				if(jt.status == 200){
					if(jt.list != null && jt.list.size() > 0){
						// Local bills are removed only after a non-empty list has arrived, so an
						// empty reply never clears them.
						bill.deleteAllBillByUserId(LoginFetcher.getUserId());
						if(bill.createBill(jt.list) > 0){
							UIHelper.makeText(AccountService.this, "获取账单成功");
						}
						
						getAllExpenditureFromServer();
					}
				} else {
					UIHelper.makeText(AccountService.this, "获取服务器账单失败");
					UIHelper.stopAccountService(AccountService.this);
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
	
	/**
	 * Downloads expenditures and stores them. When at least one row is added, it starts the upload
	 * pass and broadcasts a refresh. The stop call at the end runs on every completed reply,
	 * whatever the status, while the exception callback does nothing.
	 */
	private void getAllExpenditureFromServer(){
		HashMap<String, Object> params = new HashMap<String, Object>();		
		ApiHelper.getData(this, 1402, null, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountActivity-getBillList", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<JsonResponse<ArrayList<ExpenditureServerEntity>>>() {}.getType();		
				JsonResponse<ArrayList<ExpenditureServerEntity>> jt = myGson.fromJson(jsonData, jsonType);
				if(jt.status == 200){
					if(jt.list != null && jt.list.size() > 0){
						if(expenditure.addExpenditure(jt.list) > 0){
							UIHelper.makeText(AccountService.this, "获取成功");
							
							getUnUploadStatusBill();
							sendBroadcastToRefresh();
						}
					}
				} else {
					UIHelper.makeText(AccountService.this, "获取服务器支出失败");
				}
				
				UIHelper.stopAccountService(AccountService.this);
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void onCache(String arg0, int arg1) {
			}
		});
	}
	
	/**
	 * Receivers registered for action_refresh_account get this broadcast so they can reload.
	 */
	private void sendBroadcastToRefresh(){
		Intent intent = new Intent();
		intent.setAction("action_refresh_account");
		sendBroadcast(intent);
	}
	
	/**---------------------帐单上传---------------------*/
	
	public void getUnUploadStatusBill(){
		// Starts the upload pass. It reads pending new and deleted bills, resets the delete
		// cursor, and starts two chains that run independently.
		UnUploadStatusBillEntity entity = billFetcher.getUnUploadStatusBill(LoginFetcher.getUserId());
		ArrayList<BillServerEntity> billList = entity.billList;
		this.billDeleteList = entity.billDeleteList;
		deleteBillIndex = 0;
		// Expenditures go out only after the bill upload succeeds, from the uploadBill callback,
		// or right away when no bills are pending.
		if(billList != null && billList.size() > 0){
			uploadBill(billList);
		} else {
			getUnUploadStatusExpenditure();
		}		
		// Deletions start alongside the uploads, and each successful deletion advances through
		// billDeleteList via deleteBill.
		if(billDeleteList != null && billDeleteList.size() > 0){
			uploadDeleteBill(billDeleteList.get(deleteBillIndex).appBillId);
		}
	}
	
	public void getUnUploadStatusExpenditure(){
		// Pending records are read again here, so bills marked uploaded by uploadBill are seen.
		// Both split lists and picIndex are reset before the lists are refilled.
		UnUploadStatusBillEntity entity = billFetcher.getUnUploadStatusBill(LoginFetcher.getUserId());
		ArrayList<ExpenditureServerEntity> expendList = entity.expenditureList;
		ArrayList<ExpenditureServerEntity> expendDeleteList = entity.expenditureDeleteList;
		expendListNoPic.clear();
		expendListWithPic.clear();
		picIndex = 0;
		if(expendList != null && expendList.size() > 0){
			for(int i = 0; i < expendList.size(); i++){
				String imageUrl = expendList.get(i).imageUrl;
				if(imageUrl != null){
					// A non-blank path without "http" counts as a local file still to send. For
					// example, "a.jpg" goes to expendListWithPic, while a null or blank path, or
					// any path containing "http" (even "img_http.jpg"), goes to expendListNoPic.
					if(!imageUrl.trim().equals("") && !imageUrl.contains("http")){
						expendListWithPic.add(expendList.get(i));
					} else {
						expendListNoPic.add(expendList.get(i));
					}
				} else {
					expendListNoPic.add(expendList.get(i));
				}
			}
			
			// The batch request and the first picture request both go out here; later pictures
			// follow one by one from the picture callback.
			if(expendListNoPic != null && expendListNoPic.size() > 0){
				uploadExpenditure(expendListNoPic);
			}
			
			if(expendListWithPic != null && expendListWithPic.size() > 0){
				uploadExpenditureWithPic(expendListWithPic.get(picIndex));		
			}
		}
		
		// All pending deletions go out in one request, whether or not any expenditures were
		// pending.
		if(expendDeleteList != null && expendDeleteList.size() > 0){
			deleteExpenditure(expendDeleteList);
		}
	}
	
	public void deleteBill(){
		// Advances the delete cursor and sends the next deletion. With 3 entries, index 0 is sent
		// by getUnUploadStatusBill, and the next two calls send indexes 1 and 2; the third call
		// reaches 3 and sends nothing, which ends the chain.
		deleteBillIndex++;
		if(deleteBillIndex < billDeleteList.size()){
			uploadDeleteBill(billDeleteList.get(deleteBillIndex).appBillId);
		}
	}
	
	public void uploadExpenditureWithPic(){
		// Advances picIndex and sends the next picture upload if there is one; the success
		// callback calls it, so picture requests go out one after another.
		picIndex++;
		if(picIndex < expendListWithPic.size()){
			uploadExpenditureWithPic(expendListWithPic.get(picIndex));
		}
	}
	
	//提交 账单
	private void uploadBill(ArrayList<BillServerEntity> list){
		// Sends all pending bills as one JSON array in the data parameter. On status 200, every
		// returned appBillId is marked uploaded and then the expenditure pass starts, so
		// expenditures wait on their bills. On any other outcome, nothing more happens until the
		// next pass.
		HashMap<String, Object> params = new HashMap<String, Object>();
		Gson myGson = new Gson();	
		params.put("data", myGson.toJson(list));
		Log.v("AccountService", "uploadBill" + myGson.toJson(list));
		ApiHelper.getData(this, 1411, params, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<JsonResponse<ArrayList<BillServerEntity>>>() {}.getType();		
				JsonResponse<ArrayList<BillServerEntity>> jt = myGson.fromJson(jsonData, jsonType);
				
				if(jt.status == 200){		
					ArrayList<BillServerEntity> bill = jt.list;
					if(bill != null && bill.size() > 0){
						for(int i = 0; i < bill.size(); i++){
							billFetcher.updateUploadStatusBill(bill.get(i).appBillId);
						}
					}
					getUnUploadStatusExpenditure();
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
	
	/**
	 * Sends the expenditures that have no local picture as one JSON array. On status 200, each
	 * returned record is marked uploaded with the imageUrl the server sent back, and no further
	 * request follows.
	 */
	private void uploadExpenditure(ArrayList<ExpenditureServerEntity> list){
		HashMap<String, Object> params = new HashMap<String, Object>();
		Gson myGson = new Gson();	
		params.put("data", myGson.toJson(list));
		Log.v("AccountService", "### uploadExpenditure" + myGson.toJson(list));
		ApiHelper.getData(this, 1410, params, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
				Log.v("AccountService", "### onException uploadExpenditure" + exception.getMessage());
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountService", "### onComplete uploadExpenditure" + jsonData);
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<JsonResponse<ArrayList<ExpenditureServerEntity>>>() {}.getType();		
				JsonResponse<ArrayList<ExpenditureServerEntity>> jt = myGson.fromJson(jsonData, jsonType);
				
				if(jt.status == 200){	
					if(jt.list != null && jt.list.size() > 0){	
						for(int i = 0; i < jt.list.size(); i++){
							expenditure.updateUploadStatusExpenditure(jt.list.get(i).appBillDetailId, jt.list.get(i).imageUrl);
						}
					}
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
	
	/**
	 * Sends one expenditure as form fields along with its picture. An existing local file is
	 * scaled with the arguments 250, 250 and 90, Base64-encoded with flag 2 (NO_WRAP, so no line
	 * breaks) and then URL-encoded. A missing file sends an empty imageData. On status 200 the
	 * record is marked uploaded and the next one is sent; any other outcome halts the rest of the
	 * list.
	 */
	private void uploadExpenditureWithPic(ExpenditureServerEntity entity){
		String base64Image = "";
		if(entity.imageUrl != null && !entity.imageUrl.equals("") && !entity.imageUrl.contains("http")){
			if(FileUtil.fileIsExists(entity.imageUrl)){
				byte[] bt = PictureUtil.getScalePictureFormFile(entity.imageUrl, 250, 250, 90);
				base64Image = URLEncoder.encode(new String(Base64.encode(bt, 2)));
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("price", entity.price);
		params.put("recordTime", entity.recordTime);
		params.put("createTime", entity.createTime);
		params.put("editTime", entity.editTime);
		params.put("billType", entity.billType);
		params.put("imageData", base64Image);
		params.put("remark", entity.remark);
		params.put("appBillId", entity.appBillId);
		params.put("appBillDetailId", entity.appBillDetailId);
		
		ApiHelper.getData(this, 1407, params, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<ExpenditureReturnEntity>() {}.getType();		
				ExpenditureReturnEntity jt = myGson.fromJson(jsonData, jsonType);
				if(jt.status == 200){						
					expenditure.updateUploadStatusExpenditure(jt.appBillDetailId, jt.imageUrl);
					uploadExpenditureWithPic();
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
	
	/**
	 * Asks the server to delete one bill. A null or empty id sends nothing, and since only a
	 * success callback advances the cursor, the delete chain stops there. On status 200 the next
	 * deletion is sent before the local bill is removed.
	 */
	private void uploadDeleteBill(final String appBillId){
		if(appBillId != null && !appBillId.equals("")){			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("appBillId", appBillId);
			
			ApiHelper.getData(this, 1405, params, new RequestListener() {
				
				@Override
				public void onException(BaseException exception, int actionId) {
				}
				
				@Override
				public void onComplete(String jsonData, int actionId) {
					Log.v("AccountActivity-createBill", jsonData);
					Gson myGson = new Gson();	
					Type jsonType = new TypeToken<JsonResponse<String>>() {}.getType();		
					JsonResponse<String> jt = myGson.fromJson(jsonData, jsonType);
					if(jt.status == 200){					
						deleteBill();
						billFetcher.deleteBill(appBillId);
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
	}
	
	/**
	 * Joins the ids with commas and no trailing comma, so ids 5, 8 and 9 give "5,8,9". The list is
	 * final so the callback can delete each entry locally after a 200 reply.
	 */
	private void deleteExpenditure(final ArrayList<ExpenditureServerEntity> list){
		String appBillDetailIds = "";
		for(int i = 0; i < list.size(); i++){
			if(i < list.size() - 1){
				appBillDetailIds += list.get(i).appBillDetailId + ",";
			} else {
				appBillDetailIds += list.get(i).appBillDetailId;
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appBillDetailIds", appBillDetailIds);
		
		ApiHelper.getData(this, 1403, params, new RequestListener() {
			
			@Override
			public void onException(BaseException exception, int actionId) {
			}
			
			@Override
			public void onComplete(String jsonData, int actionId) {
				Log.v("AccountActivity-createBill", jsonData);
				Gson myGson = new Gson();	
				Type jsonType = new TypeToken<JsonResponse<String>>() {}.getType();		
				JsonResponse<String> jt = myGson.fromJson(jsonData, jsonType);
				if(jt.status == 200){	
					for(int i = 0; i < list.size(); i++){
						expenditure.deleteExpenditure(list.get(i).appBillDetailId);						
					}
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
	
	/**
	 * Stores the outcome of the favorite batch in the same dk_BindData store as ISBIND_BILL: false
	 * after success and true after failure.
	 */
	private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {
		
		@Override
		public void onSuccess() {
			new DataKeeper(AccountService.this, "dk_BindData").put("ISBIND_FAVOR", false);
		}
		
		@Override
		public void onFailed() {
			new DataKeeper(AccountService.this, "dk_BindData").put("ISBIND_FAVOR", true);
		}
	};
}
