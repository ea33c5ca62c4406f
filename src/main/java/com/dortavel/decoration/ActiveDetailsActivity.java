/*
 * Shows the details of one promotion, chosen by the id extra, as HTML text with inline images.
 * onCreate reads the id and the screen metrics, and initUI finds the views and starts request 901.
 * A response with status 200 hands the description to a worker thread, which builds the styled
 * text and posts it back to the main thread. Request failures and other statuses leave the content
 * empty, and the back button closes the screen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.PromotionDelailsEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;

public class ActiveDetailsActivity extends Activity implements View.OnClickListener {
    private TextView top_title;
    private TextView back_home_btn;
    /**
     * Defaults to 0 when the intent has no id extra; it is the only parameter of request 901.
     */
    private int id = 0;
    private TextView tv_promotion_content;
    /**
     * Cleared before each request so that only the current id is sent.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private boolean isUpdate;
    private RelativeLayout rlyt_promo_details_enrollbar;
    private TextView tv_tel_num;
    private Button tv_join_btn;
    /**
     * Screen width used to scale wide inline images in the description.
     */
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_details);
        id = getIntent().getIntExtra("id", 0);
        displayMetrics = getResources().getDisplayMetrics();
        initUI();
    }

    private void initUI() {
        top_title = (TextView) findViewById(R.id.top_title);
        back_home_btn = (TextView) findViewById(R.id.btn_back_home);
        top_title.setText("活动详情");
        back_home_btn.setOnClickListener(this);
        tv_promotion_content = (TextView) findViewById(R.id.tv_promotion_content);
        rlyt_promo_details_enrollbar = (RelativeLayout) findViewById(R.id.rlyt_promo_details_enrollbar);
        tv_tel_num = (TextView) findViewById(R.id.tv_tel_num);
        tv_join_btn = (Button) findViewById(R.id.tv_join_btn);
        getData();
    }

    private void getData() {
        params.clear();
        params.put("id", id);
        ApiHelper.getData(this, 901, params, new RequestListener() {
            // Failures are ignored, which leaves the content text empty.
            @Override
            public void onException(BaseException arg0, int arg1) {
            }

            @Override
            public void onComplete(String jsonData, int taskType) {
                Gson gson = new Gson();
                // Only task 901 is handled; any other task type is ignored.
                switch (taskType) {
                    case 901: {
                        PromotionDelailsEntity pd;
                        Type typeOfT = new TypeToken<PromotionDelailsEntity>() {
                        }.getType();
                        pd = gson.fromJson(jsonData, typeOfT);
                        if (pd.status == 200) {
                            final String description = pd.description;
                            final Html.ImageGetter imageGetter = new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    Drawable d = null;
                                    try {
                                        // Each image URL is fetched over the network. Any failure
                                        // returns null for that image, including a stream that
                                        // cannot be decoded, because the null d then throws on the
                                        // next line.
                                        InputStream is = (InputStream) new URL(source).getContent();
                                        d = Drawable.createFromStream(is, "src");
                                        // Images narrower than 50 px keep their own size. Wider
                                        // ones are scaled to the screen width with the aspect
                                        // ratio kept, e.g. 800x400 on a 1080 px screen becomes
                                        // 1080 by 400*1080/800 = 540.
                                        if (d.getIntrinsicWidth() < 50) {
                                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 设置宽高
                                        } else {
                                            d.setBounds(0, 0, displayMetrics.widthPixels, d.getIntrinsicHeight()
                                                    * displayMetrics.widthPixels / d.getIntrinsicWidth());
                                        }
                                        is.close();
                                    } catch (Exception e) {
                                        d = null;
                                    }
                                    return d;

                                }
                            };
                            // Each img source is downloaded synchronously while fromHtml parses, on
                            // a worker thread since the main one may not use the network, so the
                            // text is set only after every image has loaded or failed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Spanned content = Html.fromHtml(description, imageGetter, null);
                                    // The result is set through runOnUiThread because views may
                                    // only be changed on the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_promotion_content.setText(content);
                                        }
                                    });
                                }
                            }).start();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onCache(String arg0, int arg1) {
            }

            @Override
            public void onCancel() {
            }

        },isUpdate);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it simply closes the screen.
        switch (v.getId()) {
            case R.id.btn_back_home: {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
