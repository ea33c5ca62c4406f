/*
 * Reads and writes expense records in the SQLite table tbl_outgo and the two-level category table
 * tbl_expend_type, mapping rows to and from entity objects. Each public method takes the shared
 * database from UserDB.shareDB, runs its statement or query, and releases it before returning, so
 * every get is matched by a release. Category queries join an expense's type to a small category
 * (b) and that category's parent to a big category (c). New rows get uploadStatus 0, rows from the
 * server get 1, and soft deletion sets isDelete to -1 so the summary queries, which filter on
 * isDelete=0, skip the row. Batch writers wrap their inserts or updates in one transaction so a
 * thrown exception leaves no partial batch.
 */
package com.dortavel.decoration.fetcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortavel.decoration.entity.AccountPieListEntity;
import com.dortavel.decoration.entity.BillPrintTypeEntity;
import com.dortavel.decoration.entity.ExpendTypeEntity;
import com.dortavel.decoration.entity.ExpenditureEntity;
import com.dortavel.decoration.entity.ExpenditureServerEntity;
import com.dortavel.decoration.entity.TypeEntity;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 支出表操作
 */
public class ExpenditureFetcher {

    /**
     * Handle reassigned from UserDB.shareDB at the start of every method and used only until that
     * method's release call; it carries no state between calls.
     */
    private SQLiteDatabase db;


    // 添加
    public String addExpenditure(ExpenditureEntity entity) {
        // The database is taken here and released just before return, and both branches of the
        // insert check reach that release.
        db = UserDB.shareDB.getShareDatabase();
        // A fresh UUID becomes the row's expenditureId, the key that delete, soft-delete and
        // upload-status updates later match on.
        String result = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("userId", entity.userId);
        cv.put("expenditureId", result);
        cv.put("account_id", entity.accountId);
        cv.put("amounts", entity.amounts);
        cv.put("type", entity.smallTypeValue);
        cv.put("date", entity.date);
        cv.put("createTime", entity.createTime);
        cv.put("editTime", entity.editTime);
        cv.put("desc", entity.desc);
        cv.put("photo_url", entity.photoUrl);
        // A locally created row starts as not uploaded (0) and not deleted (0).
        cv.put("uploadStatus", 0);
        cv.put("isDelete", 0);
        // SQLiteDatabase.insert returns -1 on error, so a failed insert yields an empty string
        // instead of the UUID; callers can test for "" to detect failure.
        if (db.insert("tbl_outgo", null, cv) < 0) {
            result = "";
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    // 添加
    public int addExpenditure(ArrayList<ExpenditureServerEntity> entityList) {
        // Stores records received from the server: appBillDetailId becomes expenditureId and
        // appBillId becomes account_id, so server rows share the key scheme of local ones.
        db = UserDB.shareDB.getShareDatabase();
        int result = 0;
        // One ContentValues is reused for every row; each pass overwrites all twelve keys, so no
        // value leaks from one record to the next.
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (int i = 0; i < entityList.size(); i++) {
                cv.put("userId", entityList.get(i).userId);
                cv.put("expenditureId", entityList.get(i).appBillDetailId);
                cv.put("account_id", entityList.get(i).appBillId);
                cv.put("amounts", entityList.get(i).price);
                cv.put("type", entityList.get(i).billType);
                // String timestamps from the server are turned into the long form stored in the
                // date, createTime and editTime columns by DateUtil.
                cv.put("date", DateUtil.strTimeToLongTime(entityList.get(i).recordTime));
                cv.put("createTime", DateUtil.strTimeToLongTime(entityList.get(i).createTime));
                cv.put("editTime", DateUtil.strTimeToLongTime(entityList.get(i).editTime));
                cv.put("desc", entityList.get(i).remark);
                cv.put("photo_url", entityList.get(i).imageUrl);
                // Rows that came from the server are marked uploaded (1) so they are not sent
                // back.
                cv.put("uploadStatus", 1);
                cv.put("isDelete", 0);
                // The return value of insert is not checked, so a row that fails with -1 leaves
                // result at 1; only a thrown exception sets -1 and, because
                // setTransactionSuccessful is then skipped, rolls back the whole batch.
                db.insert("tbl_outgo", null, cv);
            }
            db.setTransactionSuccessful();
            result = 1;
        } catch (Exception e) {
            result = -1;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; it runs in
            // finally so the transaction is closed on both paths before the release below.
            db.endTransaction();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    // 更新
    public long updateExpenditure(ExpenditureEntity entity) {
        // Matches on the local integer id, not on expenditureId; userId, account_id and createTime
        // are left unchanged. Returns the number of rows updated, 0 when no row has that id.
        db = UserDB.shareDB.getShareDatabase();
        String where = "id=?";
        String[] whereValues = {entity.id + ""};
        ContentValues cv = new ContentValues();
        cv.put("amounts", entity.amounts);
        cv.put("type", entity.smallTypeValue);
        cv.put("date", entity.date);
        cv.put("editTime", entity.editTime);
        cv.put("desc", entity.desc);
        cv.put("photo_url", entity.photoUrl);
        // An edit marks the row as not uploaded again and clears any soft-delete flag, so the
        // changed row is synced and shows up in the summaries.
        cv.put("uploadStatus", 0);
        cv.put("isDelete", 0);
        long i = db.update("tbl_outgo", cv, where, whereValues);
        UserDB.shareDB.releaseShareDatabase();
        return i;
    }

    // 按id查询单条支出
    public ExpenditureEntity getExpenditure(int id) {
        db = UserDB.shareDB.getShareDatabase();
        // b is the row's small category (a.type = b.value) and c is b's parent (b.parent =
        // c.value); a record whose type or parent has no matching category row is dropped by the
        // inner joins. This lookup does not filter on isDelete, so soft-deleted rows are still
        // returned.
        String strSql = "select a.*,c.value as bigTypeValue,c.name as bigTypeName,b.name as smallTypeName from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.id=" + id;
        Cursor cursor = db.rawQuery(strSql, null);
        // When no row matches, the caller gets this entity with its default field values instead
        // of null; the loop would keep the last row if more than one matched.
        ExpenditureEntity billDetailEntity = new ExpenditureEntity();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                billDetailEntity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                billDetailEntity.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                billDetailEntity.accountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
                billDetailEntity.expenditureId = cursor.getString(cursor.getColumnIndexOrThrow("expenditureId"));
                billDetailEntity.amounts = cursor.getDouble(cursor.getColumnIndexOrThrow("amounts"));
                billDetailEntity.smallTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                billDetailEntity.smallTypeName = cursor.getString(cursor.getColumnIndexOrThrow("smallTypeName"));
                billDetailEntity.bigTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("bigTypeValue"));
                billDetailEntity.bigTypeName = cursor.getString(cursor.getColumnIndexOrThrow("bigTypeName"));
                billDetailEntity.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                billDetailEntity.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                billDetailEntity.photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
                billDetailEntity.uploadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("uploadStatus"));
                billDetailEntity.isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"));
                billDetailEntity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return billDetailEntity;
    }

    // 帐本详情
    public ArrayList<ExpenditureEntity> getExpenditureTime(String accountId, int userId, long date, long endDate) {
        db = UserDB.shareDB.getShareDatabase();
        ArrayList<ExpenditureEntity> result = new ArrayList<>();
        // Returns live records of one account and user whose date falls in the inclusive range
        // date..endDate, newest first; only the small category name is joined in. accountId is
        // passed as a bound argument while userId and the dates are concatenated as numbers.
        String strSql = "select a.*,b.name as smallTypeName from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value where a.isDelete=0 and a.account_id=? and a.userId=" + userId + " and  a.date between " + date + " and " + endDate + " order by a.date desc";
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            // The list is new and still empty here, so clearing it does not change the result.
            result.clear();
            while (cursor.moveToNext()) {
                ExpenditureEntity billDetailEntity = new ExpenditureEntity();
                billDetailEntity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                billDetailEntity.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                billDetailEntity.accountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
                billDetailEntity.expenditureId = cursor.getString(cursor.getColumnIndexOrThrow("expenditureId"));
                billDetailEntity.amounts = cursor.getDouble(cursor.getColumnIndexOrThrow("amounts"));
                billDetailEntity.smallTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                billDetailEntity.smallTypeName = cursor.getString(cursor.getColumnIndexOrThrow("smallTypeName"));
                billDetailEntity.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                billDetailEntity.photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
                billDetailEntity.uploadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("uploadStatus"));
                billDetailEntity.isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"));
                billDetailEntity.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                billDetailEntity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
                billDetailEntity.editTime = cursor.getLong(cursor.getColumnIndexOrThrow("editTime"));
                // A new entity is created per row so each list element holds its own values.
                result.add(billDetailEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    // 按大类型汇总(type为-1时为全部)
    public ArrayList<ExpenditureEntity> getExpenditureType(String accountId, int userId, int type) {
        db = UserDB.shareDB.getShareDatabase();
        ArrayList<ExpenditureEntity> result = new ArrayList<>();
        String strSql = "";
        // type -1 means all big categories; any other value restricts the result to the big
        // category whose value equals type. Both branches group by the big category name, so each
        // returned entity stands for one big category.
        if (type == -1) {
            strSql = "select a.*,sum(a.amounts) as totalAmounts, count(*) as countNum, c.value as bigTypeValue,c.name as bigTypeName from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and isDelete=0 and a.userId=" + userId + " group by c.name order by c.name";
        } else {
            strSql = "select a.*,sum(a.amounts) as totalAmounts, count(*) as countNum, c.value as bigTypeValue,c.name as bigTypeName from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and isDelete=0 and a.userId=" + userId + " and c.value=" + type + " group by c.name order by c.name";
        }
        // Writes the final SQL to the error log each time the method runs.
        Log.e("支出", strSql);
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            result.clear();
            while (cursor.moveToNext()) {
                ExpenditureEntity billDetailEntity = new ExpenditureEntity();
                // In a grouped query the a.* columns come from one row of the group picked by
                // SQLite, so id, amounts, date and similar fields describe a single record, while
                // totalAmounts and countNum cover the whole group.
                billDetailEntity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                billDetailEntity.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                billDetailEntity.accountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
                billDetailEntity.expenditureId = cursor.getString(cursor.getColumnIndexOrThrow("expenditureId"));
                billDetailEntity.amounts = cursor.getDouble(cursor.getColumnIndexOrThrow("amounts"));
                billDetailEntity.smallTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                billDetailEntity.bigTypeName = cursor.getString(cursor.getColumnIndexOrThrow("bigTypeName"));
                billDetailEntity.bigTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("bigTypeValue"));
                billDetailEntity.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                billDetailEntity.photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
                billDetailEntity.uploadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("uploadStatus"));
                billDetailEntity.isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"));
                billDetailEntity.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                billDetailEntity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
                billDetailEntity.editTime = cursor.getLong(cursor.getColumnIndexOrThrow("editTime"));
                // totalAmounts is the sum of amounts in the group and countNum its row count; for
                // example two records of 30.0 and 12.5 under one big category give totalAmounts
                // 42.5 and countNum 2.
                billDetailEntity.totalAmounts = cursor.getDouble(cursor.getColumnIndexOrThrow("totalAmounts"));
                billDetailEntity.countNum = cursor.getInt(cursor.getColumnIndexOrThrow("countNum"));
                result.add(billDetailEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    // 大类型
    public ArrayList<ExpenditureEntity> getExpenditureByBigType(String accountId, int userId, int type) {
        db = UserDB.shareDB.getShareDatabase();
        ArrayList<ExpenditureEntity> result = new ArrayList<>();
        String strSql = "";
        // Lists every live record of the account and user whose small category has big category
        // type as parent, newest first; unlike getExpenditureType, no rows are merged.
        strSql = "select a.*,b.name as smallTypeName from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and isDelete=0 and a.userId=" + userId + " and c.value=" + type + " order by a.date desc";
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            result.clear();
            while (cursor.moveToNext()) {
                ExpenditureEntity billDetailEntity = new ExpenditureEntity();
                billDetailEntity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                billDetailEntity.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                billDetailEntity.accountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
                billDetailEntity.expenditureId = cursor.getString(cursor.getColumnIndexOrThrow("expenditureId"));
                billDetailEntity.amounts = cursor.getDouble(cursor.getColumnIndexOrThrow("amounts"));
                billDetailEntity.smallTypeValue = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                billDetailEntity.smallTypeName = cursor.getString(cursor.getColumnIndexOrThrow("smallTypeName"));
                billDetailEntity.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                billDetailEntity.photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("photo_url"));
                billDetailEntity.uploadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("uploadStatus"));
                billDetailEntity.isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"));
                billDetailEntity.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                billDetailEntity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
                billDetailEntity.editTime = cursor.getLong(cursor.getColumnIndexOrThrow("editTime"));
                result.add(billDetailEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    // 删除
    public int deleteExpenditure(String id) {
        // Hard delete keyed by the UUID expenditureId; returns how many rows were removed, 0 when
        // none had that id.
        db = UserDB.shareDB.getShareDatabase();
        String where = "expenditureId=?";
        String[] whereValues = {id};
        int i = db.delete("tbl_outgo", where, whereValues);
        UserDB.shareDB.releaseShareDatabase();
        return i;
    }

    //更新删除字段
    public int updateDeleteExpenditure(String id) {
        // Soft delete: isDelete -1 hides the row from the isDelete=0 queries, and uploadStatus 0
        // marks the change as still to be sent. Returns the number of rows changed.
        db = UserDB.shareDB.getShareDatabase();
        String where = "expenditureId=?";
        String[] whereValues = {id};
        ContentValues cv = new ContentValues();
        cv.put("isDelete", -1);
        cv.put("uploadStatus", 0);
        int i = db.update("tbl_outgo", cv, where, whereValues);
        UserDB.shareDB.releaseShareDatabase();
        return i;
    }

    //上传状态改为1，有图片地址时一并更新
    public int updateUploadStatusExpenditure(String id, String photoUrl) {
        // Marks a record as uploaded by its expenditureId and returns the number of rows changed.
        db = UserDB.shareDB.getShareDatabase();
        String where = "expenditureId=?";
        String[] whereValues = {id};
        ContentValues cv = new ContentValues();
        cv.put("uploadStatus", 1);
        // A null or empty photoUrl leaves the stored photo_url as it was; only a non-empty value
        // replaces it.
        if (photoUrl != null && !photoUrl.equals("")) {
            cv.put("photo_url", photoUrl);
        }
        int i = db.update("tbl_outgo", cv, where, whereValues);
        UserDB.shareDB.releaseShareDatabase();
        return i;
    }

    //获取饼状图
    public List<AccountPieListEntity> getPieList(String accountId, int userId) {
        List<AccountPieListEntity> accountList = new ArrayList<>();
        // An empty accountId returns the empty list at once, without taking the database.
        if (accountId != null && accountId.equals("")) {
            return accountList;
        }
        db = UserDB.shareDB.getShareDatabase();
        // One row per big category: its value as id, its name, and the sum of the live amounts
        // beneath it, ordered by the category value.
        String strSql = "select c.value id,c.name name, sum(a.amounts) amounts from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and isDelete=0 and a.userId=" + userId + " group by c.name order by c.value";
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            accountList.clear();
            while (cursor.moveToNext()) {
                AccountPieListEntity accountPieEntity = new AccountPieListEntity();
                accountPieEntity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                accountPieEntity.type = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // The sum is read as float, narrower than the double used elsewhere in this class
                // for amounts.
                accountPieEntity.amounts = cursor.getFloat(cursor.getColumnIndexOrThrow("amounts"));
                accountList.add(accountPieEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return accountList;
    }

    /**
     * Counts live records (isDelete=0) of an account and user, a number of rows and not a sum of
     * money; the type tables are not joined, so rows with unknown categories are counted too.
     */
    public int getAmount(String accountId, int userId) {
        int amount = 0;
        // The database is taken before the argument check, so the early return below must release
        // it to keep the get and release paired.
        db = UserDB.shareDB.getShareDatabase();
        // A null or empty accountId, or userId 0, yields 0 without running a query.
        if (accountId == null || accountId.equals("") || userId == 0) {
            UserDB.shareDB.releaseShareDatabase();
            return amount;
        }
        String strSql = "select count(*) as amount from tbl_outgo where isDelete=0 and account_id=? and userId=" + userId;
        Cursor cursor = db.rawQuery(strSql, new String[]{accountId});
        if (cursor != null) {
            // count(*) without GROUP BY always gives exactly one row, so the break after the first
            // read just ends the loop.
            while (cursor.moveToNext()) {
                amount = cursor.getInt(cursor.getColumnIndexOrThrow("amount"));
                break;
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return amount;
    }

    // 时间(总条数，总金额)
    public ExpenditureEntity getTotalCountNumAndAmountsByTime(String accountId, int userId, long startTime, long endTime) {
        db = UserDB.shareDB.getShareDatabase();
        // Aggregates live records in the inclusive date range startTime..endTime; the category
        // joins mean only records whose small and big categories exist are counted. With no match
        // count is 0 and sum is NULL.
        String strSql = "select count(*) as countNum,sum(amounts) as totalAmounts from tbl_outgo a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value  where a.account_id=? and  a.isDelete=0 and a.userId=" + userId + " and a.date between " + startTime + " and " + endTime + "";
        ExpenditureEntity expenditureEntity = new ExpenditureEntity();
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            // An aggregate without GROUP BY returns a single row, so this loop runs once.
            while (cursor.moveToNext()) {
                expenditureEntity.totalAmounts = cursor.getDouble(cursor.getColumnIndexOrThrow("totalAmounts"));
                expenditureEntity.countNum = cursor.getInt(cursor.getColumnIndexOrThrow("countNum"));
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return expenditureEntity;
    }

    // 类型(总条数，总金额)
    public ExpenditureEntity getTotalCountNumAndAmountsByType(String accountId, int userId, int bigType) {
        db = UserDB.shareDB.getShareDatabase();
        String strSql = "";
        // bigType -1 totals every big category; another value totals only records whose big
        // category value equals bigType.
        if (bigType == -1) {
            strSql = "select count(*) as countNum,sum(amounts) as totalAmounts from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and a.isDelete=0 and a.userId=" + userId;
        } else {
            strSql = "select count(*) as countNum,sum(a.amounts) as totalAmounts from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and isDelete=0 and a.userId=" + userId + " and c.value=" + bigType;
        }
        ExpenditureEntity expenditureEntity = new ExpenditureEntity();
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                expenditureEntity.totalAmounts = cursor.getDouble(cursor.getColumnIndexOrThrow("totalAmounts"));
                expenditureEntity.countNum = cursor.getInt(cursor.getColumnIndexOrThrow("countNum"));
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return expenditureEntity;
    }

    // 按父类型查询类型
    public ArrayList<TypeEntity> getType(int type) {
        db = UserDB.shareDB.getShareDatabase();
        ArrayList<TypeEntity> list = new ArrayList<>();
        // Returns the child categories of the given parent value; with a big category value this
        // gives its small categories.
        String strSql = "select a.value as typeValue , a.name as typeName from 'tbl_expend_type' as a where a.parent=" + type;
        Cursor cursor = db.rawQuery(strSql, null);
        list.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TypeEntity typeEntity = new TypeEntity();
                typeEntity.typeValue = cursor.getInt(cursor.getColumnIndexOrThrow("typeValue"));
                typeEntity.typeName = cursor.getString(cursor.getColumnIndexOrThrow("typeName"));
                list.add(typeEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return list;
    }

    // 小类型
    public ArrayList<TypeEntity> getSmallType(int type) {
        db = UserDB.shareDB.getShareDatabase();
        ArrayList<TypeEntity> list = new ArrayList<>();
        // Runs the same parent lookup as getType, without a table alias.
        String strSql = "select value as typeValue , name as typeName from 'tbl_expend_type'  where parent=" + type;
        Cursor cursor = db.rawQuery(strSql, null);
        list.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TypeEntity typeEntity = new TypeEntity();
                typeEntity.typeValue = cursor.getInt(cursor.getColumnIndexOrThrow("typeValue"));
                typeEntity.typeName = cursor.getString(cursor.getColumnIndexOrThrow("typeName"));
                list.add(typeEntity);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return list;
    }

    // 打印
    public List<Object> getTypeListForPrint(String accountId, int userId) {
        // Small categories are printed in groups of this size, so lowering or raising it changes
        // how many names share a printed line group.
        int itemNum = 2;
        // The result is a flat mix: each big category adds a BillPrintTypeEntity with its name and
        // total, followed by one or more List<BillPrintTypeEntity> chunks of its small categories.
        // Callers have to tell the two element types apart.
        List<Object> lists = new ArrayList<>();
        db = UserDB.shareDB.getShareDatabase();
        // Like the on-screen summaries, only the user's live rows (isDelete=0) are counted.
        String strSql = "select c.value value,c.name name,sum(a.amounts) amounts from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where a.account_id=? and a.isDelete=0 and a.userId=? group by c.name order by c.value";
        Cursor cursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId), String.valueOf(userId)});
        // When the top query returns no rows, the loop is skipped and an empty list comes back
        // after the cursor is closed below.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                BillPrintTypeEntity typeEntity = new BillPrintTypeEntity();
                int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
                typeEntity.billTypeName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                typeEntity.price = cursor.getDouble(cursor.getColumnIndexOrThrow("amounts"));
                lists.add(typeEntity);

                // The subquery lists the small categories whose parent is the current big
                // category, each with the sum of its live amounts; strSql is reassigned, so the
                // outer cursor, already running, is not affected.
                if (value > 0) {
                    strSql = "select b.name,sum(a.amounts) amounts from tbl_outgo as a inner join 'tbl_expend_type' as b on a.type=b.value inner join 'tbl_expend_type' as c on b.parent=c.value where b.parent=" + value + " and a.account_id=? and a.isDelete=0 and a.userId=? group by b.name order by c.value";
                }

                // userId is bound as a string argument here, where the other queries in this class
                // concatenate it into the SQL.
                Cursor chileCursor = db.rawQuery(strSql, new String[]{String.valueOf(accountId), String.valueOf(userId)});
                int i = 0;
                List<BillPrintTypeEntity> subList = null;
                // 每itemNum个小类型分为一组
                while (chileCursor.moveToNext()) {
                    // A new chunk starts on the first row and whenever i is a multiple of itemNum.
                    // With itemNum 2 and three small categories s1, s2, s3 the list gets header,
                    // [s1, s2], [s3].
                    if (subList == null || (i % itemNum == 0)) {
                        subList = new ArrayList<>();
                        // The chunk is added to the list before it is filled, so later adds
                        // through subList appear in the result.
                        lists.add(subList);
                    }
                    BillPrintTypeEntity subEntity = new BillPrintTypeEntity();
                    subEntity.billTypeName = chileCursor.getString(chileCursor.getColumnIndexOrThrow("name"));
                    subEntity.price = chileCursor.getDouble(chileCursor.getColumnIndexOrThrow("amounts"));
                    subList.add(subEntity);
                    i++;
                }
                // Each child cursor is closed inside the outer loop, before the next big category
                // opens another.
                if (chileCursor != null) {
                    chileCursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return lists;
    }

    /**
     * Replaces the whole category table with the given list. A null or empty list returns -1 and
     * leaves the table untouched; otherwise 1 means all inserts ran without an exception and -1
     * means the insert batch was rolled back.
     */
    public int addExpendType(ArrayList<ExpendTypeEntity> expendType) {
        int result = 0;
        if (expendType == null || expendType.size() == 0) {
            result = -1;
        } else {
            // The old rows are removed in deleteExpendType, which takes and releases the database
            // itself, before the insert transaction below begins, so that removal is not undone if
            // the batch rolls back.
            deleteExpendType();
            db = UserDB.shareDB.getShareDatabase();
            ContentValues cv = new ContentValues();
            db.beginTransaction();
            try {
                for (int i = 0; i < expendType.size(); i++) {
                    cv.put("value", expendType.get(i).value);
                    cv.put("parent", expendType.get(i).parent);
                    // The entity's title is stored in the name column that the join queries read
                    // as the category name.
                    cv.put("name", expendType.get(i).title);
                    db.insert("tbl_expend_type", null, cv);
                }
                db.setTransactionSuccessful();
                result = 1;
            } catch (Exception e) {
                result = -1;
            } finally {
                db.endTransaction();
            }
            UserDB.shareDB.releaseShareDatabase();
        }
        return result;
    }

    /**
     * Removes every row of tbl_expend_type; an exception is printed and not passed on to the
     * caller.
     */
    public void deleteExpendType() {
        try {
            db = UserDB.shareDB.getShareDatabase();
            String sql = "delete from tbl_expend_type";
            db.execSQL(sql);
            UserDB.shareDB.releaseShareDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every record without a userId the given user id, in one statement inside a
     * transaction; returns false if execSQL throws, true otherwise, even when no row matched.
     */
    public boolean bindExpend(int userId) {
        db = UserDB.shareDB.getShareDatabase();
        boolean result = true;
        db.beginTransaction();
        try {
            String sql = "update tbl_outgo set userId='" + userId + "' where userId is null;";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }

    /**
     * Finds records whose expenditureId is empty or NULL; only the local id is filled in each
     * returned entity, since that is all updateExpenditureId needs.
     */
    public ArrayList<ExpenditureEntity> getOldNullIdExpend() {
        ArrayList<ExpenditureEntity> expendIdNull = new ArrayList<>();
        db = UserDB.shareDB.getShareDatabase();
        // Soft-deleted rows are included, because isDelete is not filtered here.
        String strSql = "select * from 'tbl_outgo'  where expenditureId ='' or expenditureId isnull ";
        Cursor cursor = db.rawQuery(strSql, null);
        if (cursor != null) {
            expendIdNull.clear();
            while (cursor.moveToNext()) {
                ExpenditureEntity curExpend = new ExpenditureEntity();
                curExpend.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                expendIdNull.add(curExpend);
            }
            cursor.close();
        }
        UserDB.shareDB.releaseShareDatabase();
        return expendIdNull;
    }

    /**
     * Gives each listed record, matched by its local id, a new random UUID as expenditureId, so
     * records found by getOldNullIdExpend can then be deleted or marked uploaded by that key.
     */
    public boolean updateExpenditureId(ArrayList<ExpenditureEntity> expendList) {
        db = UserDB.shareDB.getShareDatabase();
        boolean result = true;
        String where = "id=?";
        ContentValues cv = new ContentValues();
        db.beginTransaction();
        try {
            for (int i = 0; i < expendList.size(); i++) {
                String[] whereValues = {String.valueOf(expendList.get(i).id)};
                // The same ContentValues is reused, and each pass overwrites the one key, so every
                // row gets its own UUID.
                cv.put("expenditureId", UUID.randomUUID().toString());
                db.update("tbl_outgo", cv, where, whereValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception skips setTransactionSuccessful, so no id from this batch is kept and
            // false is returned.
            result = false;
        } finally {
            db.endTransaction();
        }
        UserDB.shareDB.releaseShareDatabase();
        return result;
    }
}
