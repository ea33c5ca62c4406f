/*
 * Maps Group drafts to rows of the GROUP_DRAFT table for greenDAO's AbstractDao, in the same
 * pattern as CacheDao. Properties gives each field an ordinal; createTable, both bindValues and
 * both readEntity use that order, and updateKeyAfterInsert writes the generated key back. Five
 * columns are nullable (id, title, content, createtime, userId) and the other six are NOT NULL
 * ints, so a Group's primitive fields always reach the database while null strings become NULL. A
 * schema change has to touch Group, Properties, createTable and all four bind and read methods.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "GROUP_DRAFT".
 */
public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * The table name differs from the entity name, so raw SQL has to use TABLENAME rather than the
     * class name.
     */
    public static final String TABLENAME = "GROUP_DRAFT";

    /**
     * Properties of entity Group.
     */
    public static class Properties {
        /**
         * Names here are capitalised (Id, GroupId, ...), unlike CacheDao's lowercase ones; the
         * true flag marks Id as the primary key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public final static Property CommentId = new Property(2, int.class, "commentId", false, "COMMENT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Createtime = new Property(5, String.class, "createtime", false, "CREATETIME");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        /**
         * userId is a String, so this column is TEXT and is bound with bindString, not bindLong.
         */
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property OrderId = new Property(9, int.class, "orderId", false, "ORDER_ID");
        public final static Property UserType = new Property(10, int.class, "userType", false, "USER_TYPE");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here has to equal the Properties ordinals; AUTOINCREMENT lets SQLite assign
        // _id when parameter 1 is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DRAFT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 2: commentId
                "\"TITLE\" TEXT ," + // 3: title
                "\"CONTENT\" TEXT ," + // 4: content
                "\"CREATETIME\" TEXT ," + // 5: createtime
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"USER_ID\" TEXT ," + // 8: userId
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 9: orderId
                "\"USER_TYPE\" INTEGER NOT NULL);"); // 10: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Cleared first because statements are reused; without it a null title, content,
        // createtime or userId would keep the previous draft's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields widen to long for binding and are read back with getInt, so any value an int
        // holds survives the round trip.
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getCommentId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        // Example of the index rule: createtime has ordinal 5, so it binds at 6 and is read from
        // offset + 5.
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(6, createtime);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        stmt.bindLong(10, entity.getOrderId());
        // userType, the last property at ordinal 10, binds at 11 as the eleventh and last column.
        stmt.bindLong(11, entity.getUserType());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement; the two
     * have to be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getCommentId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(6, createtime);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        stmt.bindLong(10, entity.getOrderId());
        stmt.bindLong(11, entity.getUserType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the start of this entity's columns in the cursor; with offset 4 the key is
        // read from column 4 and userType from column 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Arguments follow Group's constructor order, which matches the column order; isNull
        // guards only the five nullable columns.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.getInt(offset + 2), // commentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createtime
            cursor.getInt(offset + 6), // state
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.getInt(offset + 9), // orderId
            cursor.getInt(offset + 10) // userType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Refreshes an existing Group in place with the same mapping as the constructor path, so
        // both have to change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setCommentId(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrderId(cursor.getInt(offset + 9));
        entity.setUserType(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // Stores the row id from the insert in the entity, so later update or delete calls can
        // find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Group entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True because Group has a setter for every column, as the in-place readEntity and
        // updateKeyAfterInsert need.
        return true;
    }
    
}
