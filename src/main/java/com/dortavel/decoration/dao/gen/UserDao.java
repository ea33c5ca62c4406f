/*
 * Maps User objects to rows of the USER table and back, with twelve columns in a fixed order
 * shared by all methods. bindValues fills parameters 1 to 12 from the entity's getters, leaving a
 * null string or null id unbound. The readEntity pair rebuilds or refills an entity from the
 * cursor columns at offset to offset+11. On an insert with no id, SQLite assigns one and
 * updateKeyAfterInsert copies it into the entity, after which getKey returns it for updates and
 * deletes.
 */
package com.dortavel.decoration.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.decoration.dao.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
  * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        /**
         * Nullable Long key: a User created without an id receives the AUTOINCREMENT value on
         * insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The third argument is the entity's property name as given and differs in case from the
         * column name in the fourth; queries built from these Property objects use the column
         * name.
         */
        public final static Property userId = new Property(1, int.class, "UserId", false, "USER_ID");
        public final static Property userName = new Property(2, String.class, "UserName", false, "USER_NAME");
        public final static Property phone = new Property(3, String.class, "Phone", false, "PHONE");
        public final static Property userFace = new Property(4, String.class, "UserFace", false, "USER_FACE");
        public final static Property sessionId = new Property(5, String.class, "SessionId", false, "SESSION_ID");
        public final static Property regDate = new Property(6, long.class, "RegDate", false, "REG_DATE");
        public final static Property sign = new Property(7, String.class, "Sign", false, "SIGN");
        public final static Property gender = new Property(8, String.class, "Gender", false, "GENDER");
        public final static Property isSettedPassword = new Property(9, boolean.class, "IsSettedPassword", false, "IS_SETTED_PASSWORD");
        public final static Property imAccount = new Property(10, String.class, "IMAccount", false, "IMACCOUNT");
        public final static Property imToken = new Property(11, String.class, "IMToken", false, "IMTOKEN");
    }


    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is UNIQUE, so a plain insert of a second row with the same userId fails;
        // REG_DATE and IS_SETTED_PASSWORD are NOT NULL and always bound, while the eight text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PHONE\" TEXT," + // 3: phone
                "\"USER_FACE\" TEXT," + // 4: userFace
                "\"SESSION_ID\" TEXT," + // 5: sessionId
                "\"REG_DATE\" INTEGER NOT NULL ," + // 6: regDate
                "\"SIGN\" TEXT," + // 7: sign
                "\"GENDER\" TEXT," + // 8: gender
                "\"IS_SETTED_PASSWORD\" INTEGER NOT NULL ," + // 9: isSettedPassword
                "\"IMACCOUNT\" TEXT," + // 10: imAccount
                "\"IMTOKEN\" TEXT);"); // 11: imToken
    }

    @Override
    protected final void bindValues(DatabaseStatement writer, User e) {
        // Reset first, because each later null check skips its bind and relies on the parameter
        // already being NULL rather than holding a previous user's value.
        writer.clearBindings();
 
        Long id = e.getId();
        // No id means parameter 1 stays NULL, and the AUTOINCREMENT column then takes a new id
        // larger than any used before in this table.
        if (id != null) {
            writer.bindLong(1, id);
        }
        writer.bindLong(2, e.getUserId());
 
        String userName = e.getUserName();
        if (userName != null) {
            writer.bindString(3, userName);
        }
 
        String phone = e.getPhone();
        if (phone != null) {
            writer.bindString(4, phone);
        }
 
        String userFace = e.getUserFace();
        if (userFace != null) {
            writer.bindString(5, userFace);
        }
 
        String sessionId = e.getSessionId();
        if (sessionId != null) {
            writer.bindString(6, sessionId);
        }
        // regDate is a primitive long and is bound on every write, with no null case.
        writer.bindLong(7, e.getRegDate());
 
        String sign = e.getSign();
        if (sign != null) {
            writer.bindString(8, sign);
        }
 
        String gender = e.getGender();
        if (gender != null) {
            writer.bindString(9, gender);
        }
        // The password flag becomes 1 or 0 in IS_SETTED_PASSWORD.
        writer.bindLong(10, e.getIsSettedPassword() ? 1L: 0L);
 
        // Getter names keep the entity's IMAccount spelling while the column is IMACCOUNT; bind
        // index 11 is the property ordinal 10 plus one.
        String imAccount = e.getIMAccount();
        if (imAccount != null) {
            writer.bindString(11, imAccount);
        }
 
        String imToken = e.getIMToken();
        if (imToken != null) {
            writer.bindString(12, imToken);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, User e) {
        // Same binding as the method above, for a raw Android statement; the two must stay in
        // step, since a column-order change made in only one would write values to the wrong
        // positions.
        statement.clearBindings();
 
        Long id = e.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        statement.bindLong(2, e.getUserId());
 
        String userName = e.getUserName();
        if (userName != null) {
            statement.bindString(3, userName);
        }
 
        String phone = e.getPhone();
        if (phone != null) {
            statement.bindString(4, phone);
        }
 
        String userFace = e.getUserFace();
        if (userFace != null) {
            statement.bindString(5, userFace);
        }
 
        String sessionId = e.getSessionId();
        if (sessionId != null) {
            statement.bindString(6, sessionId);
        }
        statement.bindLong(7, e.getRegDate());
 
        String sign = e.getSign();
        if (sign != null) {
            statement.bindString(8, sign);
        }
 
        String gender = e.getGender();
        if (gender != null) {
            statement.bindString(9, gender);
        }
        statement.bindLong(10, e.getIsSettedPassword() ? 1L: 0L);
 
        String imAccount = e.getIMAccount();
        if (imAccount != null) {
            statement.bindString(11, imAccount);
        }
 
        String imToken = e.getIMToken();
        if (imToken != null) {
            statement.bindString(12, imToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, regDate comes from column
        // 6 and isSettedPassword from column 9, where any nonzero value reads as true.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userFace
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sessionId
            cursor.getLong(offset + 6), // regDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gender
            cursor.getShort(offset + 9) != 0, // isSettedPassword
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imAccount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // imToken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place, overwriting every field, and sets the id to null for
        // a NULL _id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserFace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSessionId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegDate(cursor.getLong(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsSettedPassword(cursor.getShort(offset + 9) != 0);
        entity.setIMAccount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIMToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the new id into the entity so the same object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than throwing.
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
