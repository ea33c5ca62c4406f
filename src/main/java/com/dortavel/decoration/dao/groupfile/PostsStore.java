package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.gen.PostsDao;

import java.util.List;

public class PostsStore extends BaseDao<Posts, Long>
{
	private static org.greenrobot.a.d.e_2<Posts> byIdQuery = null;
	private static org.greenrobot.a.d.e_2<Posts> pendingQuery = null;
	private static org.greenrobot.a.d.e_2<Posts> keywordQuery = null;

	@Override
	protected org.greenrobot.a.a_2<Posts, Long> getDao()
	{
		return session.getPostsDao();
	}

	public Posts findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().a(PostsDao.Properties.Id.a(id)).a();
		}
		return byIdQuery.b().c(0, id).d();
	}

	/**
	 * 获取所有发布状态为【等待发布】的帖子
	 */
	public List<Posts> listPending()
	{
		if (pendingQuery == null)
		{
			// The status constant appears in the builder and again at index 0; change both
			// together.
			pendingQuery = queryBuilder().a(PostsDao.Properties.PublishStatus.a(-1)).a();
		}
		return pendingQuery.b().c(0, -1).c();
	}

	/**
	 * 根据keyword来获取待确认发布的帖子
	 * @param keyword
	 */
	public List<Posts> listByKeyword(String keyword)
	{
		if (keywordQuery == null)
		{
			// Status 2 must match the value bound at index 0, and the keyword goes at index 1.
			keywordQuery = queryBuilder().a(PostsDao.Properties.PublishStatus.a(2),
					PostsDao.Properties.Keyword.a(keyword)).a();
		}
		return keywordQuery.b().c(0, 2).c(1, keyword).c();
	}
}
