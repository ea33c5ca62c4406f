/*
 * A TextView that renders HTML content with inline images. setText rewrites the string, records
 * each "<img ... />" tag as an ImageView keyed by its src, and passes the result to Html.fromHtml
 * with imgGetter. For each image source, the getter asks the shared ImageFetcher to load into the
 * recorded ImageView and returns that view's current drawable; unrecorded sources get a small
 * loading drawable. onImageLoaded re-runs fromHtml on the stored string so the getter is asked
 * again. In edit mode no fetcher is created and the text is set unchanged.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.util.Utils;

import java.util.HashMap;

public class RichTextView extends TextView
{
    /**
     * For a recorded source, the bounds come from the drawable's intrinsic size. A missing size
     * falls back to 330 by 240 dp: at density 2.0 that gives 660 by 480 px. Unrecorded sources get
     * a 30 by 30 px loading image.
     */
    final Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // Keys are src values with their first and last character removed, so a lookup matches
            // only when the tag's src value was wrapped in quotes.
            ImageView iv = mImageViewMap.get(source);
            if(iv != null) {
            	mImgFetcher.loadImage(source, iv);
            	drawable = iv.getDrawable();
            	int w = drawable.getIntrinsicWidth();
            	int h = drawable.getIntrinsicHeight();
            	float density = getResources().getDisplayMetrics().density;
            	if(w <= 0) w = (int)(330 * density);
            	if(h <= 0) h = (int)(240 * density);
            	drawable.setBounds(0, 0, w, h);
            } else {
            	drawable = getResources().getDrawable(R.drawable.loading);
            	drawable.setBounds(0, 0, 30, 30);
            }
            return drawable;
        }
    };
    
    String mContentString;
    Context mContext;
    ImageFetcher mImgFetcher;
    HashMap<String, ImageView> mImageViewMap;

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(context);
    }
    
    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initTextView(context);
    }
    
    public void initTextView(Context context) {
    	mContext = context;
    	// The fetcher is skipped when the view is rendered by the layout editor.
    	if(!isInEditMode())
    		mImgFetcher = SharedImageFetcher.getSharedFetcher(context);
    }

    public void setText(String string) {
    	if(isInEditMode()) {
    		super.setText(string);
    	} else {
	    	// The map is reset on every call so images from earlier content do not linger. It must
	    	// be ready before stringByStrippingHTMLConvertImg, which fills it.
	    	if(mImageViewMap == null)
	    		mImageViewMap = new HashMap<String, ImageView>();
	    	else
	    		mImageViewMap.clear();
	    	
	        mContentString = stringByStrippingHTMLConvertImg(string);
	        // Empty input yields null from the strip step, so "" is stored and fromHtml and
	        // onImageLoaded always get a string.
	        if(mContentString == null)
	        	mContentString = "";
	        super.setText(Html.fromHtml(mContentString, imgGetter, null));
    	}
    }
    
    /**
     * Splits one tag's attribute text on spaces and each part on '='. For src, width and height it
     * drops the first and last character of the value. Example: src="a.png" width="100"
     * height="50" gives key a.png, a 100 by 50 ImageView, and the returned string
     * `|a.png[100,50]|`.
     */
    private String imageString(String htmlString) {
    	String sKey = "";
    	String sWidth = "30";
    	String sHeight = "30";
    	if(htmlString.indexOf("gif") > 0) {
    		sWidth = "30";
    	}
    	StringBuffer sBuffer = new StringBuffer(htmlString.length());
    	sBuffer.append("`|");
    	String[] list = htmlString.split(" ");
    	for(int i = 0;i < list.length;i++) {
    		String[] propStrings = list[i].split("=");
    		if(propStrings[0].compareToIgnoreCase("src") == 0) {
    			if(propStrings[1].length() > 0) {
    				sBuffer.append(propStrings[1], 1, propStrings[1].length() - 1);
    				sKey = propStrings[1].substring(1, propStrings[1].length() - 1);
    			}
    		} else if(propStrings[0].compareToIgnoreCase("width") == 0) {
    			if(propStrings[1].length() > 0) {
    				sBuffer.append("[");
    				sBuffer.append(propStrings[1], 1, propStrings[1].length() - 1);
    				sWidth = propStrings[1].substring(1, propStrings[1].length() - 1);
    			}
    		} else if(propStrings[0].compareToIgnoreCase("height") == 0) {
    			if(propStrings[1].length() > 0) {
	    			sBuffer.append(",");
					sBuffer.append(propStrings[1], 1, propStrings[1].length() - 1);
					sBuffer.append("]");
					sHeight = propStrings[1].substring(1, propStrings[1].length() - 1);
    			}
    		}
    	}
    	sBuffer.append("|`");
    	
    	ImageView iv = new ImageView(mContext);
    	// Width and height default to 30 px; a value that does not parse as an integer, such as
    	// 100%, falls back to 30 px.
    	iv.setLayoutParams(new LinearLayout.LayoutParams(parseSize(sWidth, 30), parseSize(sHeight, 30)));
    	iv.setTag(this);
    	// A repeated src replaces the earlier entry, so every image with that src uses the last
    	// tag's ImageView.
    	mImageViewMap.put(sKey, iv);
    	
    	return sBuffer.toString();
    }
    
    /**
     * Returns the fallback for any text that is not a plain integer; for example, "100%" gives 30.
     */
    private int parseSize(String value, int fallback) {
    	try {
    		return Integer.parseInt(value);
    	} catch (NumberFormatException e) {
    		return fallback;
    	}
    }
    
    /**
     * Finds each "<img " and the next " />" after it, and passes the text between them to
     * imageString. Each search resumes after the previous " />", and scanning stops at an opening
     * tag with no closing " />". The buffer itself is not modified, and tags written without " />"
     * are never recorded.
     */
    private void convertImgString(StringBuffer sBuffer) {
    	String startString = "<img ";
        String endString = " />";
    	int startPos = 0;
    	int len = startString.length();
    	int findPos = sBuffer.indexOf(startString, startPos);
    	int endPos;
    	int endLen;
    	String contentString;
    	while(findPos >= 0) {
        	endLen = endString.length();
        	endPos = sBuffer.indexOf(endString, findPos + len);
        	if(endPos >= 0) {
        		contentString = sBuffer.substring(findPos + len, endPos);
        		imageString(contentString);
        	} else
        		break;
        	
        	startPos = endPos + endLen;
        	findPos = sBuffer.indexOf(startString, startPos);
    	}
    }
    
    /**
     * Returns null for an empty string. The three Utils passes run before image scanning, so
     * convertImgString sees the rewritten text.
     */
    public String stringByStrippingHTMLConvertImg(String string) {
    	String s;
    	int len = string.length();
    	
        if (len <= 0)
        	s = null;
        else {
        	StringBuffer sBuffer = new StringBuffer(len);
        	sBuffer.append(string);
        	
        	Utils.replaceQuoteString(sBuffer, "[quote]", "[/quote]", "\n");
        	Utils.replaceString(sBuffer, "[/quote]", "");
        	Utils.replaceString(sBuffer, "<br /><br />", "<br />");
        	
        	convertImgString(sBuffer);
        	s = sBuffer.toString();
        }
        return s;
    }
    
    public void onImageLoaded() {
    	// Rebuilds the spanned text from the string stored by the last setText, so setText must
    	// have run first.
    	super.setText(Html.fromHtml(mContentString, imgGetter, null));
    }
}
