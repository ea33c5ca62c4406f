/*
 * Keeps the app's local SQLite store "userstore.db" at schema version 7, through the base class
 * CPBaseDB. createDB builds every table with CREATE TABLE IF NOT EXISTS, and onCreate calls it.
 * onUpgrade runs in a fixed order: upgradeDB drops a set of tables, onCreate recreates whatever is
 * now missing, then version-gated migrations rewrite tbl_outgo. The version-7 step reads the
 * account list from AccountListFetcher, copies it into tbl_bill, and then clears the accounts from
 * ThemeSetting, so it relies on the Context kept in mContext. The public column arrays give other
 * code the column names to use in queries.
 */
package com.dortavel.decoration.persist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.domain.AccountItem;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.fetcher.AccountListFetcher;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.Logger;

import java.util.Date;
import java.util.List;

@SuppressLint("DefaultLocale")
public class UserDB extends CPBaseDB{

    /**
     * Saved at construction because the version-7 upgrade step needs a Context to build DataKeeper
     * and AccountListFetcher and to save ThemeSetting.
     */
    public Context mContext;
   /**
    * Raising this makes the framework call onUpgrade with the stored version as oldVersion. A new
    * migration belongs in its own "oldVersion < N" try block at the end of onUpgrade.
    */
   static final int DATABASE_VERSION = 7;

    public UserDB(Context context){
        // Every instance opens the same file name, with no cursor factory.
        super(context, "userstore.db",null,DATABASE_VERSION);
        Logger.db("-----------------------------");
        Logger.db(">>>>>>>>>>> UserDB <<<<<<<<<");
        mContext = context;
    }

    public static UserDB shareDB;
    
    /**
     * Names the tbl_article columns in the order createDB declares them.
     */
    public static final String[] ARTICLE_COLUMNS = {
        "id", "bbs_id", "pub_date", "style", "author", "content", "subject", "refer_article", "img_url", "synopsis"
        };
    public static final String[] AUTHOR_COLUMNS = {
        "id", "name", "photo_url"
        };
    public static final String[] TAG_COLUMNS = {
        "id", "name", "value", "parent"
        };
    public static final String[] PROMOTIONS_COLUMNS = {
        "id", "category", "subject", "date", "deadline", "enroll_count", "content", "spot_addr", "phone", "img_url"
        };
    public static final String[] ALBUM_COLUMNS = {
        "id", "author", "img_url", "title"
        };
    public static final String[] LIST_COLUMNS = {
            "id", "name", "max_count"
    };
    public static final String[] ITEM_COLUMNS = {
            "id", "item", "idx", "list"
    };
    public static final String[] MMEDIA_COLUMNS = {
            "id", "photo_url", "sound_url", "sound_length", "text_msg"
    };
    /**
     * Same names and order as tbl_bill in createDB.
     */
    public static final String[] BILL_COLUMNS = {
           "id", "userId", "billId","billName","budget", "billDetailCount","payAmount"
            ,"createTime","lastTime","uploadStatus","isDelete","isDefault"
    };
    /**
     * Holds the same names as tbl_outgo, but createTime comes before date here while the table
     * declares type, date, createTime, so positions in this array do not match the table's column
     * positions; read columns by name.
     */
    public static final String[] OUTGO_COLUMNS = {
            "id", "userId", "account_id", "expenditureId", "amounts","type", "createTime", "date", "editTime",
            "desc", "photo_url","uploadStatus","isDelete"
    };
    public static final String[] EXPEND_COLUMNS = {
            "id", "value", "parent", "name"
    };
    /**
     * Matches tbl_login's declared columns and order.
     */
    public static final String[] LOGIN_COLUMNS = {
            "id", "username", "session_id", "user_id", "imgUrl", "currlog", "user_type"
            ,"password", "openId"
    };
    
    public static final String[] DESINGER_COLUMNS = {
        "id", "name", "userface", "article_count", "about", "address", "reg_date", "phone", "image1", "image2", "image3", "image4"
        };
    
    public static final String[] ZXB_COLUMNS = {
        "id", "groupId", "type", "typeName", "title", "intro", "memberCount", "founder", "founderId", "founderPhoto", "logo", "AdLogo", "BigLogo"
        };
    
    public static final String[] ZXB_DE_COLUMNS = {
        "id", "chatId", "userid", "name", "userface", "date", "content", "link_obj", "on_top", "comment_count", "recommend_count",
        "summary", "title"
        };
    
    public static final String[] ZXB_HUIFU_COLUMNS = {
        "id", "comment_id", "userid", "name", "userface", "content", "date"
        };
    public static final String[] ENUM_COLUMNS = {
        "id", "value", "parent", "name"
        };
    

    /**
     * onUpgrade calls this on an existing database as well, so createDB must stay safe to run
     * twice.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        Logger.db(">> UserDB onCreate ");
        createDB(db);
    }

    /**
     * 创建数据库表
     * @param db
     */
    private void createDB(SQLiteDatabase db) {
        // IF NOT EXISTS is what lets onUpgrade reuse this method: only tables dropped by upgradeDB
        // or added since the user's old version get created, and existing tbl_outgo and tbl_bill
        // rows survive. New columns on those surviving tables arrive only through the ALTER
        // statements in onUpgrade, not from these definitions.
        Logger.db(">> UserDB createDB ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_tag " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value INTEGER, parent INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS list " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, max_count INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS listitem " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, item INTEGER, idx INTEGER, list INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_multimedia " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, photo_url TEXT, sound_url TEXT, sound_length INTEGER, text_msg TEXT);");
        //账单表
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_bill " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, billId TEXT,billName TEXT" +
                ", budget REAL, billDetailCount INTEGER, payAmount REAL, createTime INTEGER, lastTime INTEGER, uploadStatus INTEGER, isDelete INTEGER, isDefault INTEGER);");
        // 支出表
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_outgo " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, account_id TEXT, expenditureId TEXT, amounts REAL," +
                " type INTEGER, date INTEGER, createTime INTEGER, editTime INTEGER, desc TEXT, photo_url TEXT, uploadStatus INTEGER, isDelete INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_expend_type " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, value INTEGER, parent INTEGER, name TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_enum " + "(id INTEGER PRIMARY KEY AUTOINCREMENT, value INTEGER, parent INTEGER, name TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_login" + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, session_id TEXT, user_id INTEGER, imgUrl TEXT, currlog INTEGER, user_type INTEGER, password TEXT, openId TEXT);");
        // 旧版（SOAP）列表缓存表
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_article (id INTEGER PRIMARY KEY AUTOINCREMENT, bbs_id INTEGER, pub_date INTEGER, style INTEGER, author INTEGER, content TEXT, subject TEXT, refer_article INTEGER, img_url TEXT, synopsis TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_author (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, photo_url TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_album (id INTEGER PRIMARY KEY AUTOINCREMENT, author INTEGER, img_url TEXT, title TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_promotions (id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, subject TEXT, date INTEGER, deadline TEXT, enroll_count INTEGER, content TEXT, spot_addr TEXT, phone TEXT, img_url TEXT);");
        // This table uses _id as its key, unlike the other tables, which use id.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_cache(_id integer primary key,"
                        + "userid integer,type integer,description varchar,content varchar,createdtime varchar,expirytime integer,deadline varchar)" );//缓存表
    }

    /**
     * 更新数据库表
     * @param db
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping comes first and onCreate second, so the dropped tables come back empty before
        // any migration runs. onCreate must also run before the version-7 step, because on
        // installs older than the bill table, tbl_bill has to exist before updateBillTable inserts
        // into it.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.db(">> UserDB onUpgrade oldVersion : " + oldVersion);
        Logger.db(">> UserDB onUpgrade newVersion : " + newVersion);
        upgradeDB(db);
        onCreate(db);
        // Each version step has its own try. An exception skips the rest of that step only and is
        // printed; the later steps still run.
        try{
            // Only a database at exactly version 1 lacks account_id. Every existing row gets the
            // current ThemeSetting.mAccountID, which is pasted into the SQL text.
            if (oldVersion == 1){
                // tbl_outgo表增加消费账单编号
                db.execSQL("ALTER TABLE tbl_outgo ADD account_id TEXT;");
                db.execSQL("update tbl_outgo set account_id='"+ThemeSetting.mAccountID+"';");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            if (oldVersion < 5) {
                // A version-4 database goes through both this step and the version-7 remap in one
                // upgrade, so a row with type 135 becomes 186 here and then 2301 in
                // updateOutgoType.
                db.execSQL("update tbl_outgo set type='186' where type='135';");//其他类型修改
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // ALTER fails if the column already exists. A failure skips the remaining ALTERs in
            // this block, and later steps still run. uploadStatus and isDelete default to 0, so
            // old rows read as 0 rather than null.
            if (oldVersion < 6) {
                // 升级新的字段
                db.execSQL("ALTER TABLE tbl_outgo ADD userId INTEGER;");
                db.execSQL("ALTER TABLE tbl_outgo ADD createTime INTEGER;");
                db.execSQL("ALTER TABLE tbl_outgo ADD editTime INTEGER;");
                db.execSQL("ALTER TABLE tbl_outgo ADD uploadStatus INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE tbl_outgo ADD isDelete INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE tbl_outgo ADD expenditureId TEXT;");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            if (oldVersion < 7) {
                // The two flags are written before any SQL in this step, so they stay set even if
                // a later statement in the step throws.
                DataKeeper dk = new DataKeeper(mContext,"dk_BindData");
                dk.put("ISBIND_BILL",true);//标记账单已绑定
                dk.put("ISBIND_FAVOR",true);//同上
                //毫秒级别
                db.execSQL("update tbl_outgo set date=(date*1000) where date < 10000000000;");
                // Must follow the scaling above, because createTime and editTime copy the
                // converted date. Rows that had no createTime or editTime before version 6 get
                // their entry date.
                db.execSQL("update tbl_outgo set createTime=date;");
                db.execSQL("update tbl_outgo set editTime=date;");
                //应用建账单
                updateOutgoType(db);
                updateBillTable(db);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 升级插入账单
     */

    private void updateBillTable(SQLiteDatabase db){
        // Called only from the version-7 upgrade step. For each account it writes one tbl_bill
        // row, then removes all accounts from ThemeSetting and saves it.
        Logger.v("@#@#@# updateBillTable DATABASE_VERSION : "+DATABASE_VERSION);

        AccountListFetcher mAccountListFetcher = new AccountListFetcher(mContext);
        List<AccountItem> mAccountList = mAccountListFetcher.getAccountList();
        Logger.v("@#@#@# 插入账单 账单数： "+mAccountList.size());

        for(AccountItem mAccountItem:mAccountList){
            String outgoPeriodDate = mAccountItem.getOutgoPeriodDate();
            // Defaults to the current time in milliseconds. If getOutgoPeriodDate does not parse
            // as a long, for example when it is null or not numeric, the exception is printed and
            // the default stays, so createTime and lastTime fall back to the upgrade time.
            long date = new Date().getTime();
            try{
                date = Long.parseLong(outgoPeriodDate);
            }catch(Exception e){
                e.printStackTrace();
            }
            // The id and name are bound as parameters. Budget, amounts and date are written into
            // the SQL text. billDetailCount, uploadStatus, isDelete and isDefault are fixed at 0,
            // and userId is not set. For example, an account with budget 500.0, amounts 120.5 and
            // period "1400000000000" yields VALUES
            // (?,?,500.0,0,120.5,1400000000000,1400000000000,0,0,0).
            String sql = "INSERT INTO tbl_bill " + "(billId,billName,budget,billDetailCount,payAmount,createTime,lastTime,uploadStatus,isDelete,isDefault) VALUES "
                    + "(?,"
                    + "?,"
                    +mAccountItem.getBudget()+","
                    +0+","+mAccountItem.getAmounts()+","
                    +date+","+date+","
                    +0+","+0+","+0+");";
            // An exception here leaves the loop and propagates to onUpgrade's version-7 catch, so
            // earlier inserted rows remain but the clearing below does not happen.
            db.execSQL(sql, new Object[]{String.valueOf(mAccountItem.getAccountId()), String.valueOf(mAccountItem.getAccountName())});
        }

        //清除所有的账单
        ThemeSetting.sSetting.removeAllAccount();
        // Persists the emptied account list through the stored Context.
        ThemeSetting.saveThemeSetting(mContext);
    }
    /**
     * 升级旧的支出分类
     * @param db
     */
    private void updateOutgoType(SQLiteDatabase db){
        // Each statement maps one old type code to one new code. Every new code is 1001 or higher
        // and every old code is 186 or lower, so no statement's result is matched by a later one
        // and the order does not change the outcome. A statement that matches no rows is harmless.
        db.execSQL("update tbl_outgo set type=1001 where type=49;");
        db.execSQL("update tbl_outgo set type=1002 where type=50;");
        db.execSQL("update tbl_outgo set type=1003 where type=51;");
        db.execSQL("update tbl_outgo set type=1004 where type=52;");
        db.execSQL("update tbl_outgo set type=1005 where type=53;");
        db.execSQL("update tbl_outgo set type=1101 where type=54;");
        db.execSQL("update tbl_outgo set type=1110 where type=55;");
        db.execSQL("update tbl_outgo set type=1102 where type=56;");
        db.execSQL("update tbl_outgo set type=1103 where type=57;");
        db.execSQL("update tbl_outgo set type=1104 where type=58;");
        db.execSQL("update tbl_outgo set type=1105 where type=59;");
        db.execSQL("update tbl_outgo set type=1106 where type=60;");
        db.execSQL("update tbl_outgo set type=1107 where type=61;");
        db.execSQL("update tbl_outgo set type=1108 where type=62;");
        db.execSQL("update tbl_outgo set type=1109 where type=63;");
        db.execSQL("update tbl_outgo set type=1201 where type=64;");
        db.execSQL("update tbl_outgo set type=1202 where type=65;");
        db.execSQL("update tbl_outgo set type=1203 where type=66;");
        db.execSQL("update tbl_outgo set type=1204 where type=67;");
        db.execSQL("update tbl_outgo set type=1205 where type=68;");
        db.execSQL("update tbl_outgo set type=1206 where type=142;");
        db.execSQL("update tbl_outgo set type=1207 where type=183;");
        db.execSQL("update tbl_outgo set type=1301 where type=70;");
        db.execSQL("update tbl_outgo set type=1302 where type=71;");
        db.execSQL("update tbl_outgo set type=1303 where type=72;");
        db.execSQL("update tbl_outgo set type=1310 where type=73;");
        db.execSQL("update tbl_outgo set type=1304 where type=74;");
        db.execSQL("update tbl_outgo set type=1305 where type=75;");
        db.execSQL("update tbl_outgo set type=1306 where type=76;");
        db.execSQL("update tbl_outgo set type=1307 where type=77;");
        db.execSQL("update tbl_outgo set type=1308 where type=143;");
        db.execSQL("update tbl_outgo set type=1309 where type=184;");
        db.execSQL("update tbl_outgo set type=1401 where type=79;");
        db.execSQL("update tbl_outgo set type=1402 where type=80;");
        db.execSQL("update tbl_outgo set type=1403 where type=81;");
        db.execSQL("update tbl_outgo set type=1404 where type=82;");
        db.execSQL("update tbl_outgo set type=1405 where type=83;");
        db.execSQL("update tbl_outgo set type=1406 where type=84;");
        db.execSQL("update tbl_outgo set type=1501 where type=85;");
        db.execSQL("update tbl_outgo set type=1502 where type=86;");
        db.execSQL("update tbl_outgo set type=1503 where type=87;");
        db.execSQL("update tbl_outgo set type=1504 where type=88;");
        db.execSQL("update tbl_outgo set type=1505 where type=89;");
        db.execSQL("update tbl_outgo set type=1506 where type=90;");
        db.execSQL("update tbl_outgo set type=1601 where type=91;");
        db.execSQL("update tbl_outgo set type=1602 where type=92;");
        db.execSQL("update tbl_outgo set type=1603 where type=93;");
        db.execSQL("update tbl_outgo set type=1604 where type=94;");
        db.execSQL("update tbl_outgo set type=1605 where type=95;");
        db.execSQL("update tbl_outgo set type=1701 where type=144;");
        db.execSQL("update tbl_outgo set type=1702 where type=145;");
        db.execSQL("update tbl_outgo set type=1703 where type=146;");
        db.execSQL("update tbl_outgo set type=1704 where type=147;");
        db.execSQL("update tbl_outgo set type=1705 where type=148;");
        db.execSQL("update tbl_outgo set type=1706 where type=149;");
        db.execSQL("update tbl_outgo set type=1801 where type=150;");
        db.execSQL("update tbl_outgo set type=1802 where type=151;");
        db.execSQL("update tbl_outgo set type=1803 where type=152;");
        db.execSQL("update tbl_outgo set type=1804 where type=153;");
        db.execSQL("update tbl_outgo set type=1805 where type=154;");
        db.execSQL("update tbl_outgo set type=1806 where type=155;");
        db.execSQL("update tbl_outgo set type=1901 where type=156;");
        db.execSQL("update tbl_outgo set type=1902 where type=157;");
        db.execSQL("update tbl_outgo set type=1903 where type=158;");
        db.execSQL("update tbl_outgo set type=1904 where type=159;");
        db.execSQL("update tbl_outgo set type=1905 where type=160;");
        db.execSQL("update tbl_outgo set type=1906 where type=161;");
        db.execSQL("update tbl_outgo set type=1907 where type=162;");
        db.execSQL("update tbl_outgo set type=2001 where type=163;");
        db.execSQL("update tbl_outgo set type=2002 where type=164;");
        db.execSQL("update tbl_outgo set type=2003 where type=165;");
        db.execSQL("update tbl_outgo set type=2004 where type=166;");
        db.execSQL("update tbl_outgo set type=2005 where type=167;");
        db.execSQL("update tbl_outgo set type=2006 where type=168;");
        db.execSQL("update tbl_outgo set type=2101 where type=169;");
        db.execSQL("update tbl_outgo set type=2102 where type=170;");
        db.execSQL("update tbl_outgo set type=2103 where type=171;");
        db.execSQL("update tbl_outgo set type=2104 where type=172;");
        db.execSQL("update tbl_outgo set type=2105 where type=173;");
        db.execSQL("update tbl_outgo set type=2106 where type=174;");
        db.execSQL("update tbl_outgo set type=2107 where type=175;");
        db.execSQL("update tbl_outgo set type=2201 where type=176;");
        db.execSQL("update tbl_outgo set type=2202 where type=177;");
        db.execSQL("update tbl_outgo set type=2203 where type=178;");
        db.execSQL("update tbl_outgo set type=2204 where type=179;");
        // This also catches rows moved from 135 to 186 by the version-5 step earlier in the same
        // upgrade.
        db.execSQL("update tbl_outgo set type=2301 where type=186;");
    }

    /**
     * Drops the tables whose contents are not migrated; onCreate recreates the ones createDB
     * defines, empty. tbl_outgo, tbl_bill, list, listitem, tbl_multimedia, tbl_expend_type,
     * tbl_enum, tbl_article and tbl_cache are kept. All drops share one try, so a failing DROP
     * skips the rest of the list, and onUpgrade still continues with onCreate.
     */
    private void upgradeDB(SQLiteDatabase db) {
        Logger.db(">> UserDB upgradeDB2 ");
        // 先删除旧表,执行完upgradeDB()后执行创建表的代码
        try{
            db.execSQL("DROP TABLE IF EXISTS tbl_tag");
            db.execSQL("DROP TABLE IF EXISTS tbl_login");
            db.execSQL("DROP TABLE IF EXISTS tbl_author");
            db.execSQL("DROP TABLE IF EXISTS tbl_promotions");
            db.execSQL("DROP TABLE IF EXISTS tbl_album");
            db.execSQL("DROP TABLE IF EXISTS tbl_desinger");
            db.execSQL("DROP TABLE IF EXISTS tbl_zxb");
            db.execSQL("DROP TABLE IF EXISTS tbl_zxb_details");
            db.execSQL("DROP TABLE IF EXISTS tbl_zxb_huifu");
        }catch(Exception e){
            e.printStackTrace();
            Logger.db(">> UserDB Exception : " + e);

        }
    }
}
