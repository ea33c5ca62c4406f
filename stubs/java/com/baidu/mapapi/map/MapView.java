// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain map view. It draws a grid around the map centre,
// my location as its marker (or a dot) and the info window above it; there are no map tiles on this machine.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(238, 234, 224));
    }

    public BaiduMap getMap() {
        return map;
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window.view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.bottomMargin = -2 * window.yOffset;
        addView(infoWindow, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        paint.setColor(Color.rgb(214, 208, 196));
        paint.setStrokeWidth(2);
        for (int x = w / 2 % 80; x < w; x += 80) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (int y = h / 2 % 80; y < h; y += 80) {
            canvas.drawLine(0, y, w, y, paint);
        }
        // My location is always drawn at the view's centre, whatever its coordinates or the centre
        // set by animateMapStatus, unlike the Baidu map, which places it at its coordinates.
        if (!map.myLocationEnabled || map.myLocation == null) {
            return;
        }
        MyLocationConfiguration c = map.configuration;
        Drawable marker = c != null && c.marker != null ? getResources().getDrawable(c.marker.resourceId) : null;
        if (marker != null) {
            int mw = Math.max(marker.getIntrinsicWidth(), 24), mh = Math.max(marker.getIntrinsicHeight(), 24);
            marker.setBounds(w / 2 - mw / 2, h / 2 - mh, w / 2 + mw / 2, h / 2);
            marker.draw(canvas);
        } else {
            paint.setColor(Color.rgb(38, 120, 230));
            canvas.drawCircle(w / 2f, h / 2f, 12, paint);
        }
    }

    /**
     * This body is empty, unlike the Baidu MapView, which resumes its map here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
