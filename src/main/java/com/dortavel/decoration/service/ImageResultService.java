/*
 * Extends the default image-result handling by reporting each processing error to CrashReporter.
 * The report is a Throwable whose message lists width, height, image type and the error text.
 */
package com.dortavel.decoration.service;

import com.dortavel.decoration.utils.CrashReporter;

import dortavel.com.yituimageutil.DefaultImageResultService;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * <p>Function:图片处理结果回调.主要用来报告异常，让我们了解图片处理的效果等等</p>
 */
public class ImageResultService extends DefaultImageResultService {

    @Override
    protected void onError(ImageResult result) {
        super.onError(result);
        StringBuilder builder = new StringBuilder();
        builder.append("图片处理错误信息：\n");
        builder.append("imageW:").append(String.valueOf(result.imageWidth))
                .append("\n").append("imageH:").append(String.valueOf(result.imageHeigth))
                .append("\n").append("imageType:");
        // Type codes 1, 2 and 3 are labelled jpeg, png and gif. Any other value falls back to the
        // raw MIME string after "Unknown:".
        if (result.imageType == 2) {
            builder.append("png");
        } else if (result.imageType == 1) {
            builder.append("jpeg");
        } else if (result.imageType == 3) {
            builder.append("gif");
        } else {
            builder.append("Unknown:").append(result.imageMime);
        }
        builder.append("\nerror:").append(result.error);
        CrashReporter.getInstance().reportError(new Throwable(builder.toString()));
    }
}
