/*
 * Shows a decoration bill as a list with a summary header, and turns that whole list into one JPEG
 * image. Bill data comes either from a local fetcher or from request 1409, and both paths fill the
 * same adapter and header views. With the TAKE_SCREEN_SHOT extra, onResume schedules a capture
 * into the cache directory, and the action button then hands that path back to the caller as the
 * activity result. Without it, the action button captures the list and saves it as a new gallery
 * entry. The mode flags, screen width and output path are static, so every instance of this screen
 * shares them.
 */
package com.dortavel.decoration;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.PrintListAdapterV2;
import com.dortavel.decoration.base.BActivity;
import com.dortavel.decoration.entity.BillPrintListEntity;
import com.dortavel.decoration.entity.BillPrintTypeEntity;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DateUtil;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountPrintActivity extends BActivity {
    private ImageView iv_return;
    private TextView tv_title, tv_action, tv_billName, tv_date, tv_budget, tv_amounts;
    private ListView lv_bill;
    private ViewGroup flyt_print_view;
    private PrintListAdapterV2 adapter;
    private View headerView;
    /**
     * Static, so the value read by the last started instance applies to all instances; it chooses
     * between a cache capture whose path is returned and a save to the gallery.
     */
    private static boolean isTakeScreenShot = false;//是否是截屏
    private static boolean isShowBill = false;//是否显示账单
    /**
     * Set only while mRunnable is capturing, so a run that starts during a capture returns without
     * doing anything.
     */
    private static boolean isGetScreenShot=false;
    private float screenHeight;
    private static float screenWidth;// 屏幕宽
    /**
     * Path of the last image file chosen for writing. In screenshot mode it is returned as the
     * account_print_path result extra, and being public static it can also be read from other
     * classes.
     */
    public static String accountPrintPath;
    private MessageTipDialog showDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);
        setContentView(R.layout.activity_account_print);
        initUI();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        // The list is inflated on its own and added to flyt_print_view in code. addHeaderView is
        // called before setAdapter, which older Android versions require. The capture later draws
        // the header and the adapter rows separately.
        lv_bill = (ListView) getLayoutInflater().inflate(R.layout.list_project, null);
        headerView = getLayoutInflater().inflate(R.layout.listitem_print_header, null);
        lv_bill.addHeaderView(headerView);
        tv_billName = (TextView) headerView.findViewById(R.id.tv_billName);
        tv_date = (TextView) headerView.findViewById(R.id.tv_date);
        tv_budget = (TextView) headerView.findViewById(R.id.tv_budget);
        tv_amounts = (TextView) headerView.findViewById(R.id.tv_amounts);
        iv_return.setOnClickListener(listener);
        tv_action.setOnClickListener(listener);
        adapter = new PrintListAdapterV2(this);
        lv_bill.setDividerHeight(0);
        flyt_print_view = (ViewGroup) findViewById(R.id.flyt_print_view);
        flyt_print_view.addView(lv_bill);
        lv_bill.setAdapter(adapter);
    }

    /**
     * 弹出提示对话框
     *
     * @param msg
     */
    private void loadDialog(String msg) {
        // Shows a one-button notice, and either button only dismisses it.
        showDialog = new MessageTipDialog(AccountPrintActivity.this, R.style.notitle_dialog, "提示", msg, "确定", "");
        showDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {

            public void ClickBtnRight() {
                showDialog.dismiss();
            }

            public void ClickBtnLeft() {
                showDialog.dismiss();
            }
        });
        showDialog.show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both flags come from the launching intent and default to false, so a plain start gives
        // the gallery-save mode.
        isTakeScreenShot = getIntent().getBooleanExtra("TAKE_SCREEN_SHOT", false);
        isShowBill = getIntent().getBooleanExtra("SHOW_BILL", false);
        tv_title.setText("装修账单");
        tv_action.setVisibility(View.VISIBLE);
        if (isTakeScreenShot) {
            tv_action.setText("确定");
        } else {
            if (isShowBill) {
                tv_action.setText("打单");
            } else {
                tv_action.setText("打单");
            }
        }
        // Screen height later caps the width of tall captures and is the minimum height that short
        // captures are padded to.
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels; // 屏幕高度(像素)
        screenWidth = metric.widthPixels; // 屏幕宽度(像素)
        // Missing extras read as 0 or null. The header shows a start-to-end range only when
        // startDate is positive, and otherwise only the creation time.
        long createTime = getIntent().getLongExtra("createTime", 0);
        long startTime = getIntent().getLongExtra("startDate", 0);
        long endTime = getIntent().getLongExtra("endDate", 0);
        double budget = getIntent().getDoubleExtra("budget", 0);
        double totalAmounts = getIntent().getDoubleExtra("totalAmounts", 0);

        String billName = getIntent().getStringExtra("billName");
        String billId = getIntent().getStringExtra("billId");

        // Local bills are read synchronously and the header is filled from intent extras. Network
        // bills fill everything from the response, and a missing or empty billId leaves the list
        // and header unfilled.
        boolean isNetwork = getIntent().getBooleanExtra("isNetwork", false);
        if (!isNetwork) {// 本地
            ExpenditureFetcher exfetcher = new ExpenditureFetcher();
            List<Object> list = exfetcher.getTypeListForPrint(billId, LoginFetcher.getUserId());
            adapter.setList(list);
            if (startTime > 0) {
                tv_date.setText("帐单记录时间: " + DateUtil.LongTimeToStrDate(startTime) + "到" + DateUtil.LongTimeToStrDate(endTime));
            } else {
                tv_date.setText(DateUtil.LongTimeToStrDate(createTime));
            }
            tv_billName.setText(billName);
            // Amounts are shown with two decimals, e.g. 12000 becomes 12000.00.
            tv_budget.setText(String.format("%.2f", budget));
            tv_amounts.setText(String.format("%.2f", totalAmounts));
        } else {
            // 网络
            if (billId != null && !billId.equals("")) {
                getBill(billId);
            }
        }
    }

    /**
     * 获取账单(电子账单打印)
     *
     * @param appBillId
     */
    private void getBill(String appBillId) {
        HashMap<String, Object> params = new HashMap();
        params.put("appBillId", appBillId);
        // Request 1409 carries only appBillId; a failure shows a toast and closes the screen.
        ApiHelper.getData(this, 1409, params, new RequestListener() {

            public void onException(BaseException arg0, int arg1) {
                UIHelper.makeText(AccountPrintActivity.this, "获取账单失败");
                finish();
            }

            public void onComplete(String jsonData, int arg1) {
                Gson myGson = new Gson();
                Type jsonType = new TypeToken<BillPrintListEntity>() {
                }.getType();
                BillPrintListEntity jt = myGson.fromJson(jsonData, jsonType);
                // Only status 200 fills the views; any other status closes the screen, as a failed
                // request does, so that no empty bill is left to print.
                if (jt.status == 200) {
                    // For each bill type the adapter list gets two entries: a new entity holding
                    // the type, its name and price, followed directly by that type's own items
                    // list.
                    List<Object> list = new ArrayList<Object>();
                    ArrayList<BillPrintTypeEntity> billList = jt.items;
                    if (billList != null && billList.size() > 0) {
                        for (int i = 0; i < billList.size(); i++) {
                            BillPrintTypeEntity entity = new BillPrintTypeEntity();
                            entity.billType = billList.get(i).billType;
                            entity.billTypeName = billList.get(i).billTypeName;
                            entity.price = billList.get(i).price;
                            list.add(entity);
                            list.add(billList.get(i).items);//子类型list
                        }
                    }
                    adapter.setList(list);
                    tv_date.setText("帐单记录时间: " + DateUtil.strDateToStrTime(jt.createTime) + "到" + DateUtil.strDateToStrTime(jt.lastTime));
                    tv_billName.setText(jt.billName);
                    tv_budget.setText(String.format("%.2f", jt.budget));
                    tv_amounts.setText(String.format("%.2f", jt.payAmount));
                } else {
                    onException(null, arg1);
                }
            }

            public void onCache(String arg0, int arg1) {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Runs the capture on the handler's thread; the flag keeps a second run from starting a
     * capture while one is underway.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            synchronized (this) {
                if(!isGetScreenShot){
                    isGetScreenShot=true;
                    getScreenShot();
                    isGetScreenShot=false;
                }
            }
        }
    };

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes only from the action button in screenshot mode and returns whatever
            // accountPrintPath holds. If the delayed capture has not run yet, the value may be
            // null or left over from an earlier capture.
            if(msg.what==1){
                Intent mIntent = new Intent();
                mIntent.putExtra("account_print_path", accountPrintPath);
                // 设置结果，并进行传送
                AccountPrintActivity.this.setResult(RESULT_OK, mIntent);
                AccountPrintActivity.this.finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The capture is posted 200 ms after every resume rather than run at once.
        // listview.getWidth() is 0 until the list has been laid out.
        if (isTakeScreenShot) {
            mHandler.postDelayed(mRunnable, 200);
        }
    }

    /**
     * 获取截图，存入文件中
     */
    private void getScreenShot() {
        Uri uri=null;
        // Screenshot mode overwrites one fixed file in the app cache directory. Gallery mode
        // creates a new MediaStore image entry, titled with the current time in milliseconds, and
        // writes to the file path stored behind it.
        if (isTakeScreenShot) {
            File cache = getCacheDir();
            accountPrintPath = new File(cache, "ACCOUNT_PRINTF.jpg").getPath();
        } else {
            final String[] str = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME};
            // A null cursor from this external audio query is treated as missing external storage,
            // and the save stops with a dialog.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, str, null, null,null);
            if (cursor==null) {
                loadDialog("未检测到SD卡，无法打单");
                return;
            }
            cursor.close();

            try {
                String billTitle = "装修帐单" + String.valueOf(System.currentTimeMillis());
                ContentValues contentValues = new ContentValues(3);
                contentValues.put(MediaStore.Images.Media.TITLE, billTitle);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, billTitle);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception ex) {
                loadDialog("未检测到SD卡，无法打单");
                return;
            }
            // A null uri, or an entry that does not give exactly one row, yields a null path. In
            // that case nothing is written and no message appears.
            accountPrintPath=getFilePathByContentResolver(uri);
        }
        Logger.v(">>>>>>>>>  path : " + accountPrintPath);
        Bitmap bmpBitmap = getWholeListViewItemsToBitmap(lv_bill);
        if (bmpBitmap == null) {
            Logger.e("打单，获取图片为空");
        }else if(accountPrintPath!=null){
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(accountPrintPath));
                int width = bmpBitmap.getWidth();
                int height = bmpBitmap.getHeight();
                // Tall images are narrowed by the same ratio before resizing. For example, a
                // 1080x3840 capture on a 1920 px high screen gives 1920/3840 = 0.5 and a target of
                // 540x1920. A shorter image keeps its width but still gets the screen height as
                // its target.
                if(height>screenHeight){
                    float contentPercenet = screenHeight/height;
                    width = (int)(width*contentPercenet);
                }
                bmpBitmap= ImageTool.compressBySize(bmpBitmap, width, (int)screenHeight);
                // JPEG quality 20 keeps the file small. The bitmap is recycled straight after, so
                // it must not be used again.
                bmpBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
                bmpBitmap.recycle();
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Only the gallery copy is announced to the media scanner so that it shows up in the
            // image library; the cache file is not announced.
            if(!isTakeScreenShot){
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE) ;
                Uri uril = Uri.fromFile(new File(accountPrintPath)) ;
                intent.setData(uril) ;
                sendBroadcast(intent);
                loadDialog("打单成功，图片保存到图片库");
            }
        }
    }
    /**
     * 转成bitmap
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth) {
        Bitmap bitmap=null;
        try {
            //设置item的宽高并处理成这样就可以正常转换
            view.measure(View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // 利用bitmap生成画布
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The drawing cache is copied before it is disabled, because disabling it discards the
            // cache bitmap. Any exception leaves the result null.
            bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 把listview 分割item组装成bitmap 返回
     * @param listview
     * @return
     */
    public Bitmap getWholeListViewItemsToBitmap(ListView listview){
        Bitmap  bigBitmap=null;
        try {
            // Counts only adapter rows. The ListView header is not among them and is rendered
            // separately as the first strip.
            int itemscount = adapter.getCount();//ListView的总item数
            int allitemsheight = 0;//所有的item累加的高度
            List<Bitmap>  bmps = new ArrayList();//一个用来存储列表项截图的数组
            Bitmap headerBmpBitmap = convertViewToBitmap(headerView, listview.getWidth());
            int itemWidth=0;
            if(headerBmpBitmap!=null){
                bmps.add(headerBmpBitmap);
                if(itemscount>0){
                    // 循环adapter中的全部item
                    for(int i=0;i<itemscount;i++){
                        // Each row is built fresh, with no recycled view, and measured at the
                        // list's width, so it is captured whether or not it is visible on screen.
                        View tempView = adapter.getView(i,null,listview);//获取每个item的view对象
                        tempView.measure(View.MeasureSpec.makeMeasureSpec(listview.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        itemWidth = tempView.getMeasuredWidth();
                        tempView.layout(0, 0, tempView.getMeasuredWidth(), tempView.getMeasuredHeight());
                        // 启用DrawingCache
                        tempView.setDrawingCacheEnabled(true);
                        // 调用此方法，系统会绘制一个DrawingCache
                        tempView.buildDrawingCache();
                        // These are the views' own drawing-cache bitmaps, not copies; each is
                        // recycled right after it is drawn below.
                        bmps.add(tempView.getDrawingCache());//每个item 都转成bitmap加入到存储数组中，为数组中每个bitmap合成一张大图准备
                        allitemsheight+= tempView.getMeasuredHeight();//累加出每个item高度，为拼接整个listview 大bitmap 准备
                    }
                }else{
                    // With no rows, the header width sets the image width.
                    itemWidth = headerBmpBitmap.getWidth();
                }
            }
            // A null header bitmap makes this call throw, and the outer catch then returns null.
            allitemsheight+=headerBmpBitmap.getHeight();
            // Short bills are padded to one screen height with the background image sized to
            // itemWidth by the gap. For example, strips totalling 1500 px on a 1920 px screen add
            // a 420 px strip, and the total becomes 1920.
            if(allitemsheight<screenHeight){
                Drawable d = getResources().getDrawable(R.drawable.welcome_page4_phone_back);
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                bmp = ImageTool.createBitmapBySize(bmp, itemWidth, (int)(screenHeight-allitemsheight));
                bmps.add(bmp);
                bmp.isRecycled();
                allitemsheight = (int)screenHeight;
            }
            // The image is itemWidth wide, which is the measured width of the last row, and tall
            // enough for every strip.
            bigBitmap = Bitmap.createBitmap(itemWidth, allitemsheight, Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bigBitmap);

            Paint paint = new Paint();
            int iHeight = 0;
            // 把每一个item截图画到bigcanvas上 每一个item bitmap高度进行累加 顺次绘画
            for(int i=0;i<bmps.size();i++){
                Bitmap bmp = bmps.get(i);
                if(bmp!=null){
                    try {
                        bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                        iHeight+=bmp.getHeight();
                        bmp.recycle();
                    } catch (Exception e) {
                        Logger.e(e);
                        break;
                    }
                }
            }
            headerBmpBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            bigBitmap = null;
        }
        return bigBitmap;
    }

    /**
     * Reads the file path from the DATA column of a MediaStore entry. A path comes back only when
     * the query gives exactly one row, and a null query result throws instead.
     */
    private String getFilePathByContentResolver(Uri uri) {
        String filePath=null;
        if(uri!=null){
            String path = null;
            Cursor c = getContentResolver().query(uri, null, null, null, null);
            if (null == c) {
                throw new IllegalArgumentException(
                        "Query on " + uri + " returns null result.");
            }
            try {
                if ((c.getCount() != 1) || !c.moveToFirst()) {
                } else {
                    path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                c.close();
            }
            filePath  = path;
            if (filePath == null) {
                return null;
            }
            // Creates the parent folder, one level only, so the later FileOutputStream can open
            // the file; for a/b/c.jpg that folder is a/b.
            int firstChar = filePath.lastIndexOf("/");
            String p = filePath.substring(0,firstChar);
            File dirFile = new File(p);
            if(!dirFile.exists()){
                dirFile.mkdir();
            }
        }
        return filePath;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Taps that Utils.isFastDoubleClick reports as quick repeats are ignored.
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.iv_return:
                        AccountPrintActivity.this.finish();
                        break;
                    // In screenshot mode the image was already written after resume, so the action
                    // only returns the path. Otherwise it captures the list and saves it to the
                    // gallery now.
                    case R.id.tv_action:
                        if (isTakeScreenShot) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.post(mRunnable);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    };
}
