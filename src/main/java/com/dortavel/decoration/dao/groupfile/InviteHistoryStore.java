/*
 * Reads the invitation history of the current user. One method finds the newest entry for one
 * invited user, and another maps the most recent entries to SearchRcmdEntity objects for display.
 * The queries are built on each call with the values bound directly, and SortKey descending sets
 * what counts as newest.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.InviteHistory;
import com.dortavel.decoration.dao.gen.InviteHistoryDao;
import com.dortavel.decoration.invite.entity.SearchRcmdEntity;

import java.util.ArrayList;
import java.util.List;

public class InviteHistoryStore extends BaseDao<InviteHistory, Long>
{
	
	@Override
	protected org.greenrobot.greendao.AbstractDao<InviteHistory, Long> getDao()
	{
		return session.getInviteHistoryDao();
	}
	
	public InviteHistory findLatest(int currentUserId, int unUserId)
	{
		List<InviteHistory> list = queryBuilder()
				.where(InviteHistoryDao.Properties.UserId.eq(unUserId))
				.where(InviteHistoryDao.Properties.CurrentUserId.eq(currentUserId))
				.orderDesc(InviteHistoryDao.Properties.SortKey).list();
		// Returns the row with the highest SortKey for this pair, or null when there is none.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
	
	public ArrayList<SearchRcmdEntity> listRecommendations(int currentUserId, int limit)
	{
		List<InviteHistory> list = queryBuilder()
				.where(InviteHistoryDao.Properties.CurrentUserId.eq(currentUserId))
				.orderDesc(InviteHistoryDao.Properties.SortKey).limit(limit).list();
		ArrayList<SearchRcmdEntity> result = new ArrayList<SearchRcmdEntity>();
		// When nothing matches, the result is an empty list, not null.
		if (list != null && list.size() > 0)
		{
			for (InviteHistory inviteHistory : list)
			{
				SearchRcmdEntity entity = new SearchRcmdEntity();
				// Only these four fields are copied, and all other history columns are dropped.
				entity.IsSpecially = inviteHistory.getIsSpecially();
				entity.UserId = inviteHistory.getUserId();
				entity.UserName = inviteHistory.getUserName();
				entity.UserFace = inviteHistory.getUserFace();
				result.add(entity);
			}
		}
		return result;
	}
}
