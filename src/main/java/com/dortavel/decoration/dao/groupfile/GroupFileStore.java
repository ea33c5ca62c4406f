/*
 * Stores group file records and finds them by type, user and group or by uri. Results are ordered
 * by descending id, so the highest id comes first.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.gen.GroupFileDao;

import java.util.List;

public class GroupFileStore extends BaseDao<GroupFile, Long>
{

	@Override
	protected org.greenrobot.greendao.AbstractDao<GroupFile, Long> getDao()
	{
		return session.getGroupFileDao();
	}

	public boolean saveAndRefresh(GroupFile groupFile)
	{
		// refresh runs even when save failed, and the returned value reflects only the save.
		boolean result = save(groupFile);
		refresh(groupFile);
		return result;
	}

	/** List files of the specified type and owner and group. */
	public List<GroupFile> listFiles(int filetype, int usertype, int group)
	{
		org.greenrobot.greendao.query.QueryBuilder<GroupFile> builder = queryBuilder().where(GroupFileDao.Properties.FileType.eq(filetype),
				GroupFileDao.Properties.UserId.eq(usertype), GroupFileDao.Properties.GroupId.eq(group))
				.orderDesc(GroupFileDao.Properties.Id);
		org.greenrobot.greendao.query.Query<GroupFile> query = builder.build();
		// Parameter indexes follow the order of the where conditions: 0 is FileType, 1 is UserId,
		// 2 is GroupId.
		query.setParameter(0, filetype);
		query.setParameter(1, usertype);
		query.setParameter(2, group);
		return query.list();
	}

	/** Find the file of the specified type and owner with the specified file uri; */
	public GroupFile findFile(String uri, int usertype, int filetype)
	{
		org.greenrobot.greendao.query.QueryBuilder<GroupFile> builder = queryBuilder().where(GroupFileDao.Properties.Uri.eq(uri),
				GroupFileDao.Properties.UserId.eq(usertype), GroupFileDao.Properties.FileType.eq(filetype))
				.orderDesc(GroupFileDao.Properties.Id);
		org.greenrobot.greendao.query.Query<GroupFile> query = builder.build();
		query.setParameter(0, uri);
		query.setParameter(1, usertype);
		query.setParameter(2, filetype);
		query.list();
		// With ids in descending order, the first element is the match with the highest id, or
		// null when nothing matches.
		return query.list().size() > 0 ? query.list().get(0) : null;
	}
}
