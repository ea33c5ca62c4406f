/*
 * Renders the face row of a list of IMeInfo items: a title and a rounded user face image.
 * isForViewType picks MeInfoFaceItem entries, and onCreateViewHolder inflates the row with an
 * inflater built from the constructor's context. onBindViewHolder sets the title and starts the
 * image load through loadFace.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.ListItemDelegate;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.MeInfoFaceItem;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;

import java.util.List;

public class MeInfoFaceDelegate extends ListItemDelegate<MeInfoFaceItem, IMeInfo, MeInfoFaceDelegate.FaceViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    // Shared with the static loader; replaced by every new delegate instance.
    private static RoundedCornersTransformation faceTransform;

    public MeInfoFaceDelegate(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // loadFace reads the static faceTransform, so it depends on a delegate having been
        // constructed before it is called.
        faceTransform = new RoundedCornersTransformation(context, 10, 0);
    }

    @Override
    protected boolean isForViewType(IMeInfo item, List<IMeInfo> items, int position) {
        return item instanceof MeInfoFaceItem;
    }

    @Override
    protected FaceViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FaceViewHolder(inflater.inflate(R.layout.item_me_info_face, parent, false));
    }

    @Override
    protected void onBindViewHolder(MeInfoFaceItem item, FaceViewHolder holder, List<Object> payloads) {
        holder.mTitleTv.setText(item.getTitle());
        // Each bind starts a new Glide load into the same ImageView, and that load replaces
        // whatever request the recycled holder had pending.
        loadFace(context, holder.mFaceIv, item.getFaceUrl());
    }

    public static void loadFace(Context context, ImageView imageView, String url) {
        // Builds the same request as MeHeaderDelegate.loadUserFace: a bitmap, the user-face
        // drawable as placeholder and error image, the memory cache on, the disk cache off, and
        // this class's rounded transform.
        Glide.with(context)
                .load(url).asBitmap()
                .placeholder(R.drawable.ic_user_face)
                .error(R.drawable.ic_user_face)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(faceTransform)
                .into(imageView);
    }

    class FaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_imif_face)
        ImageView mFaceIv;
        @BindView(R.id.tv_imif_title)
        TextView mTitleTv;

        FaceViewHolder(View view) {
            super(view);
            // bind fills mFaceIv and mTitleTv from the ids in the @BindView annotations.
            ButterKnife.bind(this, view);
        }
    }
}
