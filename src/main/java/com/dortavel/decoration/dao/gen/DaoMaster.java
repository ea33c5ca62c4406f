/*
 * Builds the greenDAO schema for eleven entity tables and hands out sessions over one open
 * database. createAllTables runs each DAO's CREATE TABLE, and the constructor registers the same
 * DAO classes so their configs fill the shared daoConfigMap. newSession passes that map to a
 * DaoSession, so a session can only be made after a DaoMaster has been built on the opened
 * database.
 */
package com.dortavel.decoration.dao.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to the open helper as the database version; raising it sends existing databases
     * through onUpgrade instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CacheDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupFileDao.createTable(db, ifNotExists);
        ImagesDao.createTable(db, ifNotExists);
        InviteHistoryDao.createTable(db, ifNotExists);
        MessageSyncDao.createTable(db, ifNotExists);
        PostsDao.createTable(db, ifNotExists);
        SearchAtHistoryDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database with no schema yet, so plain CREATE TABLE is used;
            // against existing tables it would fail.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap; DaoSession looks up
        // all eleven, so a DAO left out here would make every new session fail.
        registerDaoClass(CacheDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupFileDao.class);
        registerDaoClass(ImagesDao.class);
        registerDaoClass(InviteHistoryDao.class);
        registerDaoClass(MessageSyncDao.class);
        registerDaoClass(PostsDao.class);
        registerDaoClass(SearchAtHistoryDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(UserDao.class);
    }
    
    /**
     * Uses the Session identity scope, so within one session loading the same key returns the same
     * cached entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
