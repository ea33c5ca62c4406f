/*
 * Tells callers whether a context or view is still fit to use. isContextDestroyed dispatches on
 * the context's type: an Activity goes to isActivityDestroyed, a Service always counts as alive,
 * and any other ContextWrapper is unwrapped to its base context and checked again.
 */
package com.dortavel.decoration.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.dortavel.decoration.base.view.ContextView;

public class ContextUtils {

    /**
     * 判断Activity是否已经销毁不可用，考虑了Android系统版本差异。
     *
     * @param activity Android系统中用作在屏幕上显示窗口以与用户交互的基本组件
     * @return Activity为null或已经调用finish()方法或可绘制区域要素被破坏时返回true，否则返回false
     */
    public static boolean isActivityDestroyed(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older systems rely on
        // the isFinishing check above alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * 判断ContextView无效，包括context值为空。
     *
     * @param contextView 持有Context的自定义View控件
     * @return ContextView为null或持有的Context值为null返回true，否则返回false
     */
    public static boolean isViewInvalid(ContextView contextView) {
        return contextView == null || contextView.getContext() == null;
    }

    /**
     * 判断上下文是否被摧毁
     *
     * @param context 上下文
     * @return 判断上下文是否被摧毁
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        } else if (context instanceof Service) {
            // A non-null Service is never reported as destroyed.
            return false;
        } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            // Example: a theme wrapper around a finishing Activity unwraps to that Activity and
            // gives true. The Application unwraps to a base context that is neither an Activity, a
            // Service nor a ContextWrapper, which ends in the final branch as false.
            return isContextDestroyed(((ContextWrapper) context).getBaseContext());
        } else {
            return false;
        }
    }
}
