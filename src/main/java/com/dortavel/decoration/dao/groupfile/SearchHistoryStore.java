/*
 * Reads a user's keyword search history, ordered from newest to oldest by createTime. It returns
 * the newest keywords as SearchKeyEntity objects, the full entity list, or the newest row for one
 * keyword. The queries are built on each call and are not cached.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.SearchHistory;
import com.dortavel.decoration.dao.gen.SearchHistoryDao;
import com.dortavel.decoration.search.entity.SearchKeyEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore extends BaseDao<SearchHistory, Long>
{
	@Override
	protected org.greenrobot.greendao.AbstractDao<SearchHistory, Long> getDao()
	{
		return session.getSearchHistoryDao();
	}

	public ArrayList<SearchKeyEntity> listRecentKeys(int userId, int limit)
	{
		List<SearchHistory> list = queryBuilder()
				.where(SearchHistoryDao.Properties.userId.eq(userId))
				.orderDesc(SearchHistoryDao.Properties.createTime).limit(limit).list();
		ArrayList<SearchKeyEntity> result = new ArrayList<SearchKeyEntity>();
		// Nothing found gives an empty list, unlike listAll, which gives null.
		if (list != null && list.size() > 0)
		{
			for (SearchHistory history : list)
			{
				SearchKeyEntity entity = new SearchKeyEntity();
				// Only the search word is copied into each entity.
				entity.SearchKey = history.getSearchWord();
				result.add(entity);
			}
		}
		return result;
	}
	
	public List<SearchHistory> listAll(int userId)
	{
		List<SearchHistory> list = queryBuilder()
				.where(SearchHistoryDao.Properties.userId.eq(userId))
				.orderDesc(SearchHistoryDao.Properties.createTime).list();
		// An empty result becomes null, so callers must check for null and not for an empty list.
		return list != null && list.size() > 0 ? list : null;
	}
	
	public SearchHistory findByKeyword(int userId, String keyword)
	{
		List<SearchHistory> list = queryBuilder()
				.where(SearchHistoryDao.Properties.userId.eq(userId))
				.where(SearchHistoryDao.Properties.searchWord.eq(keyword))
				.orderDesc(SearchHistoryDao.Properties.createTime).list();
		// If the same word was saved several times, the newest row by createTime is returned.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
