package dortavel.com.yituimageutil.entity;

import java.io.Serializable;

/**
 * Outcome of one image compression. {@code error} is empty on success; {@code imageData} holds
 * the result (Base64 JPEG text, or the written File). Types: 1 jpeg, 2 png, 3 gif, 0 other.
 */
public class ImageResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error = "";
    public T imageData;
    public int imageType;
    public String imageMime;
    public int imageWidth;
    public int imageHeigth;
    public int scaleWidth;
    public int scaleHeigth;
}
