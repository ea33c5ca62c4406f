package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.gen.GroupFileDao;

import java.util.List;

public class GroupFileStore extends BaseDao<GroupFile, Long>
{

	@Override
	protected org.greenrobot.a.a_2<GroupFile, Long> getDao()
	{
		return session.getGroupFileDao();
	}

	public boolean saveAndRefresh(GroupFile groupFile)
	{
		// The result reflects only the save; a failed refresh does not change it.
		boolean result = save(groupFile);
		refresh(groupFile);
		return result;
	}

	/** List files of the specified type and owner and group. */
	public List<GroupFile> listFiles(int filetype, int usertype, int group)
	{
		// A new query is built on every call, unlike the cached queries in other stores.
		org.greenrobot.a.d.f<GroupFile> builder = queryBuilder().a(GroupFileDao.Properties.FileType.a(filetype),
				GroupFileDao.Properties.UserType.a(usertype), GroupFileDao.Properties.GroupId.a(group))
				.a(GroupFileDao.Properties.Id);
		org.greenrobot.a.d.e_2<GroupFile> query = builder.a();
		query.c(0, filetype);
		query.c(1, usertype);
		query.c(2, group);
		// Ordered by Id; the indexes follow the three conditions in order.
		return query.c();
	}

	/** Find the file of the specified type and owner with the specified file uri; */
	public GroupFile findFile(String uri, int usertype, int filetype)
	{
		org.greenrobot.a.d.f<GroupFile> builder = queryBuilder().a(GroupFileDao.Properties.Uri.a(uri),
				GroupFileDao.Properties.UserType.a(usertype), GroupFileDao.Properties.FileType.a(filetype))
				.a(GroupFileDao.Properties.Id);
		org.greenrobot.a.d.e_2<GroupFile> query = builder.a();
		query.c(0, uri);
		query.c(1, usertype);
		query.c(2, filetype);
		query.c();
		// Returns the row with the lowest-ordered Id, or null when none matches.
		return query.c().size() > 0 ? query.c().get(0) : null;
	}
}
