/*
 * Keeps the signed-in user's fields in a DataKeeper store named dk_User, reads past logins from
 * the tbl_login table of UserDB, and saves unread message counts to a separate preferences file.
 * getUser and InsertUser use the same keys, so what one writes the other reads back. Keys that
 * were never written come back as the defaults 0, empty string or false. The login list uses the
 * shared UserDB instance and closes the database handle when it is done.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.UnReadCountEntity;
import com.dortavel.decoration.persist.UserDB;

import java.util.ArrayList;
import java.util.List;

public class DataKeeperForUser {
    private DataKeeper dk;

    public DataKeeperForUser(Context context) {
        dk = new DataKeeper(context, "dk_User");
    }

    /**
     * 获取当前用户
     */
    public UserItem getUser() {
        UserItem curItem = new UserItem();
        // InsertUser writes the id key from user.userId, so after an insert pkid holds the same
        // value as userId.
        curItem.pkid = dk.getInt("id", 0);
        curItem.userName = dk.get("username", "");
        curItem.sessionId = dk.get("session_id", "");
        curItem.userId = dk.getInt("user_id", 0);
        curItem.photoUrl = dk.get("imgUrl", "");
        curItem.currLogin = dk.get("currlog", false);
        curItem.userType = dk.getInt("user_type", 0);
        curItem.password = dk.get("password", "");
        curItem.openId = dk.get("openId", "");
        return curItem;
    }

    /**
     * 插入当前用户
     */
    public void InsertUser(UserItem user) {
        if (user != null) {
            dk.putInt("id", user.userId);
            dk.put("username", user.userName);
            dk.put("session_id", user.sessionId);
            dk.putInt("user_id", user.userId);
            dk.put("imgUrl", user.photoUrl);//用户头像
            dk.put("currlog", user.currLogin);
            dk.putInt("user_type", user.userType);
            dk.put("password", user.password);
            dk.put("openId", user.openId);
        }
    }

    /**
     * 删除当前用户
     */
    public void DeleteUser() {
        // Only six keys are removed; user_type, password and openId stay, so getUser still returns
        // them after this call.
        dk.remove("id");
        dk.remove("username");
        dk.remove("session_id");
        dk.remove("user_id");
        dk.remove("imgUrl");//用户头像
        dk.remove("currlog");
    }

    /**
     * 获取已登陆过的用户集合
     */
    public List<UserItem> getUserList() {
        List<UserItem> userList = new ArrayList<>();
        UserDB db = UserDB.shareDB;
        //获取读写器
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // If the handle is not open, an empty list is returned.
        if(sqLiteDatabase.isOpen()){
            Cursor cursor = sqLiteDatabase.query("tbl_login", null, null, null, null, null, null);
            while(cursor.moveToNext()){
                UserItem item = new UserItem();
                // Each column is looked up by its name from LOGIN_COLUMNS, so the order of columns
                // in the table does not matter.
                item.userId = cursor.getInt(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[0]));
                item.userName = cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[1]));
                item.sessionId = cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[2]));
                item.pkid = cursor.getInt(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[3]));
                item.photoUrl = cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[4]));
                // The login flag is stored as text; Boolean.parseBoolean gives true only for
                // "true" in any letter case, and false for anything else, including null.
                item.currLogin = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[5])));
                item.userType = cursor.getInt(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[6]));
                item.password = cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[7]));
                item.openId = cursor.getString(cursor.getColumnIndex(UserDB.LOGIN_COLUMNS[8]));
                userList.add(item);
            }
            //cursor游标遍历完了之后，立刻关闭
            cursor.close();
            sqLiteDatabase.close();
        }
        return userList;
    }

    public static void saveMessageInfo(Context context, UnReadCountEntity countEntity) {
        SharedPreferences preferences = context.getSharedPreferences("message_count", Context.MODE_PRIVATE);
        preferences.edit().putInt("message_count_total", countEntity.privateMessageCount).commit();
        // Both flags are true whenever the count is greater than 0.
        preferences.edit().putBoolean("message_my_attention", countEntity.followedUserMessageCount > 0).commit();
        // Each flag depends only on its own count: for example, a followed count of 2 and a group
        // count of 0 store true and false.
        preferences.edit().putBoolean("message_group", countEntity.myGroupMessageCount > 0).commit();
    }
}
