package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.MessageSync;
import com.dortavel.decoration.dao.gen.MessageSyncDao;

import java.util.List;

public class MessageSyncStore extends BaseDao<MessageSync, Long>
{
	/**
	 * Per-instance caches, unlike the static ones in several other stores.
	 */
	private org.greenrobot.a.d.e_2<MessageSync> byIdQuery = null;

	private org.greenrobot.a.d.e_2<MessageSync> byKeyQuery = null;

	@Override
	protected org.greenrobot.a.a_2<MessageSync, Long> getDao()
	{
		return session.getMessageSyncDao();
	}

	public MessageSync findById(long id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().a(MessageSyncDao.Properties.Id.a(id)).a();
		}
		MessageSync messageSync = byIdQuery.b().c(0, id).d();
		return messageSync;
	}

	public boolean deleteById(long id)
	{
		boolean bSuccess = false;
		MessageSync messageSync = findById(id);
		// Any exception is swallowed and leaves the result false, including one from a lookup that
		// found nothing.
		try
		{
			getDao().d(messageSync);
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
			byKeyQuery = queryBuilder().a(MessageSyncDao.Properties.Key.a(key)).a();
		}
		List<MessageSync> lstMessages = byKeyQuery.b().c(0, key).c();
		return lstMessages;
	}
}
