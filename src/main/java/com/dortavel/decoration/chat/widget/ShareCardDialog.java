/*
 * A share dialog whose content is an image loaded with Glide above a text. Each setter stores its
 * value and updates the view only once createContentView has made the views. createContentView
 * then replays the stored values, so setters called before show() still take effect.
 */
package com.dortavel.decoration.chat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.decoration.R;
import com.dortavel.decoration.utils.ViewActions;

/**
 * 功能：分享卡片弹窗
 */
public class ShareCardDialog extends BaseShareDialog<ShareCardDialog>{

    private String imageUrl;
    private CharSequence content;

    /**
     * Null until createContentView runs during onCreate. The setters test them for that reason.
     */
    private ImageView faceImage;
    private TextView contentView;

    public ShareCardDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context, ViewGroup container) {
        // The container is passed only for layout params, with attach false, because
        // BaseShareDialog.onCreate adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_card, container, false);

        faceImage = ((ImageView) view.findViewById(R.id.iv_face));
        contentView = ((TextView) view.findViewById(R.id.tv_content));

        // Applies values set before the views existed. A null imageUrl still reaches Glide here.
        setImageUrl(imageUrl);
        setContentText(content);

        return view;
    }

    public ShareCardDialog setImageUrl(String url){
        this.imageUrl = url;
        if(faceImage != null){
            // ic_launcher is shown in faceImage while the image loads.
            Glide.with(getContext()).load(url).placeholder(R.drawable.ic_launcher).into(faceImage);
        }
        return this;
    }

    public ShareCardDialog setContentText(CharSequence text){
        this.content = text;
        if(contentView != null){
            ButterKnife.apply(contentView, ViewActions.SET_TEXT, text);
        }
        return this;
    }
}
