package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Cache;
import com.dortavel.decoration.dao.gen.CacheDao;

public class CacheStore extends BaseDao<Cache, Long>
{
	private org.greenrobot.greendao.query.Query<Cache> query = null;

	@Override
	protected org.greenrobot.greendao.AbstractDao<Cache, Long> getDao()
	{
		return session.getCacheDao();
	}

	public Cache findUnexpired(String cacheKey, int userid)
	{
		if (query == null)
		{
			// Built once per instance and reused on later calls. The empty string and 0 only serve
			// to build it.
			query = queryBuilder().where(CacheDao.Properties.cacheKey.eq(""), CacheDao.Properties.userid.eq(0)).build();
		}
		Cache cache = query.forCurrentThread().setParameter(0, cacheKey).setParameter(1, userid).unique();
		if (cache != null)
		{
			// Strictly greater: a cache whose deadline equals the current millisecond is still
			// returned.
			if (System.currentTimeMillis() > cache.getDeadline())
			{
				// delete
				delete(cache);
				cache = null;
			}
		}
		return cache;
	}

	/**
	 * Add a cache to the local cache. The time unit of the live duration is millisecond
	 * 
	 * @param cacheKey
	 * @param value
	 * @param duration
	 *           the valid duration of the value
	 * @param userid
	 *           the cache's owner
	 */
	public void putCache(String cacheKey, String value, long duration, int userid)
	{
		Cache cache = findUnexpired(cacheKey, userid);
		long now = System.currentTimeMillis();
		if (cache == null)
		{
			cache = new Cache();
			cache.setCacheKey(cacheKey);
			cache.setContent(value);
			cache.setCreatedtime(now);
			cache.setExpirytime(duration);
			// For example, now 1,000,000 and duration 60,000 give deadline 1,060,000. A duration
			// near Long.MAX_VALUE overflows to a negative deadline, and the entry is then already
			// expired.
			cache.setDeadline(now + duration);
			cache.setUserid(userid);
			insert(cache);
		}
		else
		{
			cache.setContent(value);
			cache.setCreatedtime(now);
			cache.setExpirytime(duration);
			cache.setDeadline(now + duration);
			save(cache);
		}
	}
}
