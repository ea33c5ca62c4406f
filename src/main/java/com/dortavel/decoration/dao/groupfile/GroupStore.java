/*
 * Looks up group records by id and lists a user's groups split by OrderId, either non-zero
 * (sorted) or zero (unsorted). Each query is built once and cached in a static field, so all
 * instances share it, and later calls only rebind its parameters.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.gen.GroupDao;

import java.util.List;

public class GroupStore extends BaseDao<Group, Long>
{
	/**
	 * These queries are built with the values of the first call, and those values only fill the
	 * slots. Every later call replaces them with setParameter by index.
	 */
	private static org.greenrobot.greendao.query.Query<Group> byIdQuery = null;
	private static org.greenrobot.greendao.query.Query<Group> sortedQuery = null;
	private static org.greenrobot.greendao.query.Query<Group> unsortedQuery = null;

	@Override
	protected org.greenrobot.greendao.AbstractDao<Group, Long> getDao()
	{
		return session.getGroupDao();
	}

	public Group findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().where(GroupDao.Properties.Id.eq(id)).build();
		}
		// forCurrentThread gives this thread its own copy of the query, so rebinding parameters
		// does not disturb other threads.
		Group group = byIdQuery.forCurrentThread().setParameter(0, id).unique();
		return group;
	}

	public List<Group> listSorted(String userid, int usertype)
	{
		if (sortedQuery == null)
		{
			sortedQuery = queryBuilder().where(GroupDao.Properties.OrderId.notEq(0), GroupDao.Properties.UserType.eq(usertype),
					GroupDao.Properties.UserId.eq(userid)).orderDesc(GroupDao.Properties.Id).build();
		}
		// Parameter 0 is the OrderId value that notEq compares against, and it stays 0, so only
		// groups with a non-zero OrderId match. Results are newest id first.
		List<Group> groups = sortedQuery.forCurrentThread().setParameter(0, 0).setParameter(1, usertype).setParameter(2, userid).list();
		return groups;
	}

	public List<Group> listUnsorted(String userid, int usertype)
	{
		if (unsortedQuery == null)
		{
			unsortedQuery = queryBuilder().where(GroupDao.Properties.OrderId.eq(0), GroupDao.Properties.UserType.eq(usertype),
					GroupDao.Properties.UserId.eq(userid)).build();
		}
		// The same slots apply, but with eq, so this gives the groups whose OrderId is 0, in no
		// set order.
		List<Group> groups = unsortedQuery.forCurrentThread().setParameter(0, 0).setParameter(1, usertype).setParameter(2, userid).list();
		return groups;
	}
}
