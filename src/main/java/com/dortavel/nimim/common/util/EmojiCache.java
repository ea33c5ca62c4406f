/*
 * Maps emoji tags to bitmaps decoded from app assets. On first use it parses an XML catalog in
 * assets into an unmodifiable map from tag to path. Bitmaps are then served through an LRU cache:
 * its create hook decodes the asset on a miss, and its removal hook recycles the replaced or
 * evicted bitmap. Callers get a new BitmapDrawable around the cached bitmap on each call, or null
 * for an unknown tag or a failed decode.
 */
package com.dortavel.nimim.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmojiCache {

    @SuppressLint("StaticFieldLeak")
    private static EmojiCache instance;

    private final Context context;

    private BitmapCache cache;

    /**
     * Static but assigned in the constructor, so it is only filled once getInstance has built the
     * instance.
     */
    private static Map<String, String> tagToPath;

    private EmojiCache(Context context) {
        this.context = context;
        // Counts entries, not bytes, since sizeOf is not overridden, so up to 1024 bitmaps are
        // kept whatever their size.
        this.cache = new BitmapCache(1024); // 1024 entries in cache.
        tagToPath = Collections.unmodifiableMap(new CatalogParser()
                .parseCatalog(context, "emoji_category.xml"));
    }

    /** 单例 */
    public static EmojiCache getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiCache.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton keeps no activity alive.
                    instance = new EmojiCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Drawable getDrawable(String text) {
        // On a miss LruCache calls create, which loads from assets. A null result is not cached,
        // so an unknown tag is looked up again on every call.
        Bitmap bmp = cache.get(text);
        if (bmp == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bmp);
    }

    private static Bitmap loadBitmap(Context context, String path) {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            Resources res = context.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Assets are treated as 240 dpi and scaled to the screen density. On a 480 dpi screen,
            // for example, a 32 px image decodes at 64 px.
            opts.inDensity = 240;
            opts.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            is = context.getAssets().open(path);
            // The new Rect only receives padding. A decode or open failure is printed and yields
            // null.
            bmp = BitmapFactory.decodeStream(is, new Rect(), opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    private class BitmapCache extends LruCache<String, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Bitmap create(String key) {
            return load(key);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            release(evicted, key, oldValue, newValue);
        }

        protected Bitmap load(String text) {
            Bitmap bmp = null;
            final String path = tagToPath.get(text);
            if (path != null) {
                bmp = loadBitmap(context, path);
            }
            return bmp;
        }

        protected void release(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // A bitmap replaced by itself is kept; any other old value is recycled and its pixels
            // are freed.
            if (oldValue != newValue) {
                oldValue.recycle();
            }
        }
    }

    private static class CatalogParser extends DefaultHandler {
        private Map<String, String> emoticons;
        private String currentDir;

        public CatalogParser() {
            emoticons = new HashMap<>();
            currentDir = "";
        }

        public Map<String, String> parseCatalog(Context context, String catalogFile) {
            InputStream is = null;
            try {
                is = context.getAssets().open(catalogFile);
                Xml.parse(is, Xml.Encoding.UTF_8, this);
            } catch (IOException | SAXException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return emoticons;
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
            // Compares localName, so the parse relies on Xml.parse reporting local names. A
            // Catalog element sets the directory used by the Emoticon elements after it.
            if (localName.equalsIgnoreCase("Catalog")) {
                // begin to parse a catalog
                currentDir = atts.getValue(namespaceURI, "Dir");
            } else if (localName.equalsIgnoreCase("Emoticon")) {
                // begin to parse an emoticon
                String tag = atts.getValue(namespaceURI, "Tag");
                String file = atts.getValue(namespaceURI, "File");
                // Directory and file are joined with the platform separator: Dir "a" with File
                // "b.png" gives "a/b.png". A repeated tag keeps the last path.
                emoticons.put(tag, String.format("%s%s%s", currentDir, File.separator, file));
            }
        }
    }
}
