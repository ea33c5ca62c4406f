/*
 * Holds process-wide Volley objects in static fields. init must run with a Context before
 * getImageLoader, which throws IllegalStateException otherwise. init builds the request queue,
 * sizes a bitmap cache from the device memory class, and wires both into the image loader. Calling
 * init again replaces all three objects.
 */
package com.dortavel.decoration.http;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dortavel.decoration.util.BitmapLruCache;

/**
 * Volley 采用单例模式来实现对RequestQueue的控制，
* 整个应用程序只维护一个RequestQueue。
*
* 这个类包含了RequestQueue、图片加载器及其图片缓存。
*/
public class RequestManager
{
	//属性1 请求队列
    private static RequestQueue mRequestQueue;
    //属性2 图片加载器
    private static ImageLoader mImageLoader;
    //属性3 bitmap
    private static BitmapLruCache mBitmapLruCache;

    public static void init(Context context)
    {
        mRequestQueue = Volley.newRequestQueue(context);
        
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);     
        int memClass = am.getMemoryClass();
        //Use 1/8th of the available memory for this memory cache.这里取1/8的内存作为最大的缓存  
        int cacheSize = 1024 * 1024 * memClass / 8; 
        // getMemoryClass reports megabytes, so a class of 64 gives 1024*1024*64/8 = 8388608 as the
        // size passed to BitmapLruCache.
        mBitmapLruCache = new BitmapLruCache(cacheSize);  
            
        mImageLoader = new ImageLoader(mRequestQueue,mBitmapLruCache );   
    }

    public static ImageLoader getImageLoader()
    {
    	
        if (mImageLoader != null)
        {
            return mImageLoader;
        }
        else
        {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

   

}
