/*
 * Shows one promotion as HTML in a WebView and lets the user join it, share it or mark it as a
 * favourite. The item id comes from the starting Intent. When the id is positive, a PromotionItem
 * and a fetcher are created and a network fetch starts, and its callback fills the page template
 * and updates the join button. onResume also draws the page from the current item, so the page
 * appears both before and after the fetch. Joining is refused with an alert if the promotion has
 * expired or the user has already enrolled.
 */
package com.dortavel.decoration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.decoration.domain.PromotionItem;
import com.dortavel.decoration.fetcher.PromotionsDetailsFetcher;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

/**
 * 活动详情
 *
 */
public class PromotionsDetailsActivity 
	extends BaseActivity
	implements PromotionsDetailsFetcher.PromotionsDetailsFetcherListener
{
	PromotionItem mPromotionItem;
	PromotionsDetailsFetcher mDataFetcher;
	
	/**
	 * Static, so the value is kept across instances; 320 marks it as not yet computed.
	 */
	static int mMaxWidth = 320;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotions_details);
		
		initData();
		initTitleBar();
	}

	private void initData()
	{
		// The default is 0 when the extra is missing, and then no item or fetch is created.
		int itemId = getIntent().getIntExtra(PromotionItem.class.getSimpleName(),0);
		if(itemId>0)
		{
			mPromotionItem = new PromotionItem(itemId);
			mDataFetcher = new PromotionsDetailsFetcher(this,mPromotionItem);
			// The fetcher reports back through onPromotionsDetailsChanged.
			mDataFetcher.getDataFromNetwork(this);
			
		}
	}
	
	private void initUI()
	{
		// Hides the join button once the item is expired or enrolled; the page template shows its
		// own join state.
		if(mPromotionItem.hasExpired() || mPromotionItem.hasEnrolled())
		{
			Button btnButton = (Button) findViewById(R.id.join_btn);
			btnButton.setBackgroundResource(R.drawable.promo_join_expired);
			btnButton.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void initTitleBar() {
		// Move the share and favourite buttons into the title bar
		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);		
		ViewGroup newToolbar = (ViewGroup)getLayoutInflater().inflate(R.layout.navtools_share_favor,null);
		// The count is read once because the loop moves children out, so index 0 always holds the
		// next remaining child.
		int max = newToolbar.getChildCount();
		for(int i=0;i< max;i++)
		{
			View v = newToolbar.getChildAt(0);
			newToolbar.removeView(v);
			toolbar.addView(v);
		}
		// Favourite state is shown by the selected flag on the favourite button.
		if(this.mPromotionItem.isInFavorites())
		{
			findViewById(R.id.navtool_favor).setSelected(true);
		}
	}
	
	public void onPromotionsDetailsChanged(PromotionItem item) {
		// A null item from the fetcher leaves the page unchanged.
		if(item!=null)
		{
			loadWebContent(item);
			initUI();
		}
	}
	
	private void actionJoin()
	{
		if(mPromotionItem.hasExpired())
		{
			remandAlert("报过日期已经结束，无法报名");			
			return;
		}
		
		if(mPromotionItem.hasEnrolled())
		{
			remandAlert("你已报过名。");	
			
			return;
		}
		
		UIHelper.showSignUpActivity(this, mPromotionItem.pkid, mPromotionItem.subject, mPromotionItem.deadline);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.join_btn:
			
			if(!mPromotionItem.hasExpired())
			{
				// actionJoin checks expiry again and also checks enrolment before opening sign-up.
				actionJoin();
			}
			break;
		case R.id.navtool_favor:
			
			   // Toggles the stored favourite and the button's selected state together.
			   if(mPromotionItem.isInFavorites())
			   {
					mPromotionItem.removeFromFavorites();
					((TextView)v).setSelected(false);
			   }
			   else 
			   {
					mPromotionItem.saveToFavorites();
					((TextView)v).setSelected(true);
			   }			   
			break;

		case R.id.navtool_share:
			
			// The share text is the subject followed by a link built from the pkid.
			String msg = String.format("%s。点击查看： " +
					"http://m.portal.example/Transit.aspx?id=%s&type=1",
					mPromotionItem.subject,
					mPromotionItem.pkid);
			this.actionShareDialog(mPromotionItem.subject, 
					msg, 
					null,
					null);
			
			
			break;
			
		default:
			super.onClick(v);
		}
	}

	protected void loadWebContent(PromotionItem promoItem)
	{
		// Content width in dp, computed once from the screen width
		if(mMaxWidth==320)
		{
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// For example, a 1080-pixel-wide screen at density 3 gives (1080 - 80) / 3 = 333 dp;
			// results under 300 are raised to 300.
			mMaxWidth = (int) ((windowManager.getDefaultDisplay().getWidth() - 80) / getResources().getDisplayMetrics().density);
			
			if(mMaxWidth<300)
			{
				mMaxWidth = 300;
			}
		}
		
		String data = promoItem.content;
		try
		{
			// The template is read from assets and each placeholder is replaced; subject, address
			// and deadline are HTML-escaped, while the content is inserted unchanged.
			String html = new String(Utils.IS2ByteArray(
					getAssets().open("promotion_details.html")));
			
			html = html.replace("${mMaxWidth}",String.format("%d",mMaxWidth));
			
			html = html.replace("${subject}",
					TextUtils.htmlEncode(promoItem.subject));
			
			html=  html.replace("${date}",
					Utils.toLiteDate(promoItem.date));
			
			html=  html.replace("${spot_addr}", TextUtils.htmlEncode(promoItem.spot_addr));
			html=  html.replace("${deadline}", TextUtils.htmlEncode(promoItem.deadline));
			if(data!=null)
			{
				html=  html.replace("正在加载内容...",data);
			}
			// Expiry takes precedence over enrolment when choosing the join image and label.
			if(mPromotionItem.hasExpired())
			{
				html= html.replace("${join_button}","promo_join_expired.png")
						.replace("${join_text}", "已过期");
			}
			else if(mPromotionItem.hasEnrolled())
			{
				html= html.replace("${join_button}","promo_join_expired.png")
						.replace("${join_text}", "已报名");
			}
			else
			{
				html= html.replace("${join_button}","promo_join_btn.png")
						.replace("${join_text}", "我要参加");
			}
			
			data = html;
		}
		catch(Exception e){}

		WebView wv = (WebView) findViewById(R.id.promotion_content);
		// If reading the template failed, data still holds the raw content, and that is loaded
		// instead.
		wv.loadDataWithBaseURL("", data,
				"text/html", "UTF-8", null);
		
		WebSettings settings = wv.getSettings();
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// "join.do" is the page's join button; other links open externally
				if(url.equals("join.do"))
				{
					if(!mPromotionItem.hasExpired() && !mPromotionItem.hasEnrolled())
					{
						actionJoin();
					}
				}
				else
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				// Returning true keeps every link from loading inside this WebView.
				return true;
			}
		});
	}
	
	private void remandAlert(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PromotionsDetailsActivity.this);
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
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, possibly before the fetch result arrives, using whatever the item
		// holds at that moment.
		this.initUI();
		this.loadWebContent(mPromotionItem);
	}

}
