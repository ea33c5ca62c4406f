/*
 * Keeps the current user's history of searches for contacts to mention. It finds the newest entry
 * for one contact, and it lists recent entries as SearchContactEntity objects. The queries are
 * built on each call and ordered by SortKey descending.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.SearchAtHistory;
import com.dortavel.decoration.dao.gen.SearchAtHistoryDao;
import com.dortavel.decoration.search.entity.SearchContactEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAtHistoryStore extends BaseDao<SearchAtHistory, Long>
{

	@Override
	protected org.greenrobot.greendao.AbstractDao<SearchAtHistory, Long> getDao()
	{
		return session.getSearchAtHistoryDao();
	}

	public SearchAtHistory findLatest(int currentUserId, int unUserId)
	{
		// The two where calls are combined with AND, so a row must match both the contact and the
		// current user.
		List<SearchAtHistory> list = queryBuilder()
				.where(SearchAtHistoryDao.Properties.UserId.eq(unUserId))
				.where(SearchAtHistoryDao.Properties.CurrentUserId.eq(currentUserId))
				.orderDesc(SearchAtHistoryDao.Properties.SortKey).list();
		// Returns the first row, which has the highest SortKey, or null when there is no entry.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	public ArrayList<SearchContactEntity> listRecent(int currentUserId, int limit)
	{
		List<SearchAtHistory> list = queryBuilder()
				.where(SearchAtHistoryDao.Properties.CurrentUserId.eq(currentUserId))
				.orderDesc(SearchAtHistoryDao.Properties.SortKey).limit(limit).list();
		ArrayList<SearchContactEntity> result = new ArrayList<SearchContactEntity>();
		// An empty or missing result gives an empty list.
		if (list != null && list.size() > 0)
		{
			for (SearchAtHistory history : list)
			{
				SearchContactEntity entity = new SearchContactEntity();
				// Only the id, name and face are carried over into the display entity.
				entity.UserId = history.getUserId();
				entity.UserName = history.getUserName();
				entity.UserFace = history.getUserFace();
				result.add(entity);
			}
		}
		return result;
	}
}
