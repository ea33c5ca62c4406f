/*
 * Loads the settings record of a user by user id. When several rows match, the first one returned
 * is used.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Settings;
import com.dortavel.decoration.dao.gen.SettingsDao;

import java.util.List;

public class SettingsStore extends BaseDao<Settings, Long>
{

	@Override
	protected org.greenrobot.greendao.AbstractDao<Settings, Long> getDao()
	{
		return session.getSettingsDao();
	}

	public Settings findByUser(int userId)
	{
		List<Settings> list = queryBuilder().where(SettingsDao.Properties.userId.eq(userId)).list();
		// Returns null when the user has no settings row.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
