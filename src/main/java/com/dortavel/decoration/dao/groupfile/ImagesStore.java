package com.dortavel.decoration.dao.groupfile;

import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.gen.ImagesDao;

import java.util.List;

public class ImagesStore extends BaseDao<Images, Long>
{
	/**
	 * Static caches, shared by every instance and built on the first call.
	 */
	private static org.greenrobot.a.d.e_2<Images> listQuery = null;
	private static org.greenrobot.a.d.e_2<Images> byIdQuery = null;

	@Override
	protected org.greenrobot.a.a_2<Images, Long> getDao()
	{
		return session.getImagesDao();
	}

	public List<Images> listImages(int postId, int uploadFlag)
	{
		if (listQuery == null)
		{
			listQuery = queryBuilder().a(ImagesDao.Properties.PostId.a(postId),
					ImagesDao.Properties.UploadFlag.a(uploadFlag)).a();
		}
		// Index 0 is postId and index 1 is uploadFlag, matching the builder order.
		return listQuery.b().c(0, postId).c(1, uploadFlag).c();
	}

	public Images findById(int id)
	{
		if (byIdQuery == null)
		{
			byIdQuery = queryBuilder().a(ImagesDao.Properties.Id.a(id)).a();
		}
		return byIdQuery.b().c(0, id).d();
	}
}
