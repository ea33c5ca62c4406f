/*
 * Maps the Posts entity to the POSTS table through the greenDAO base class, covering creating and
 * dropping the table, binding an entity's fields to statement parameters for inserts and updates,
 * reading cursor rows back into entities, and copying the row id SQLite assigns into the entity
 * after an insert. The column order is one shared contract across four places: the Properties
 * ordinals, the CREATE TABLE column list, the bind indices (ordinal + 1), and the cursor offsets
 * in readEntity. Adding, removing or reordering a column means changing all four together, or
 * values land in the wrong columns.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.Posts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "POSTS".
 */
public class PostsDao extends AbstractDao<Posts, Long> {

    /**
     * Same table name that createTable and dropTable spell out in their SQL.
     */
    public static final String TABLENAME = "POSTS";

    /**
     * Properties of entity Posts.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id". Each ordinal is also the cursor
         * offset readEntity uses for that property, and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties of type int map to INTEGER NOT NULL columns, while String properties map to
         * nullable TEXT columns.
         */
        public final static Property CommentId = new Property(1, int.class, "commentId", false, "COMMENT_ID");
        public final static Property Subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        public final static Property Option = new Property(4, int.class, "option", false, "OPTION");
        public final static Property ProjectId = new Property(5, int.class, "projectId", false, "PROJECT_ID");
        public final static Property QuoteContent = new Property(6, String.class, "quoteContent", false, "QUOTE_CONTENT");
        public final static Property QuoteUserid = new Property(7, String.class, "quoteUserid", false, "QUOTE_USERID");
        public final static Property QuoteUsername = new Property(8, String.class, "quoteUsername", false, "QUOTE_USERNAME");
        public final static Property QuoteWritetime = new Property(9, String.class, "quoteWritetime", false, "QUOTE_WRITETIME");
        public final static Property Createtime = new Property(10, String.class, "createtime", false, "CREATETIME");
        /**
         * Refers to entity property "state" and column STATE, so queries built with
         * Properties.PublishStatus filter on STATE.
         */
        public final static Property PublishStatus = new Property(11, int.class, "state", false, "STATE");
        /**
         * Refers to entity property "userId" and column USER_ID, so conditions on
         * Properties.Keyword compare against USER_ID.
         */
        public final static Property Keyword = new Property(12, String.class, "userId", false, "USER_ID");
        public final static Property Parameter = new Property(13, String.class, "parameter", false, "PARAMETER");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property ProjectName = new Property(15, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property TagIds = new Property(16, String.class, "tagIds", false, "TAG_IDS");
    }


    /**
     * Creates the DAO without a session.
     */
    public PostsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with its owning DaoSession passed to the base class.
     */
    public PostsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is AUTOINCREMENT, an insert with a NULL id gets a new, never-reused rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 1: commentId
                "\"SUBJECT\" TEXT ," + // 2: subject
                "\"DETAIL\" TEXT ," + // 3: detail
                "\"OPTION\" INTEGER NOT NULL ," + // 4: option
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 5: projectId
                "\"QUOTE_CONTENT\" TEXT ," + // 6: quoteContent
                "\"QUOTE_USERID\" TEXT ," + // 7: quoteUserid
                "\"QUOTE_USERNAME\" TEXT ," + // 8: quoteUsername
                "\"QUOTE_WRITETIME\" TEXT ," + // 9: quoteWritetime
                "\"CREATETIME\" TEXT ," + // 10: createtime
                "\"STATE\" INTEGER NOT NULL ," + // 11: state
                "\"USER_ID\" TEXT ," + // 12: userId
                "\"PARAMETER\" TEXT ," + // 13: parameter
                "\"TYPE\" INTEGER NOT NULL ," + // 14: type
                "\"PROJECT_NAME\" TEXT ," + // 15: projectName
                "\"TAG_IDS\" TEXT);"); // 16: tagIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Posts entity) {
        // clearBindings resets every parameter to NULL. A field skipped below because it is null
        // is therefore stored as NULL, and no value from an earlier binding is left behind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), so on insert SQLite chooses the next rowid, which
        // updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is ordinal + 1: commentId has ordinal 1 and goes to parameter 2. Primitive
        // fields are always bound, with 0 when unset.
        stmt.bindLong(2, entity.getCommentId());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        stmt.bindLong(5, entity.getOption());
        stmt.bindLong(6, entity.getProjectId());
 
        String quoteContent = entity.getQuoteContent();
        if (quoteContent != null) {
            stmt.bindString(7, quoteContent);
        }
 
        String quoteUserid = entity.getQuoteUserid();
        if (quoteUserid != null) {
            stmt.bindString(8, quoteUserid);
        }
 
        String quoteUsername = entity.getQuoteUsername();
        if (quoteUsername != null) {
            stmt.bindString(9, quoteUsername);
        }
 
        String quoteWritetime = entity.getQuoteWritetime();
        if (quoteWritetime != null) {
            stmt.bindString(10, quoteWritetime);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(11, createtime);
        }
        // state goes to parameter 12, column STATE, matching ordinal 11.
        stmt.bindLong(12, entity.getState());
 
        // userId goes to parameter 13, column USER_ID, matching ordinal 12 (Properties.Keyword).
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String parameter = entity.getParameter();
        if (parameter != null) {
            stmt.bindString(14, parameter);
        }
        stmt.bindLong(15, entity.getType());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(16, projectName);
        }
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            stmt.bindString(17, tagIds);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. Both
     * overloads must keep identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Posts entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentId());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        stmt.bindLong(5, entity.getOption());
        stmt.bindLong(6, entity.getProjectId());
 
        String quoteContent = entity.getQuoteContent();
        if (quoteContent != null) {
            stmt.bindString(7, quoteContent);
        }
 
        String quoteUserid = entity.getQuoteUserid();
        if (quoteUserid != null) {
            stmt.bindString(8, quoteUserid);
        }
 
        String quoteUsername = entity.getQuoteUsername();
        if (quoteUsername != null) {
            stmt.bindString(9, quoteUsername);
        }
 
        String quoteWritetime = entity.getQuoteWritetime();
        if (quoteWritetime != null) {
            stmt.bindString(10, quoteWritetime);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(11, createtime);
        }
        stmt.bindLong(12, entity.getState());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String parameter = entity.getParameter();
        if (parameter != null) {
            stmt.bindString(14, parameter);
        }
        stmt.bindLong(15, entity.getType());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(16, projectName);
        }
 
        String tagIds = entity.getTagIds();
        if (tagIds != null) {
            stmt.bindString(17, tagIds);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0, column 0
        // is _id, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Posts readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Integer columns are read with getInt without
        // a null check, since the schema declares them NOT NULL.
        Posts entity = new Posts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // commentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.getInt(offset + 4), // option
            cursor.getInt(offset + 5), // projectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quoteContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // quoteUserid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // quoteUsername
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // quoteWritetime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createtime
            cursor.getInt(offset + 11), // state
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // parameter
            cursor.getInt(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // projectName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // tagIds
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Posts entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.getInt(offset + 1));
        entity.setSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOption(cursor.getInt(offset + 4));
        entity.setProjectId(cursor.getInt(offset + 5));
        entity.setQuoteContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuoteUserid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuoteUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuoteWritetime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setState(cursor.getInt(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setParameter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
        entity.setProjectName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTagIds(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Posts entity, long rowId) {
        // Stores the rowid SQLite assigned. Because _id is INTEGER PRIMARY KEY, that rowid is the
        // _id value, e.g. an insert returning 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Posts entity) {
        // Returns null for a null entity, as well as for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that Posts entities can be changed in place, which the setters
        // used by readEntity and updateKeyAfterInsert allow.
        return true;
    }
    
}
