/*
 * Maps GroupFile objects to rows of the GROUP_FILE SQLite table for greenDAO's AbstractDao, which
 * calls the hooks here whenever it inserts, updates, loads or queries. Writes go through
 * bindValues, which puts each field into a prepared statement at its column's position. Reads go
 * through readKey and the two readEntity methods, which pull the same columns back from a cursor.
 * The column order in createTable, the ordinals in Properties, the bind positions (ordinal plus
 * one) and the cursor indexes (offset plus ordinal) must all agree. After an insert,
 * updateKeyAfterInsert copies SQLite's row id back into the entity.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.GroupFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "GROUP_FILE".
 */
public class GroupFileDao extends AbstractDao<GroupFile, Long> {

    public static final String TABLENAME = "GROUP_FILE";

    /**
     * Properties of entity GroupFile.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, property name, primary-key flag and column
         * name, and the ordinal is the column's index in createTable and in readEntity. Only Id is
         * the key, and it maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property FileId = new Property(1, int.class, "fileId", false, "FILE_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property GroupId = new Property(3, int.class, "groupId", false, "GROUP_ID");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property CompeleteSize = new Property(5, long.class, "compeleteSize", false, "COMPELETE_SIZE");
        public final static Property TotalSize = new Property(6, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property StartPos = new Property(7, long.class, "startPos", false, "START_POS");
        public final static Property EndPos = new Property(8, long.class, "endPos", false, "END_POS");
        public final static Property ThreadId = new Property(9, int.class, "threadId", false, "THREAD_ID");
        public final static Property TimeSize = new Property(10, int.class, "timeSize", false, "TIME_SIZE");
        /**
         * The constant FileType names property "type" in column TYPE, and Uri names property "url"
         * in column URL, so query conditions built from these constants test those columns.
         */
        public final static Property FileType = new Property(11, int.class, "type", false, "TYPE");
        public final static Property UploadTime = new Property(12, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property UploadTimeStamp = new Property(13, long.class, "uploadTimeStamp", false, "UPLOAD_TIME_STAMP");
        public final static Property Uri = new Property(14, String.class, "url", false, "URL");
        public final static Property UserId = new Property(15, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
    }


    /**
     * Both constructors hand the config to AbstractDao, and the second also ties this DAO to its
     * DaoSession.
     */
    public GroupFileDao(DaoConfig config) {
        super(config);
    }
    
    public GroupFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GROUP_FILE", so a
        // repeated call does nothing; with false it fails if the table exists. Primitive fields
        // get NOT NULL columns, while String fields and the Long key may hold NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"FILE_ID\" INTEGER NOT NULL ," + // 1: fileId
                "\"FILE_NAME\" TEXT ," + // 2: fileName
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: groupId
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"COMPELETE_SIZE\" INTEGER NOT NULL ," + // 5: compeleteSize
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 6: totalSize
                "\"START_POS\" INTEGER NOT NULL ," + // 7: startPos
                "\"END_POS\" INTEGER NOT NULL ," + // 8: endPos
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 9: threadId
                "\"TIME_SIZE\" INTEGER NOT NULL ," + // 10: timeSize
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"UPLOAD_TIME\" TEXT ," + // 12: uploadTime
                "\"UPLOAD_TIME_STAMP\" INTEGER NOT NULL ," + // 13: uploadTimeStamp
                "\"URL\" TEXT ," + // 14: url
                "\"USER_ID\" INTEGER NOT NULL ," + // 15: userId
                "\"USER_NAME\" TEXT);"); // 16: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; either way every
        // stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupFile entity) {
        // A statement can be run again for another entity, and null fields below are skipped
        // rather than bound. Without clearing, such a field would keep the previous entity's value
        // instead of becoming NULL. Positions are 1-based, one more than the Properties ordinal,
        // so fileName (ordinal 2) binds at 3.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves position 1 unbound, so an insert stores NULL there and AUTOINCREMENT
        // picks a new row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // The int getter widens to long for bindLong, and NOT NULL columns like this are always
        // bound.
        stmt.bindLong(2, entity.getFileId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getCompeleteSize());
        stmt.bindLong(7, entity.getTotalSize());
        stmt.bindLong(8, entity.getStartPos());
        stmt.bindLong(9, entity.getEndPos());
        stmt.bindLong(10, entity.getThreadId());
        stmt.bindLong(11, entity.getTimeSize());
        stmt.bindLong(12, entity.getType());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(13, uploadTime);
        }
        stmt.bindLong(14, entity.getUploadTimeStamp());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
        stmt.bindLong(16, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupFile entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement. Both
        // must keep identical positions and null checks, or rows written through one path would
        // read back differently.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getFileId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getCompeleteSize());
        stmt.bindLong(7, entity.getTotalSize());
        stmt.bindLong(8, entity.getStartPos());
        stmt.bindLong(9, entity.getEndPos());
        stmt.bindLong(10, entity.getThreadId());
        stmt.bindLong(11, entity.getTimeSize());
        stmt.bindLong(12, entity.getType());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(13, uploadTime);
        }
        stmt.bindLong(14, entity.getUploadTimeStamp());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
        stmt.bindLong(16, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, which is above 0 when other
        // columns come first in the row. The key sits at offset + 0 and is null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupFile readEntity(Cursor cursor, int offset) {
        // Builds a new entity with constructor arguments in column order. Nullable columns are
        // checked with isNull and become null, while NOT NULL columns are read directly with
        // getInt or getLong to match their Java type.
        GroupFile entity = new GroupFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.getInt(offset + 3), // groupId
            cursor.getInt(offset + 4), // state
            cursor.getLong(offset + 5), // compeleteSize
            cursor.getLong(offset + 6), // totalSize
            cursor.getLong(offset + 7), // startPos
            cursor.getLong(offset + 8), // endPos
            cursor.getInt(offset + 9), // threadId
            cursor.getInt(offset + 10), // timeSize
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uploadTime
            cursor.getLong(offset + 13), // uploadTimeStamp
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.getInt(offset + 15), // userId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupFile entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, and must mirror the
        // constructor-based readEntity above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.getInt(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.getInt(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setCompeleteSize(cursor.getLong(offset + 5));
        entity.setTotalSize(cursor.getLong(offset + 6));
        entity.setStartPos(cursor.getLong(offset + 7));
        entity.setEndPos(cursor.getLong(offset + 8));
        entity.setThreadId(cursor.getInt(offset + 9));
        entity.setTimeSize(cursor.getInt(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setUploadTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUploadTimeStamp(cursor.getLong(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserId(cursor.getInt(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupFile entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so the entity now
        // carries the key that later updates and deletes use.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupFile entity) {
        // Returns null both for a null entity and for one not yet inserted, whose _id is still
        // null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao write back into the entity, for example setting the key after an
        // insert.
        return true;
    }
    
}
