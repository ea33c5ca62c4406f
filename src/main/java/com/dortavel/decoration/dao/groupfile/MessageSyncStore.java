/*
 * Finds message sync records by id or by key and deletes them by id. Its cached queries are
 * instance fields, so each store instance builds its own on first use and then rebinds the
 * parameters per thread.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.MessageSync;
import com.dortavel.decoration.dao.gen.MessageSyncDao;

import java.util.List;

public class MessageSyncStore extends BaseDao<MessageSync, Long>
{
	private org.greenrobot.greendao.query.Query<MessageSync> byIdQuery = null;

	private org.greenrobot.greendao.query.Query<MessageSync> byKeyQuery = null;

	@Override
	protected org.greenrobot.greendao.AbstractDao<MessageSync, Long> getDao()
	{
		return session.getMessageSyncDao();
	}

	public MessageSync findById(long id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().where(MessageSyncDao.Properties.Id.eq(id)).build();
		}
		// unique gives null when no record has the id.
		MessageSync messageSync = byIdQuery.forCurrentThread().setParameter(0, id).unique();
		return messageSync;
	}

	public boolean deleteById(long id)
	{
		boolean bSuccess = false;
		// The record is looked up first, and the DAO then deletes the entity that was found.
		MessageSync messageSync = findById(id);
		try
		{
			getDao().delete(messageSync);
			bSuccess = true;
		}
		catch (Exception e)
		{
		}

		return bSuccess;
	}

	public List<MessageSync> findByKey(String key)
	{
		if (byKeyQuery == null)
		{
			byKeyQuery = queryBuilder().where(MessageSyncDao.Properties.Key.eq(key)).build();
		}
		// Every record with the key is returned, so several rows may share one key.
		List<MessageSync> lstMessages = byKeyQuery.forCurrentThread().setParameter(0, key).list();
		return lstMessages;
	}
}
