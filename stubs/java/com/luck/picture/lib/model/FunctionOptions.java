// Stand-in for PictureSelector 1.x (com.luck.picture.lib), written from the app's calls: what the picker offers.
package com.luck.picture.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionOptions implements Serializable {
    /** select modes */
    public static final int MODE_MULTIPLE = 1, MODE_SINGLE = 2;
    /** crop ratios (copy modes): 1:1, 3:4, 3:2, 16:9 */
    public static final int CROP_MODEL_1_1 = 11, CROP_MODEL_3_4 = 34, CROP_MODEL_3_2 = 32, CROP_MODEL_16_9 = 169;

    /** read by the picker */
    public int type = 1;
    public int copyMode;
    public int maxSelectNum = 9;
    public int selectMode = MODE_MULTIPLE;
    public boolean compress;
    public boolean enablePixelCompress = true;
    public boolean enableQualityCompress = true;
    public boolean previewVideo;
    public boolean enablePreview = true;
    public boolean showCamera = true;
    public boolean enableCrop;
    public int compressW;
    public int compressH;
    public int compressFlag = 1;
    public int compressQuality = 100;
    public int imageSpanCount = 4;
    public int cropW;
    public int cropH;
    public List<LocalMedia> selectMedia = new ArrayList<>();

    /** 1 images, 2 videos */
    public void setType(int type) {
        // The stub's picker lists only images, whatever this holds; in PictureSelector, 2 lists
        // videos instead.
        this.type = type;
    }

    public void setCopyMode(int copyMode) {
        this.copyMode = copyMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /** MODE_SINGLE (2): a tap picks; any other mode picks several */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setEnablePixelCompress(boolean enable) {
        enablePixelCompress = enable;
    }

    public void setEnableQualityCompress(boolean enable) {
        enableQualityCompress = enable;
    }

    public void setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setEnablePreview(boolean enablePreview) {
        // Not read by the stub's picker, which has no preview screen; in PictureSelector a true
        // value lets a tap open the preview.
        this.enablePreview = enablePreview;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setCompressW(int compressW) {
        this.compressW = compressW;
    }

    public void setCompressH(int compressH) {
        this.compressH = compressH;
    }

    /** 1 the system's compression, 2 Luban's (both scale and re-encode here) */
    public void setCompressFlag(int compressFlag) {
        this.compressFlag = compressFlag;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public void setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
    }

    public void setCropW(int cropW) {
        this.cropW = cropW;
    }

    public void setCropH(int cropH) {
        this.cropH = cropH;
    }

    /** the media picked before, shown as selected */
    public void setSelectMedia(List<LocalMedia> selectMedia) {
        this.selectMedia = selectMedia == null ? new ArrayList<LocalMedia>() : selectMedia;
    }
}
