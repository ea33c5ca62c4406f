/*
 * Maps the SearchAtHistory entity to the SEARCH_AT_HISTORY table through the greenDAO base class:
 * creating and dropping the table, binding entity fields to statement parameters, reading cursor
 * rows into entities, and writing the assigned row id back after insert. Properties ordinals,
 * CREATE TABLE column order, bind indices (ordinal + 1) and cursor offsets must stay aligned for
 * every column.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.SearchAtHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "SEARCH_AT_HISTORY".
 */
public class SearchAtHistoryDao extends AbstractDao<SearchAtHistory, Long> {

    public static final String TABLENAME = "SEARCH_AT_HISTORY";

    /**
     * Properties of entity SearchAtHistory.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Refers to entity property "myUserId" and column MY_USER_ID.
         */
        public final static Property CurrentUserId = new Property(1, int.class, "myUserId", false, "MY_USER_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property UserFace = new Property(4, String.class, "userFace", false, "USER_FACE");
        /**
         * Refers to entity property "createTime", a long stored in column CREATE_TIME. Ordering by
         * Properties.SortKey sorts on CREATE_TIME.
         */
        public final static Property SortKey = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }


    public SearchAtHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchAtHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_NAME and USER_FACE may be NULL; the integer columns are NOT NULL, so
        // primitives are always bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_AT_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"USER_NAME\" TEXT ," + // 3: userName
                "\"USER_FACE\" TEXT ," + // 4: userFace
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_AT_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAtHistory entity) {
        // Resets all parameters to NULL so a null userName or userFace is stored as NULL rather
        // than an earlier bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String userFace = entity.getUserFace();
        if (userFace != null) {
            stmt.bindString(5, userFace);
        }
        // createTime is bound as the full long, so values beyond the int range are kept intact.
        stmt.bindLong(6, entity.getCreateTime());
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform SQLiteStatement; indices must stay
     * the same in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAtHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String userFace = entity.getUserFace();
        if (userFace != null) {
            stmt.bindString(5, userFace);
        }
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset; returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchAtHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. createTime is read with getLong, matching its long type.
        SearchAtHistory entity = new SearchAtHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // myUserId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userFace
            cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchAtHistory entity, int offset) {
        // Refills an existing entity from the row using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserFace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchAtHistory entity, long rowId) {
        // The assigned rowid equals _id because _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchAtHistory entity) {
        // Null-safe: returns null both for a null entity and for one without an id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
