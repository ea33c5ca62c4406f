/*
 * A recycler adapter over DownLoadInfoEntity rows, whose constructor registers
 * GroupFileDownloadItem as its only item view delegate.
 */
package com.dortavel.decoration.groupfile.adapter;

import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.groupfile.adapter.itemdelegate.GroupFileDownloadItem;
import com.dortavel.decoration.groupfile.entity.DownLoadInfoEntity;

public class DownloadInfoAdapter extends BaseRecyclerAdapter<DownLoadInfoEntity> {

    public DownloadInfoAdapter() {
        addItemViewDelegate(new GroupFileDownloadItem());
    }
}
