/*
 * Maps Cache objects to rows of the CACHE table for greenDAO's AbstractDao. Properties fixes each
 * field's ordinal and column name, and createTable builds the columns in that same order.
 * bindValues writes a Cache into a statement at index ordinal + 1, and readEntity reads a cursor
 * row back at offset + ordinal. A round trip is correct only while those orders stay aligned, so
 * adding a column means changing Cache, Properties, createTable, both bindValues and both
 * readEntity together.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.Cache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "CACHE".
 */
public class CacheDao extends AbstractDao<Cache, Long> {

    public static final String TABLENAME = "CACHE";

    /**
     * Properties of entity Cache.
     */
    public static class Properties {
        /**
         * Property names here are lowercase (id, cacheKey, ...), unlike GroupDao's capitalised
         * ones, so query code has to use these exact names; the true flag marks id as the primary
         * key stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cacheKey = new Property(1, String.class, "cacheKey", false, "CACHE_KEY");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property createdtime = new Property(3, long.class, "createdtime", false, "CREATEDTIME");
        public final static Property expirytime = new Property(4, long.class, "expirytime", false, "EXPIRYTIME");
        public final static Property deadline = new Property(5, long.class, "deadline", false, "DEADLINE");
        public final static Property userid = new Property(6, int.class, "userid", false, "USERID");
    }


    public CacheDao(DaoConfig config) {
        super(config);
    }
    
    public CacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a NULL key lets SQLite assign one; the primitive fields become
        // NOT NULL columns and the String fields nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CACHE_KEY\" TEXT ," + // 1: cacheKey
                "\"CONTENT\" TEXT ," + // 2: content
                "\"CREATEDTIME\" INTEGER NOT NULL ," + // 3: createdtime
                "\"EXPIRYTIME\" INTEGER NOT NULL ," + // 4: expirytime
                "\"DEADLINE\" INTEGER NOT NULL ," + // 5: deadline
                "\"USERID\" INTEGER NOT NULL);"); // 6: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cache entity) {
        // Statements are reused, so earlier bindings are cleared first; otherwise a null field
        // here would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert gets a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(2, cacheKey);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Example of the index rule: createdtime has ordinal 3, so it binds at 4 and is read from
        // offset + 3.
        stmt.bindLong(4, entity.getCreatedtime());
        stmt.bindLong(5, entity.getExpirytime());
        stmt.bindLong(6, entity.getDeadline());
        stmt.bindLong(7, entity.getUserid());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement; the two
     * have to stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Cache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            stmt.bindString(2, cacheKey);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreatedtime());
        stmt.bindLong(5, entity.getExpirytime());
        stmt.bindLong(6, entity.getDeadline());
        stmt.bindLong(7, entity.getUserid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Cache readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null; NOT NULL columns are
        // read directly.
        Cache entity = new Cache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getLong(offset + 3), // createdtime
            cursor.getLong(offset + 4), // expirytime
            cursor.getLong(offset + 5), // deadline
            cursor.getInt(offset + 6) // userid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Cache entity, int offset) {
        // Fills an existing Cache in place with the same column mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCacheKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedtime(cursor.getLong(offset + 3));
        entity.setExpirytime(cursor.getLong(offset + 4));
        entity.setDeadline(cursor.getLong(offset + 5));
        entity.setUserid(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Cache entity, long rowId) {
        // Copies the row id assigned by the insert into the entity, so later updates and deletes
        // by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Cache entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True because Cache has a setter for every column, which the in-place readEntity and
        // updateKeyAfterInsert use.
        return true;
    }
    
}
