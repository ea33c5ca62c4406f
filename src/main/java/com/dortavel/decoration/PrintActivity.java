/*
 * Shows expense totals by type in a printable list under a header. When the title button is
 * tapped, it saves an image of the whole list to the device's image library. The image is built by
 * drawing the header and every adapter row into separate bitmaps, each row measured to the list's
 * width. If the content is shorter than the screen, a background image pads it to the screen
 * height, and all the bitmaps are stacked onto one canvas. getScreenShot first checks external
 * media, then inserts an image record to get a file path, scales the bitmap to the screen height
 * and writes it as a JPEG. Results and failures are reported through remandAlert dialogs.
 */
package com.dortavel.decoration;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.PrintListAdapter;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.fetcher.OutgoListFetcher;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintActivity extends BaseActivity
{
	PrintListAdapter mListAdapter;
	OutgoListFetcher mListFetcher;
	ListView mListView;
	View headerView;
	float totalAmounts = 0.0f;
	float totalBuget = 100000.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_print);

		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
		TextView rightBtn = (TextView) getLayoutInflater().inflate(R.layout.navtools_basic_button, null);
		rightBtn.setText("打单");
		toolbar.addView(rightBtn);
		
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen size is kept for scaling and padding the saved image; screenWidth is static, so
		// all instances share it.
		screenHeight = metric.heightPixels;
		screenWidth = metric.widthPixels;
		

		mListFetcher = new OutgoListFetcher(this);
		mListAdapter = new PrintListAdapter(this);

		mListView = (ListView) getLayoutInflater().inflate(R.layout.list_project, null);
		mListView.setDividerHeight(0);
		headerView = getLayoutInflater().inflate(R.layout.item_print_header, null);
		// The header is added before setAdapter and is later rendered separately into the image.
		mListView.addHeaderView(headerView);
		ViewGroup content = (ViewGroup) findViewById(R.id.print_list);

		content.addView(mListView);
		
		mListView.setAdapter(mListAdapter);
		// Rows are the per-type list the fetcher prepares for printing.
		mListAdapter.setList(mListFetcher.getTypeListForPrint());

		totalAmounts = mListFetcher.getTotalAmounts();

		TextView totalDate = (TextView) findViewById(R.id.date_edit);
		totalDate.setText("帐单记录时间: "+ Utils.toLiteDate(ThemeSetting.sSetting.mBudgetDate));

		TextView totalTeatTextView = (TextView) findViewById(R.id.io_item_budget);
		totalTeatTextView.setText(String.valueOf(ThemeSetting.sSetting.mBudgetAmounts));

		TextView totalCountTextView = (TextView) findViewById(R.id.io_item_amounts);
		totalCountTextView.setText(String.valueOf(totalAmounts));

	}
	
	static float screenWidth;
	float screenHeight;
	
	Runnable mRunnable = new Runnable() {
		
		public void run() {
			getScreenShot();
		}
	};
	
	private void getScreenShot()
	{
		
		// A null cursor on external media means there is no SD card
		final String[] projection = new String[] { 
		    MediaStore.Audio.Media.DATA, 
		    MediaStore.Audio.Media._ID, 
		    MediaStore.Audio.Media.TITLE, 
		    MediaStore.Audio.Media.DISPLAY_NAME
			}; 
		Cursor c = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (c == null)
		{
			remandAlert("未检测到SD卡，无法打单");
			return;
		}
		else
		{
			// Only whether the cursor is non-null matters, so it is closed straight away.
			c.close();
		}

		Uri uri;
		
		try
		{
			// The title is a fixed prefix plus the current time in milliseconds, so each print
			// gets a new name.
			String copyString = "装修帐单"+ String.valueOf(System.currentTimeMillis());

			ContentValues values = new ContentValues(3);
			values.put(MediaStore.Images.Media.TITLE, copyString);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, copyString);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			
			// The insert creates the image row whose DATA path is looked up below; any exception
			// here is reported as missing media.
			uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		catch (Exception e)
		{
			remandAlert("未检测到SD卡，无法打单");
			return;
		}
		Bitmap bmpBitmap = getWholeListViewItemsToBitmap(mListView);
		if (bmpBitmap==null)
		{
			Logger.e("打单，获取图片为空");
			return;
		}
		// A null uri, or a query that does not return exactly one row, gives a null path; the
		// write is then skipped and no dialog is shown.
		String path = getFilePathByContentResolver(uri);
		if (path != null)
		{
			BufferedOutputStream bos = null;
			try
			{
				bos = new BufferedOutputStream(
						new FileOutputStream(path));
				int width = bmpBitmap.getWidth();
				int height = bmpBitmap.getHeight();
				// The width is scaled by the same factor as the height; for example, a 1080x3840
				// bitmap on a 1920-pixel screen gives a factor of 0.5 and a width of 540.
				if(height>screenHeight)
				{
					float pixels = screenHeight/height;
					width = (int)(width*pixels);
				}
				
				// The target passed is the computed width by the screen height.
				bmpBitmap  = ImageTool.compressBySize(bmpBitmap, width,(int)screenHeight);
				// Quality is 20 out of 100; the bitmap is recycled before the result is checked,
				// so it must not be used after this line.
				boolean compressed = bmpBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
				bmpBitmap.recycle();
				if (!compressed)
				{
					throw new IOException("JPEG compress returned false");
				}
				// The finally block closes the stream again, which covers the exception paths.
				bos.flush();
				bos.close();

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				remandAlert("打单失败，图片保存出错");
				return;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				remandAlert("打单失败，图片保存出错");
				return;
			}
			finally
			{
				if (bos != null)
				{
					try
					{
						bos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// This broadcast asks the media scanner to index the new file so it appears in the
			// image library.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uril = Uri.fromFile(new File(path));
			intent.setData(uril);
			sendBroadcast(intent);
			
			remandAlert("打单成功，图片保存到图片库");
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.navtools_rightbutton:
			// Posting runs the capture on a later main-thread message, after this click handler
			// returns.
			Handler mHandler = new Handler();
			mHandler.post(mRunnable);
			
			
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Returns the drawing-cache bitmap that the view itself keeps; callers here copy it with
	 * copyOf before using it.
	 */
	public static Bitmap convertViewToBitmap(View view)
	{
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	public Bitmap getWholeListViewItemsToBitmap(ListView listview)
	{

		int itemscount = mListAdapter.getCount(); // listview的item总数

		int allitemsheight = 0; // listview的全部item总高度

		List<Bitmap> bmps = new ArrayList<Bitmap>(); // 生成绘图缓冲区

		// 一个压一个地重绘到Bitmap上

		int itemWidth = 0;
		
		
		// If the header yields no bitmap, the whole capture returns null.
		Bitmap headerbmp = copyOf(convertViewToBitmap(headerView));
		
		if(headerbmp==null) return headerbmp;
		
		bmps.add(headerbmp);

		if (itemscount > 0)
		{
			for (int i = 0; i < itemscount; i++)
			{
				// Each row is created fresh with a null convertView, so rows that are off screen
				// are rendered too.
				View childView = mListAdapter.getView(i, null, listview);

				// An exact list width with an unconstrained height gives each row its natural
				// height.
				childView.measure(View.MeasureSpec.makeMeasureSpec(listview.getWidth(),
						View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.UNSPECIFIED));
				
				// The last row measured sets the image width.
				itemWidth =childView.getMeasuredWidth();

				childView.layout(0, 0, childView.getMeasuredWidth(), childView
						.getMeasuredHeight());
				childView.setDrawingCacheEnabled(true);
				childView.buildDrawingCache();

				bmps.add(copyOf(childView.getDrawingCache()));

				allitemsheight += childView.getMeasuredHeight();
				
			}
		}else
		{
			// With no rows, the header's width is used.
			itemWidth = headerbmp.getWidth();
		}

		allitemsheight+= headerbmp.getHeight();
		
		// Fill the rest of the screen height with the background image
		if (allitemsheight < screenHeight)
		{
			Drawable d = getResources().getDrawable(
					R.drawable.welcome_page4_phone_back);
			
			Bitmap bmp = ((BitmapDrawable)d).getBitmap();
			// For example, 900 pixels of content on a 1920-pixel screen adds a padding strip 1020
			// pixels tall.
			bmp = ImageTool.createBitmapBySize(bmp, itemWidth,(int) (screenHeight- allitemsheight));
			
			bmps.add(bmp);
			if(bmp.isRecycled())
			{
				
			}
			
			allitemsheight = (int)screenHeight;

		}
		
		 

		Bitmap bigbitmap = Bitmap.createBitmap(itemWidth, allitemsheight,
				Bitmap.Config.ARGB_8888);

		Canvas bigcanvas = new Canvas(bigbitmap);

		Paint paint = new Paint();
		int iHeight = 0;

		// Bitmaps are drawn top to bottom in the order they were added (header, rows, padding),
		// and each is recycled right after it is drawn.
		for (int i = 0; i < bmps.size(); i++)
		{
			Bitmap bmp = bmps.get(i);
			if(bmp==null) continue;
			
			try
			  {
				bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
			  }
			 catch (Exception e)
			 {
				// If a draw fails, the partial result is recycled and null is returned.
				Logger.e(e);
				bigbitmap.recycle();
				return null;
			 }
				iHeight += bmp.getHeight();
				
				bmp.recycle();
		}
		
		headerbmp.recycle();

		return bigbitmap;
	}
	
	
	
	
	/**
	 * Returns the DATA column only when the query yields exactly one row. It returns null for a
	 * null uri and throws if the query returns no cursor.
	 */
	private String getFilePathByContentResolver(Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = getContentResolver().query(uri, null, null, null, null);
        String filePath  = null;
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }
	
	private static Bitmap copyOf(Bitmap src)
	{
		// Makes an immutable ARGB_8888 copy, so the view's drawing cache and the copy can be
		// recycled independently.
		return src == null ? null : src.copy(Bitmap.Config.ARGB_8888, false);
	}
	
	private void remandAlert(String message)
	{
		// Shows a dialog whose single button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(PrintActivity.this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		builder.show();	
		
	}
}
