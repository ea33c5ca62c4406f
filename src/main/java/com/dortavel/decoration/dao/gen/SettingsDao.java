/*
 * Maps Settings objects, one row per user, to the SETTINGS table and back. bindValues writes the
 * eight columns in order, readEntity reads them back from a cursor offset, and the three switches
 * are stored as the integers 1 and 0. The key is a primitive long that is always bound, so the
 * caller supplies the id before an insert. A plain insert of a second row with the same userId
 * fails the UNIQUE constraint on USER_ID.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.Settings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "SETTINGS".
 */
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so it is never null; an entity that was never given an id
         * is written with id 0.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property notification = new Property(2, boolean.class, "notification", false, "NOTIFICATION");
        public final static Property voice = new Property(3, boolean.class, "voice", false, "VOICE");
        public final static Property vibration = new Property(4, boolean.class, "vibration", false, "VIBRATION");
        public final static Property userName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property userFace = new Property(7, String.class, "userFace", false, "USER_FACE");
    }


    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the bound id is stored as given;
        // USER_ID UNIQUE allows one settings row per user.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"NOTIFICATION\" INTEGER NOT NULL ," + // 2: notification
                "\"VOICE\" INTEGER NOT NULL ," + // 3: voice
                "\"VIBRATION\" INTEGER NOT NULL ," + // 4: vibration
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PHONE\" TEXT," + // 6: phone
                "\"USER_FACE\" TEXT);"); // 7: userFace
    }

    @Override
    protected final void bindValues(DatabaseStatement writer, Settings e) {
        writer.clearBindings();
        // The id is bound unconditionally; unlike the nullable keys of the other tables, there is
        // no null case that would let SQLite choose one.
        writer.bindLong(1, e.getId());
        writer.bindLong(2, e.getUserId());
        // Booleans are stored as 1 or 0 in the NOT NULL INTEGER columns; for example, notification
        // true binds 1.
        writer.bindLong(3, e.getNotification() ? 1L: 0L);
        writer.bindLong(4, e.getVoice() ? 1L: 0L);
        writer.bindLong(5, e.getVibration() ? 1L: 0L);
 
        // String columns may be NULL; clearBindings above leaves the parameter NULL when the value
        // is null.
        String userName = e.getUserName();
        if (userName != null) {
            writer.bindString(6, userName);
        }
 
        String phone = e.getPhone();
        if (phone != null) {
            writer.bindString(7, phone);
        }
 
        String userFace = e.getUserFace();
        if (userFace != null) {
            writer.bindString(8, userFace);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, Settings e) {
        statement.clearBindings();
        statement.bindLong(1, e.getId());
        statement.bindLong(2, e.getUserId());
        statement.bindLong(3, e.getNotification() ? 1L: 0L);
        statement.bindLong(4, e.getVoice() ? 1L: 0L);
        statement.bindLong(5, e.getVibration() ? 1L: 0L);
 
        String userName = e.getUserName();
        if (userName != null) {
            statement.bindString(6, userName);
        }
 
        String phone = e.getPhone();
        if (phone != null) {
            statement.bindString(7, phone);
        }
 
        String userFace = e.getUserFace();
        if (userFace != null) {
            statement.bindString(8, userFace);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // Any nonzero stored flag reads as true, so a row holding 2 still becomes true; columns
        // are read from offset+0 to offset+7 in property order.
        Settings entity = new Settings(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getShort(offset + 2) != 0, // notification
            cursor.getShort(offset + 3) != 0, // voice
            cursor.getShort(offset + 4) != 0, // vibration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userFace
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Overwrites every field of the given object from the row, including the id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setNotification(cursor.getShort(offset + 2) != 0);
        entity.setVoice(cursor.getShort(offset + 3) != 0);
        entity.setVibration(cursor.getShort(offset + 4) != 0);
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserFace(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Settings entity, long rowId) {
        // For this table rowId equals the bound id, since _id aliases SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Settings entity) {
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
