/*
 * Maps SearchHistory objects to rows of the SEARCH_HISTORY table and back. Writes go through
 * bindValues, which fills a statement's four parameters in column order. Reads go through
 * readEntity, which takes the columns starting at a cursor offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity so later updates and deletes find it.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "SEARCH_HISTORY".
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.
     */
    public static class Properties {
        /**
         * The key is a nullable Long so a new entity can be inserted without an id and get one
         * from SQLite.
         */
        public final static Property uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property searchWord = new Property(2, String.class, "searchWord", false, "SEARCH_WORD");
        public final static Property createTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Property ordinal k is column k of the table, bind index k+1 and cursor offset+k; for
        // example searchWord, ordinal 2, is bound at 3 and read at offset+2.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"SEARCH_WORD\" TEXT," + // 2: searchWord
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    @Override
    protected final void bindValues(DatabaseStatement writer, SearchHistory e) {
        // Clearing first leaves any unbound parameter NULL, so a null uid or searchWord does not
        // carry over the previous entity's value in a reused statement.
        writer.clearBindings();
 
        Long uid = e.getUid();
        // With no uid, parameter 1 stays NULL and the AUTOINCREMENT key gets a new id from SQLite.
        if (uid != null) {
            writer.bindLong(1, uid);
        }
        writer.bindLong(2, e.getUserId());
 
        String searchWord = e.getSearchWord();
        if (searchWord != null) {
            writer.bindString(3, searchWord);
        }
        writer.bindLong(4, e.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, SearchHistory e) {
        statement.clearBindings();
 
        Long uid = e.getUid();
        if (uid != null) {
            statement.bindLong(1, uid);
        }
        statement.bindLong(2, e.getUserId());
 
        String searchWord = e.getSearchWord();
        if (searchWord != null) {
            statement.bindString(3, searchWord);
        }
        statement.bindLong(4, e.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0, matching the nullable uid.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the row; with offset 4, uid is read
        // from column 4 and createTime from column 7.
        SearchHistory entity = new SearchHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchWord
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSearchWord(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // rowId is the id SQLite chose, which for an INTEGER PRIMARY KEY column equals the _id
        // value.
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
