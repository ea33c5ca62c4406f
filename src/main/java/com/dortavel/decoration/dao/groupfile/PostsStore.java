/*
 * Gives access to post records by id and by publish status, with a keyword filter for status 2.
 * The three queries are cached statically and rebound on each call. The status values -1 and 2 are
 * fixed in the parameters, so only the id or the keyword varies from call to call.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.gen.PostsDao;

import java.util.List;

public class PostsStore extends BaseDao<Posts, Long>
{
	private static org.greenrobot.greendao.query.Query<Posts> byIdQuery = null;
	private static org.greenrobot.greendao.query.Query<Posts> pendingQuery = null;
	private static org.greenrobot.greendao.query.Query<Posts> keywordQuery = null;

	@Override
	protected org.greenrobot.greendao.AbstractDao<Posts, Long> getDao()
	{
		return session.getPostsDao();
	}

	public Posts findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().where(PostsDao.Properties.Id.eq(id)).build();
		}
		// The query is built with the first caller's id, but setParameter replaces it every time,
		// so the cached query serves any id.
		return byIdQuery.forCurrentThread().setParameter(0, id).unique();
	}

	/**
	 * 获取所有发布状态为【等待发布】的帖子
	 */
	public List<Posts> listPending()
	{
		if (pendingQuery == null)
		{
			pendingQuery = queryBuilder().where(PostsDao.Properties.PublishStatus.eq(-1)).build();
		}
		// Rebinding slot 0 to -1 keeps the status fixed whatever value the builder held.
		return pendingQuery.forCurrentThread().setParameter(0, -1).list();
	}

	/**
	 * 根据keyword来获取待确认发布的帖子
	 * @param keyword
	 */
	public List<Posts> listByKeyword(String keyword)
	{
		if (keywordQuery == null)
		{
			keywordQuery = queryBuilder().where(PostsDao.Properties.PublishStatus.eq(2),
					PostsDao.Properties.Keyword.eq(keyword)).build();
		}
		// Slot 0 is PublishStatus, fixed at 2, and slot 1 takes the caller's keyword.
		return keywordQuery.forCurrentThread().setParameter(0, 2).setParameter(1, keyword).list();
	}
}
