/*
 * Maps Images objects to rows of the IMAGES SQLite table for greenDAO's AbstractDao, which calls
 * the bind and read hooks here when it writes or loads rows. A row holds one auto-increment key,
 * two NOT NULL integers and five nullable text columns. bindValues writes them by position and
 * readEntity reads them back by cursor offset, so both must follow the column order in
 * createTable. An inserted entity gets its new row id through updateKeyAfterInsert.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.Images;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "IMAGES".
 */
public class ImagesDao extends AbstractDao<Images, Long> {

    public static final String TABLENAME = "IMAGES";

    /**
     * Properties of entity Images.
     */
    public static class Properties {
        /**
         * The ordinal is the column's place in the row, and Java property id maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, int.class, "post_id", false, "POST_ID");
        /**
         * The constant UploadFlag names property "type" in column TYPE, so conditions built with
         * UploadFlag test TYPE.
         */
        public final static Property UploadFlag = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Local_path = new Property(4, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Option_path = new Property(5, String.class, "option_path", false, "OPTION_PATH");
        public final static Property Thumbpath = new Property(6, String.class, "thumbpath", false, "THUMBPATH");
        public final static Property Server_url = new Property(7, String.class, "server_url", false, "SERVER_URL");
    }


    public ImagesDao(DaoConfig config) {
        super(config);
    }
    
    public ImagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the IF NOT EXISTS clause makes a repeated call harmless; with
        // false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER NOT NULL ," + // 1: post_id
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DESCRIPTION\" TEXT ," + // 3: description
                "\"LOCAL_PATH\" TEXT ," + // 4: local_path
                "\"OPTION_PATH\" TEXT ," + // 5: option_path
                "\"THUMBPATH\" TEXT ," + // 6: thumbpath
                "\"SERVER_URL\" TEXT);"); // 7: server_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when IMAGES is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Images entity) {
        // Clearing first makes each skipped null string end up as NULL, instead of a value left
        // over from an earlier entity run on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so AUTOINCREMENT assigns it on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPost_id());
        stmt.bindLong(3, entity.getType());
 
        // Each String is bound only when non-null, at its ordinal plus one, so description
        // (ordinal 3) goes to position 4.
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(5, local_path);
        }
 
        String option_path = entity.getOption_path();
        if (option_path != null) {
            stmt.bindString(6, option_path);
        }
 
        String thumbpath = entity.getThumbpath();
        if (thumbpath != null) {
            stmt.bindString(7, thumbpath);
        }
 
        String server_url = entity.getServer_url();
        if (server_url != null) {
            stmt.bindString(8, server_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Images entity) {
        // Must stay in step with the DatabaseStatement overload above, keeping the same positions
        // and null checks.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPost_id());
        stmt.bindLong(3, entity.getType());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(5, local_path);
        }
 
        String option_path = entity.getOption_path();
        if (option_path != null) {
            stmt.bindString(6, option_path);
        }
 
        String thumbpath = entity.getThumbpath();
        if (thumbpath != null) {
            stmt.bindString(7, thumbpath);
        }
 
        String server_url = entity.getServer_url();
        if (server_url != null) {
            stmt.bindString(8, server_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and it is null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Images readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so that NULL becomes null, while post_id and type are NOT
        // NULL and are read with getInt.
        Images entity = new Images( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // post_id
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // local_path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // option_path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbpath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // server_url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Images entity, int offset) {
        // Refills an existing entity from the same columns, in the same order as the constructor
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPost_id(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOption_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbpath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServer_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Images entity, long rowId) {
        // For this INTEGER PRIMARY KEY, SQLite's row id equals the _id value, so the entity now
        // holds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Images entity) {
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
