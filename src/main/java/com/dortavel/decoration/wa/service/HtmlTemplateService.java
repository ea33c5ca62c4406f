/*
 * Runs HtmlTemplateHelper.initTemplates on the IntentService worker thread, so the work stays off
 * the main thread. If the first call returns false it calls it once more and ignores the second
 * result.
 */
package com.dortavel.decoration.wa.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dortavel.common.util.LogUtil;
import com.dortavel.decoration.wa.template.HtmlTemplateHelper;

public class HtmlTemplateService extends IntentService{
    public HtmlTemplateService() {
        super("HtmlTemplateService");
    }
    /**
     * Callers only need a Context; each call queues one more run of onHandleIntent.
     */
    public static void start(Context ctx){
        ctx.startService(new Intent(ctx, HtmlTemplateService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            LogUtil.e("tracer", "=====2017/3/17-11:33====>" + "com.dortavel.decoration.wa.service.HtmlTemplateService.onHandleIntent" + "========>" + "初始化HTML模板服务");
            // Try a second time when the first initialization fails
            if(!HtmlTemplateHelper.initTemplates(this))
                HtmlTemplateHelper.initTemplates(this);
        }
    }
}
