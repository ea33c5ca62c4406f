/*
 * Opens the database through greenDAO and handles schema version changes. On upgrade it drops the
 * listed tables, runs migration, which is empty for now, and then creates the tables that are
 * missing. Only the Cache table is dropped, so its contents are lost.
 */
package com.dortavel.decoration.dao.impl;

import android.content.Context;

import com.dortavel.decoration.dao.gen.CacheDao;
import com.dortavel.decoration.dao.gen.DaoMaster;

public final class DatabaseUpgradeHelper extends DaoMaster.DevOpenHelper
{

    public DatabaseUpgradeHelper(Context context, String name)
    {
        super(context, name);
    }

    // 升级数据库：先删除旧表，再重新建表
    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion)
    {
        dropTables(db, oldVersion, newVersion);
        migrate(db, oldVersion, newVersion);
        // Passing true creates a table only if it does not exist, so tables that were not dropped
        // keep their rows.
        DaoMaster.createAllTables(db, true);
    }

    private void dropTables(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion)
    {
        // 添加需要删除的数据表
        CacheDao.dropTable(db, true);
    }

    private void migrate(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion)
    {
        // 暂无需要迁移的表
    }

}
