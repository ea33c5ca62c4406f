/*
 * Persistence base for greenDAO entity stores. init opens the database once and keeps a single
 * static DaoSession that all subclasses share. Each subclass returns its own DAO from that session
 * in getDao, and the wrapper methods forward to it. Any android SQLException is logged and turned
 * into false, -1 or null, while other exceptions propagate. init must run before any store method,
 * because getDao reads the session.
 */
package com.dortavel.decoration.dao.groupfile;

import android.content.Context;
import android.database.SQLException;

import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.dao.gen.DaoMaster;
import com.dortavel.decoration.dao.gen.DaoSession;
import com.dortavel.decoration.dao.impl.DatabaseUpgradeHelper;

import java.util.List;

public abstract class BaseDao<M, K>
{
	/**
	 * Shared by every store and read outside the lock in openDatabase, so it is volatile and a
	 * thread sees a fully built session once it is non-null.
	 */
	protected static volatile DaoSession session = null;

	/**
	 * Initialize the dao manager
	 * 
	 * @param context
	 *           the application's context
	 */
	public static void init(Context context)
	{
		openDatabase(context, "decoration.db");
	}

	private static void openDatabase(Context context, String name)
	{
		// Double-checked locking: the outer test skips the lock once the session exists, and the
		// inner test stops a second thread that waited on the lock from opening the database
		// again.
		if (session == null)
		{
			synchronized (BaseDao.class)
			{
				if (session == null)
				{
					// Opening the writable database creates it or runs the helper's upgrade when
					// needed, and only then is the session published.
					session = new DaoMaster(createHelper(context, name).getWritableDb()).newSession();
				}
			}
		}
	}

	protected abstract org.greenrobot.greendao.AbstractDao<M, K> getDao();

	protected static DaoMaster.DevOpenHelper createHelper(Context context, String name)
	{
		// Returns the helper whose onUpgrade drops and recreates tables when the schema version
		// changes.
		return new DatabaseUpgradeHelper(context, name);
	}

	private void logError(SQLException e)
	{
		Logger2.error("Database", e.getCause(), e.getLocalizedMessage());
	}

	public boolean insert(M model)
	{
		try
		{
			getDao().insert(model);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public long insertReturningId(M model)
	{
		try
		{
			// Passes on the row id that greenDAO's insert returns, so callers tell failure by -1.
			return getDao().insert(model);
		}
		catch (SQLException e)
		{
			logError(e);
			return -1;
		}
	}

	public boolean insertAll(List<M> list)
	{
		try
		{
			getDao().insertInTx(list);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	/** Stores the record: a new one (no key yet) is inserted, a known one replaced. */
	public boolean update(M model)
	{
		try
		{
			getDao().insertOrReplace(model);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean delete(M model)
	{
		try
		{
			getDao().delete(model);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean deleteByKey(K key)
	{
		try
		{
			getDao().deleteByKey(key);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean updateAll(List<M> list)
	{
		try
		{
			getDao().deleteInTx(list);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean deleteAll()
	{
		try
		{
			getDao().deleteAll();
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean save(M model)
	{
		try
		{
			getDao().insertOrReplace(model);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public boolean saveAll(List<M> list)
	{
		try
		{
			getDao().insertOrReplaceInTx(list);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	public List<M> loadAll()
	{
		try
		{
			return getDao().loadAll();
		}
		catch (SQLException e)
		{
			logError(e);
			// On failure this gives null, so callers can tell a failed read from an empty table,
			// which gives an empty list.
			return null;
		}
	}

	/**
	 * Call this to make sure all data is reloaded and saved in memory
	 * 
	 * @return true, if this operation succeeded
	 */
	public boolean refresh(M model)
	{
		try
		{
			getDao().refresh(model);
			return true;
		}
		catch (SQLException e)
		{
			logError(e);
			return false;
		}
	}

	/** This will clear the Dao objects' cache. */
	public void closeSession()
	{
		if (session != null)
		{
			// Only the entity caches are cleared and the session stays open, so stores keep
			// working after this call.
			session.clearDaoCaches();
		}
	}

	public org.greenrobot.greendao.query.QueryBuilder<M> queryBuilder()
	{
		// Not wrapped in try, so errors from building or running the query reach the caller.
		return getDao().queryBuilder();
	}
}
