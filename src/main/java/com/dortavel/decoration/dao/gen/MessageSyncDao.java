/*
 * Maps MessageSync objects to the MESSAGE_SYNC SQLite table for greenDAO's AbstractDao, which
 * calls these hooks when writing and loading rows. Apart from the key and the NOT NULL integer
 * syncCount, every column is nullable TEXT, including the start, end and creation times.
 * bindValues binds each of those only when non-null, and readEntity turns NULL back into null.
 * Bind positions, cursor offsets and the column order in createTable must agree.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.MessageSync;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "MESSAGE_SYNC".
 */
public class MessageSyncDao extends AbstractDao<MessageSync, Long> {

    public static final String TABLENAME = "MESSAGE_SYNC";

    /**
     * Properties of entity MessageSync.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The constant Key names property imAccount in column IM_ACCOUNT, so conditions built with
         * Key filter on IM_ACCOUNT.
         */
        public final static Property Key = new Property(1, String.class, "imAccount", false, "IM_ACCOUNT");
        public final static Property StartMsgUuid = new Property(2, String.class, "startMsgUuid", false, "START_MSG_UUID");
        /**
         * These times are String properties stored as TEXT, so SQLite compares and sorts them as
         * text, not as numbers.
         */
        public final static Property StartMsgTime = new Property(3, String.class, "startMsgTime", false, "START_MSG_TIME");
        public final static Property EndMsgTime = new Property(4, String.class, "endMsgTime", false, "END_MSG_TIME");
        public final static Property SyncCount = new Property(5, int.class, "syncCount", false, "SYNC_COUNT");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
    }


    public MessageSyncDao(DaoConfig config) {
        super(config);
    }
    
    public MessageSyncDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the IF NOT EXISTS clause is added, so a repeated call does
        // nothing; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_SYNC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IM_ACCOUNT\" TEXT ," + // 1: imAccount
                "\"START_MSG_UUID\" TEXT ," + // 2: startMsgUuid
                "\"START_MSG_TIME\" TEXT ," + // 3: startMsgTime
                "\"END_MSG_TIME\" TEXT ," + // 4: endMsgTime
                "\"SYNC_COUNT\" INTEGER NOT NULL ," + // 5: syncCount
                "\"CREATE_TIME\" TEXT);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when MESSAGE_SYNC is absent; either way all rows
        // are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_SYNC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageSync entity) {
        // Clearing first makes every skipped null string end up as NULL, rather than a value from
        // an earlier entity run on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so AUTOINCREMENT assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable string is bound only if non-null, at its ordinal plus one, so imAccount
        // (ordinal 1) goes to position 2.
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(2, imAccount);
        }
 
        String startMsgUuid = entity.getStartMsgUuid();
        if (startMsgUuid != null) {
            stmt.bindString(3, startMsgUuid);
        }
 
        String startMsgTime = entity.getStartMsgTime();
        if (startMsgTime != null) {
            stmt.bindString(4, startMsgTime);
        }
 
        String endMsgTime = entity.getEndMsgTime();
        if (endMsgTime != null) {
            stmt.bindString(5, endMsgTime);
        }
        // syncCount is NOT NULL, so it is always bound.
        stmt.bindLong(6, entity.getSyncCount());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageSync entity) {
        // Same bindings for the raw Android statement; both overloads must keep identical
        // positions and null checks.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imAccount = entity.getImAccount();
        if (imAccount != null) {
            stmt.bindString(2, imAccount);
        }
 
        String startMsgUuid = entity.getStartMsgUuid();
        if (startMsgUuid != null) {
            stmt.bindString(3, startMsgUuid);
        }
 
        String startMsgTime = entity.getStartMsgTime();
        if (startMsgTime != null) {
            stmt.bindString(4, startMsgTime);
        }
 
        String endMsgTime = entity.getEndMsgTime();
        if (endMsgTime != null) {
            stmt.bindString(5, endMsgTime);
        }
        stmt.bindLong(6, entity.getSyncCount());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and it is null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageSync readEntity(Cursor cursor, int offset) {
        // The five text columns are checked with isNull so that NULL becomes null, while syncCount
        // at offset + 5 is NOT NULL and read with getInt.
        MessageSync entity = new MessageSync( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startMsgUuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startMsgTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endMsgTime
            cursor.getInt(offset + 5), // syncCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageSync entity, int offset) {
        // Refills an existing entity from the same columns, in the same order as the constructor
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartMsgUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartMsgTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndMsgTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSyncCount(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageSync entity, long rowId) {
        // SQLite's row id is the _id value here, so the entity now holds the key used by later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageSync entity) {
        // Returns null for a null entity or for one that was never inserted.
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
