package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.gen.GroupDao;

import java.util.List;

public class GroupStore extends BaseDao<Group, Long>
{
	/**
	 * Static: the built queries are shared by all GroupStore instances and kept for the process
	 * lifetime.
	 */
	private static org.greenrobot.a.d.e_2<Group> byIdQuery = null;
	private static org.greenrobot.a.d.e_2<Group> sortedQuery = null;
	private static org.greenrobot.a.d.e_2<Group> unsortedQuery = null;

	@Override
	protected org.greenrobot.a.a_2<Group, Long> getDao()
	{
		return session.getGroupDao();
	}

	public Group findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().a(GroupDao.Properties.Id.a(id)).a();
		}
		Group group = byIdQuery.b().c(0, id).d();
		return group;
	}

	public List<Group> listSorted(String userid, int usertype)
	{
		if (sortedQuery == null)
		{
			// The two list queries differ only in their OrderId condition. Only this one has an
			// order, by Id.
			sortedQuery = queryBuilder().a(GroupDao.Properties.OrderId.b(0), GroupDao.Properties.UserType.a(usertype),
					GroupDao.Properties.UserId.a(userid)).a(GroupDao.Properties.Id).a();
		}
		// Indexes 0, 1, 2 follow the order of the conditions in the builder; reorder both
		// together.
		List<Group> groups = sortedQuery.b().c(0, 0).c(1, usertype).c(2, userid).c();
		return groups;
	}

	public List<Group> listUnsorted(String userid, int usertype)
	{
		if (unsortedQuery == null)
		{
			unsortedQuery = queryBuilder().a(GroupDao.Properties.OrderId.a(0), GroupDao.Properties.UserType.a(usertype),
					GroupDao.Properties.UserId.a(userid)).a();
		}
		List<Group> groups = unsortedQuery.b().c(0, 0).c(1, usertype).c(2, userid).c();
		return groups;
	}
}
