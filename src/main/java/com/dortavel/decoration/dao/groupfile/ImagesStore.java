/*
 * Finds image records by post and upload flag, or by id. It uses statically cached queries, and
 * each call rebinds them per thread.
 */
package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.gen.ImagesDao;

import java.util.List;

public class ImagesStore extends BaseDao<Images, Long>
{
	private static org.greenrobot.greendao.query.Query<Images> listQuery = null;
	private static org.greenrobot.greendao.query.Query<Images> byIdQuery = null;

	@Override
	protected org.greenrobot.greendao.AbstractDao<Images, Long> getDao()
	{
		return session.getImagesDao();
	}

	public List<Images> listImages(int postId, int uploadFlag)
	{
		if (listQuery == null)
		{
			listQuery = queryBuilder().where(ImagesDao.Properties.PostId.eq(postId),
					ImagesDao.Properties.UploadFlag.eq(uploadFlag)).build();
		}
		// Slot 0 is PostId and slot 1 is UploadFlag, matching the order of the where conditions,
		// so the values from the first call are replaced.
		return listQuery.forCurrentThread().setParameter(0, postId).setParameter(1, uploadFlag).list();
	}

	public Images findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().where(ImagesDao.Properties.Id.eq(id)).build();
		}
		// unique returns null when no row has this id.
		return byIdQuery.forCurrentThread().setParameter(0, id).unique();
	}
}
