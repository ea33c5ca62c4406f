/*
 * Stores and reads a user's bills (tbl_bill) and their outgo rows (tbl_outgo) in the shared SQLite
 * database that UserDB hands out. Every public method borrows the database with getShareDatabase,
 * keeps it in the db field for that call only, and hands it back with releaseShareDatabase before
 * returning. Rows carry two flags: uploadStatus 0 means the row still has to go to the server and
 * 1 means it is already there, while isDelete 0 means live and -1 means deleted locally but not
 * yet sent. Local edits set uploadStatus to 0, getUnUploadStatusBill collects those rows for
 * upload, and updateUploadStatusBill sets the flag back to 1 afterwards.
 */
package com.dortavel.decoration.fetcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.BillServerEntity;
import com.dortavel.decoration.entity.ExpenditureServerEntity;
import com.dortavel.decoration.entity.UnUploadStatusBillEntity;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.DateUtil;

import java.util.ArrayList;
import java.util.UUID;

public class BillFetcher {
	
/**
 * Holds the borrowed database only between a method's get and release calls, so it should not be
 * read outside a method that has just fetched it.
 */
private SQLiteDatabase db;

	/**
	 * 创建一条新的账单
	 * @param bill
	 * @return
	 */
	public String createBill(BillEntity bill) {
		
		// The new bill gets a random UUID as its billId, zero details and zero paid, and starts
		// with uploadStatus 0 so the next upload picks it up.
		db = UserDB.shareDB.getShareDatabase();
		String billid = UUID.randomUUID().toString();
		ContentValues values = new ContentValues();
		values.put("userId", bill.userId);
		values.put("billId", billid);
		values.put("billName", bill.billName);
		values.put("budget", bill.budget);
		values.put("billDetailCount", 0);
		values.put("payAmount", 0);
		values.put("createTime", bill.createTime);
		values.put("lastTime", System.currentTimeMillis());
		values.put("uploadStatus", 0);
		values.put("isDelete", 0);
		// SQLiteDatabase.insert returns -1 on failure, so callers get an empty string instead of
		// an id and should treat it as "not created".
		if (db.insert("tbl_bill", null, values) < 0 ) {
			billid = "";
		}
		
		UserDB.shareDB.releaseShareDatabase();
		return billid;
	}
	/**
	 * 登录后创建服务器得到的账单
	 * @param billList 账单列表
	 * @return
	 */
	public int createBill(ArrayList<BillServerEntity> billList) {

		db = UserDB.shareDB.getShareDatabase();
		// One ContentValues is reused for every row; each pass overwrites all the same keys,
		// including isDefault, so no value carries over from the previous bill.
		ContentValues values = new ContentValues();
		// All server bills are inserted in one transaction, so an exception part way through rolls
		// back the whole batch and returns -1.
		db.beginTransaction();
		try {
			for(int i=0;i<billList.size();i++){
				values.put("userId", billList.get(i).userId);
				values.put("billId", billList.get(i).appBillId);
				values.put("billName", billList.get(i).billName);
				values.put("budget", billList.get(i).budget);
				values.put("billDetailCount", 0);
				values.put("payAmount", 0);
				values.put("createTime", DateUtil.strTimeToLongTime(billList.get(i).createTime));
				values.put("lastTime", DateUtil.strTimeToLongTime(billList.get(i).lastTime));
				// uploadStatus is 1 because these rows came from the server and must not be
				// uploaded again.
				values.put("uploadStatus", 1);
				values.put("isDelete", 0);
				// Only the first bill in the list becomes the default; with an empty list nothing
				// is inserted and the method still returns 1.
				if(i==0 ){
					values.put("isDefault",1);
				}else{
					values.put("isDefault",0);
				}
				db.insert("tbl_bill", null, values);
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The database is released here because the early return skips the release at the end
			// of the method; the finally block still ends the transaction without marking it
			// successful.
			UserDB.shareDB.releaseShareDatabase();
			return -1;
		}finally {
			db.endTransaction();
		}	 
		UserDB.shareDB.releaseShareDatabase();
		return 1;
	}
	
	
	/**
	 * 获取所有账单
	 * @return
	 */
	public ArrayList<BillEntity> getAllBill(int userId) {
		db = UserDB.shareDB.getShareDatabase();
		ArrayList<BillEntity> bills = new ArrayList<BillEntity>();
		
		// totalAmounts counts only the user's live outgo rows (isDelete=0) whose type matches a
		// tbl_expend_type entry whose parent is also a tbl_expend_type entry, as the print does.
		// It is NULL when no row matches. startDate and
		// endDate are the earliest and latest outgo dates of the bill, also NULL when the bill has
		// no outgo rows.
		String statement = "select a.*," +
				"(select sum(b.amounts) from 'tbl_outgo' b " +
				"inner join 'tbl_expend_type' as e on b.type=e.value " +
				"inner join 'tbl_expend_type' as f on e.parent=f.value " +
				"where b.account_id = a.billId and b.isDelete=0 and b.userId=a.userId ) as totalAmounts, " +
				
				"(select MIN(c.date) from 'tbl_outgo' c where c.account_id = a.billId) as startDate ," +
				"(select MAX(d.date) from 'tbl_outgo' d where d.account_id = a.billId) as endDate " +
				" from 'tbl_bill' a where a.isDelete=0 and a.userId='"+userId+"'"+" order by a.createTime desc";
		// Bills come back newest first by createTime; deleted bills (isDelete -1) are left out.
		Cursor cursor = db.rawQuery(statement, null);
		if (cursor != null) {
			bills.clear();
			while (cursor.moveToNext()) {
				BillEntity bill = new BillEntity();
				
				bill.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				bill.billId = cursor.getString(cursor.getColumnIndexOrThrow("billId"));
				bill.billName = cursor.getString(cursor.getColumnIndexOrThrow("billName"));
				bill.budget = cursor.getInt(cursor.getColumnIndexOrThrow("budget"));
				bill.payAmount = cursor.getInt(cursor.getColumnIndexOrThrow("payAmount"));
				bill.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
				bill.isDefault = cursor.getInt(cursor.getColumnIndexOrThrow("isDefault"));
				// totalAmounts, startDate and endDate are the subquery columns; payAmount is the
				// stored column, which createBill starts at 0.
				bill.totalAmounts = cursor.getDouble(cursor.getColumnIndexOrThrow("totalAmounts"));
				bill.startDate = cursor.getLong(cursor.getColumnIndexOrThrow("startDate"));
				bill.endDate = cursor.getLong(cursor.getColumnIndexOrThrow("endDate"));
				bills.add(bill);
			}
			cursor.close();
		}
		UserDB.shareDB.releaseShareDatabase();
		return bills;
	}

	/**
	 * 获取所有未成功上传至服务器的账单
	 * @return
	 */
	public UnUploadStatusBillEntity getUnUploadStatusBill(int userID) {
		UnUploadStatusBillEntity unUploadBillEntity = new UnUploadStatusBillEntity();
		db = UserDB.shareDB.getShareDatabase();
		ArrayList<BillServerEntity> bills = new ArrayList<BillServerEntity>();
		ArrayList<BillServerEntity> billDeletes = new ArrayList<BillServerEntity>();

		ArrayList<ExpenditureServerEntity> expends = new ArrayList<ExpenditureServerEntity>();
		ArrayList<ExpenditureServerEntity> expendDeletes = new ArrayList<>();
		// A userID of 0 skips all four queries, so the returned entity's lists are never assigned.
		if (userID != 0) {
			// First query: live bills not yet uploaded, to be created or updated on the server.
			String statement01 = "select * from 'tbl_bill'  where uploadStatus=0 and isDelete=0 and userId='"+userID+"'"+" order by createTime desc";
			Cursor cursor01 = db.rawQuery(statement01,null);
			if(cursor01 !=null){
				bills.clear();
				while(cursor01.moveToNext()){
					BillServerEntity billServerEntity = new BillServerEntity();
					billServerEntity.userId = cursor01.getInt(cursor01.getColumnIndexOrThrow("userId"));
					billServerEntity.appBillId = cursor01.getString(cursor01.getColumnIndexOrThrow("billId"));
					billServerEntity.billName = cursor01.getString(cursor01.getColumnIndexOrThrow("billName"));
					billServerEntity.budget = cursor01.getInt(cursor01.getColumnIndexOrThrow("budget"));
					billServerEntity.createTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("createTime")));
					billServerEntity.lastTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("lastTime")));
					// editTime is copied from lastTime because tbl_bill has no separate edit
					// column in this query.
					billServerEntity.editTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("lastTime")));
					bills.add(billServerEntity);
				}
				unUploadBillEntity.billList = bills;
				cursor01.close();
			}

			// Second query: bills marked deleted by updateDeleteBill but not yet reported to the
			// server.
			statement01 = "select * from 'tbl_bill'  where uploadStatus=0 and isDelete=-1 and userId='"+userID+"'"+" order by createTime desc";
			cursor01 = db.rawQuery(statement01,null);
			if(cursor01 !=null){
				billDeletes.clear();
				while(cursor01.moveToNext()){
					BillServerEntity billServerEntity = new BillServerEntity();
					billServerEntity.userId = cursor01.getInt(cursor01.getColumnIndexOrThrow("userId"));
					billServerEntity.appBillId = cursor01.getString(cursor01.getColumnIndexOrThrow("billId"));
					billServerEntity.billName = cursor01.getString(cursor01.getColumnIndexOrThrow("billName"));
					billServerEntity.budget = cursor01.getInt(cursor01.getColumnIndexOrThrow("budget"));
					billServerEntity.createTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("createTime")));
					billServerEntity.lastTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("lastTime")));
					billServerEntity.editTime = DateUtil.LongTimeToStr(cursor01.getLong(cursor01.getColumnIndexOrThrow("lastTime")));
					billDeletes.add(billServerEntity);
				}
				unUploadBillEntity.billDeleteList = billDeletes;
				cursor01.close();
			}
			// Third and fourth queries repeat the same split for tbl_outgo rows, where account_id
			// links an outgo row to its bill's billId.
			String statement02 = "select * from 'tbl_outgo'  where uploadStatus=0 and isDelete=0 and userId='"+userID+"'"+" order by createTime desc";
			Cursor cursor02 = db.rawQuery(statement02,null);
			if(cursor02 !=null)
			{
				expends.clear();
				while(cursor02.moveToNext()){
					ExpenditureServerEntity expenditureServerEntity = new ExpenditureServerEntity();
					expenditureServerEntity.userId = cursor02.getInt(cursor02.getColumnIndexOrThrow("userId"));
					expenditureServerEntity.appBillId = cursor02.getString(cursor02.getColumnIndexOrThrow("account_id"));
					expenditureServerEntity.appBillDetailId = cursor02.getString(cursor02.getColumnIndexOrThrow("expenditureId"));
					expenditureServerEntity.price = cursor02.getDouble(cursor02.getColumnIndexOrThrow("amounts"));
					expenditureServerEntity.billType = cursor02.getInt(cursor02.getColumnIndexOrThrow("type"));
					expenditureServerEntity.recordTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("date")));
					expenditureServerEntity.createTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("createTime")));
					expenditureServerEntity.editTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("editTime")));
					// The local desc and photo_url columns are sent as remark and imageUrl.
					expenditureServerEntity.remark = cursor02.getString(cursor02.getColumnIndexOrThrow("desc"));
					expenditureServerEntity.imageUrl = cursor02.getString(cursor02.getColumnIndexOrThrow("photo_url"));
					expends.add(expenditureServerEntity);
				}
				unUploadBillEntity.expenditureList = expends;
				cursor02.close();
			}
			statement02 = "select * from 'tbl_outgo'  where uploadStatus=0 and isDelete=-1 and userId='"+userID+"'"+" order by createTime desc";
			cursor02 = db.rawQuery(statement02,null);
			if(cursor02 !=null)
			{
				expendDeletes.clear();
				while(cursor02.moveToNext()){
					ExpenditureServerEntity expenditureServerEntity = new ExpenditureServerEntity();
					expenditureServerEntity.userId = cursor02.getInt(cursor02.getColumnIndexOrThrow("userId"));
					expenditureServerEntity.appBillId = cursor02.getString(cursor02.getColumnIndexOrThrow("account_id"));
					expenditureServerEntity.appBillDetailId = cursor02.getString(cursor02.getColumnIndexOrThrow("expenditureId"));
					expenditureServerEntity.price = cursor02.getDouble(cursor02.getColumnIndexOrThrow("amounts"));
					expenditureServerEntity.billType = cursor02.getInt(cursor02.getColumnIndexOrThrow("type"));
					expenditureServerEntity.recordTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("date")));
					expenditureServerEntity.createTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("createTime")));
					expenditureServerEntity.editTime = DateUtil.LongTimeToStr(cursor02.getLong(cursor02.getColumnIndexOrThrow("editTime")));
					expenditureServerEntity.remark = cursor02.getString(cursor02.getColumnIndexOrThrow("desc"));
					expenditureServerEntity.imageUrl = cursor02.getString(cursor02.getColumnIndexOrThrow("photo_url"));
					expendDeletes.add(expenditureServerEntity);
				}
				unUploadBillEntity.expenditureDeleteList = expendDeletes;
				cursor02.close();
			}
		}
		UserDB.shareDB.releaseShareDatabase();
		return unUploadBillEntity;
	}
	/**
	 * 获取某账单
	 * @param billId
	 * @return
	 */
	public BillEntity getBill(String billId) {
		BillEntity bill = null;
		db = UserDB.shareDB.getShareDatabase();
		// sqlEscapeString wraps the id in single quotes and doubles any quote inside it. Deleted
		// bills are excluded, so a bill marked with isDelete -1 gives null here.
		String statement = "select * from 'tbl_bill'"+ "where isDelete=0 and billId=" + DatabaseUtils.sqlEscapeString(String.valueOf(billId));
		Cursor cursor = db.rawQuery(statement, null);
		if (cursor != null) {
			// If several rows share the billId, the last one read wins; with no match bill stays
			// null. totalAmounts and the date range are not loaded here, unlike getAllBill.
			while (cursor.moveToNext()) {
				bill = new BillEntity();
				bill.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				bill.billId = cursor.getString(cursor.getColumnIndexOrThrow("billId"));
				bill.billName = cursor.getString(cursor.getColumnIndexOrThrow("billName"));
				bill.budget = cursor.getInt(cursor.getColumnIndexOrThrow("budget"));
				bill.payAmount = cursor.getInt(cursor.getColumnIndexOrThrow("payAmount"));
				bill.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
				bill.isDefault = cursor.getInt(cursor.getColumnIndexOrThrow("isDefault"));
			}
			cursor.close();
		}
		UserDB.shareDB.releaseShareDatabase();
		return bill;
	}
	/**
	 * 删除某账单及其支出
	 * @param billId
	 * @return
	 */
	public int deleteBill(String billId) {
		// Hard delete: the bill row and every outgo row with that account_id are removed in one
		// transaction, with no server sync flag left behind, unlike updateDeleteBill.
		db = UserDB.shareDB.getShareDatabase();
		db.beginTransaction();
		try{
			String escapedBillId = DatabaseUtils.sqlEscapeString(String.valueOf(billId));
			String sqlStr1 = "delete from tbl_bill where billId=" + escapedBillId;
			String sqlStr2 = "delete from tbl_outgo where account_id=" + escapedBillId;
			db.execSQL(sqlStr1);
			db.execSQL(sqlStr2);
			db.setTransactionSuccessful();
		}catch(Exception e){
			// Returning from inside try still runs finally, so the transaction is ended without
			// success (rolled back) and the database is released.
			return -1;
		}finally{
			db.endTransaction();
			UserDB.shareDB.releaseShareDatabase();
		}
		return 1;
	}
	/**
	 * 删除该用户已上传至服务器的账单及支出
	 * @param userId
	 * @return
	 */
	public int deleteAllBillByUserId(int userId) {
		db = UserDB.shareDB.getShareDatabase();
		db.beginTransaction();
		try{
			// Only rows already on the server (uploadStatus 1) are removed, so local bills and
			// outgo rows still waiting for upload survive.
			String sqlStr1 = "delete from tbl_bill where userId="+userId+" and uploadStatus=1";
			String sqlStr2 = "delete from tbl_outgo where userId="+userId+" and uploadStatus=1";
			db.execSQL(sqlStr1);
			db.execSQL(sqlStr2);
			db.setTransactionSuccessful();
		}catch(Exception e){
			return -1;
		}finally{
			db.endTransaction();
			UserDB.shareDB.releaseShareDatabase();
		}
		return 1;
	}
	/**
	 * 把账单标记为删除状态，并设为未上传
	 * @param billId
	 * @return
	 */
	public int updateDeleteBill(String billId) {
		db = UserDB.shareDB.getShareDatabase();
		String whereClause = "billId=?";
		String[] whereArgs = {billId};
		ContentValues values = new ContentValues();
		// A soft delete: for example, bill "a1" becomes isDelete -1 and uploadStatus 0, so the
		// second query in getUnUploadStatusBill returns it until updateUploadStatusBill sets
		// uploadStatus back to 1.
		values.put("isDelete", -1);
		values.put("uploadStatus", 0);
		// update returns the number of rows changed, not a row id; 0 means no bill had that
		// billId.
		int rowid = db.update("tbl_bill", values, whereClause, whereArgs);
		UserDB.shareDB.releaseShareDatabase();
		return rowid;
	}
	/**
	 * 修改uploadStatus = 1
	 * @param billId
	 * @return
	 */
	public int updateUploadStatusBill(String billId) {
		// Called after a successful upload; it changes only uploadStatus and leaves isDelete as it
		// was.
		db = UserDB.shareDB.getShareDatabase();
		String whereClause = "billId=?";
		String[] whereArgs = {billId};
		ContentValues values = new ContentValues();
		values.put("uploadStatus", 1);
		int rowid = db.update("tbl_bill", values, whereClause, whereArgs);
		UserDB.shareDB.releaseShareDatabase();
		return rowid;
	}
	/**
	 * 更新某账单
	 * @param bill
	 * @return
	 */
	public int updateBill(BillEntity bill) {
		db = UserDB.shareDB.getShareDatabase();
		String whereClause = "billId=?";
		String[] whereArgs = { bill.billId };
		// createTime, billId and isDefault are not written, so they keep their stored values;
		// uploadStatus is not reset to 0 here either.
		ContentValues values = new ContentValues();
		values.put("userId", bill.userId);
		values.put("billName", bill.billName);
		values.put("budget", bill.budget);
		values.put("billDetailCount", bill.billDetailCount);
		values.put("payAmount", bill.payAmount);
		values.put("lastTime", bill.lastTime);

		int rowid = db.update("tbl_bill", values, whereClause, whereArgs);
		UserDB.shareDB.releaseShareDatabase();
		return rowid;
	}
	/**
	 * 设置某账单为默认账单
	 * @param billId
	 * @param userId
	 */
	public void setDefaultbill(String billId,int userId) {
		db = UserDB.shareDB.getShareDatabase();
		db.beginTransaction();
		try{
			// First every bill of the user is cleared to isDefault 0, then the chosen one is set
			// to 1; the transaction keeps the user from being left with no default if the second
			// statement fails.
			String sqlStr1 = "update tbl_bill set isDefault=0 where userId='"+userId+"'";
			String sqlStr2 = "update tbl_bill set isDefault=1 where billId="+DatabaseUtils.sqlEscapeString(String.valueOf(billId))+" and userId='"+userId+"'";
			db.execSQL(sqlStr1);
			db.execSQL(sqlStr2);
			db.setTransactionSuccessful();
		}catch(Exception e){
			// On failure the method returns silently with the transaction rolled back, so the
			// caller cannot tell whether the default changed.
			return;
		}finally{
			db.endTransaction();
			UserDB.shareDB.releaseShareDatabase();
		}
	}
	/**
	 * 绑定账单，为没有userId的账单设置userId
	 * @param userId
	 * @return
	 */
	public boolean bindBill(int userId){
		db = UserDB.shareDB.getShareDatabase();
		db.beginTransaction();
		boolean result = false;
		String sql1 = "";
		try {
			// Every bill with no userId, for example one created before login, is given this
			// user's id; bills that already have a userId are left alone.
			sql1 = "update tbl_bill set userId='"+userId+"' where userId is null;";
			db.execSQL(sql1);
			db.setTransactionSuccessful();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			UserDB.shareDB.releaseShareDatabase();
		}
		return result;
	}
}
