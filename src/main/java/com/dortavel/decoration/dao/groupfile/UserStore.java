/*
 * Keeps the single current user. Writing a user clears the table first and then inserts the new
 * row, and findCurrent reads the first stored row. update is overridden so that inherited callers
 * take the same replace path. Users are looked up by id with a query that is cached per instance.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.gen.UserDao;

import java.util.List;

public class UserStore extends BaseDao
{
	private org.greenrobot.greendao.query.Query<User> query = null;

	@Override
	public boolean update(Object model)
	{
		// Routes the base update through replaceCurrent, so an update removes all other stored
		// users.
		return replaceCurrent((User) model);
	}

	@Override
	protected org.greenrobot.greendao.AbstractDao<User, Long> getDao()
	{
		return session.getUserDao();
	}

	public User findCurrent()
	{
		// A null from loadAll after a failed read is handled the same way as an empty table.
		List<User> users = loadAll();
		if (users == null || users.size() <= 0)
		{
			return null;
		}
		else
		{
			return users.get(0);
		}
	}

	public boolean replaceCurrent(User model)
	{
		// A user id of 0 is rejected, and nothing is deleted or inserted.
		if (model.getUserId() == 0)
		{
			return false;
		}
		// Deleting first keeps at most one user row. The method returns true whatever the insert
		// returns.
		deleteAll();
		insert(model);
		return true;
	}

	public User findById(int userId)
	{
		if (query == null)
		{
			query = queryBuilder().where(UserDao.Properties.userId.eq(userId)).build();
		}
		return query.forCurrentThread().setParameter(0, userId).unique();
	}

	public boolean deleteById(int userId)
	{
		boolean bSuccess = false;
		User user = findById(userId);
		// Any exception from the delete is swallowed, and the method returns false.
		try
		{
			getDao().delete(user);
			bSuccess = true;
		}
		catch (Exception e)
		{
		}

		return bSuccess;
	}
}
