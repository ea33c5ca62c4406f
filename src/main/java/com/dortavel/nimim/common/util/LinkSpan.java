/*
 * Clickable span for a URL. http and https links go to the chat helper's openLink; yitujz-scheme
 * URLs are logged and their host lowercased and checked. Other schemes do nothing.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.common.util.Logger2;
import com.dortavel.nimim.R;
import com.dortavel.nimim.login.ImAccountManager;

public class LinkSpan extends ClickableSpan {
	private String url;
	private Context context;

	public LinkSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
			ImAccountManager.getChatHelper().openLink(context, url);
		} else if (uri.getScheme().equals("yitujz")) {
			Logger2.error("uri", uri.toString());
			String host = uri.getHost().toLowerCase();
			if (host.equals("personalcenter")) {// open personal center
				String userId = uri.getQueryParameter("userId");
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Replaces the link colour that super applied with color_22, then turns off the underline
		// that super turned on.
		ds.setColor(ContextCompat.getColor(context, R.color.color_22));// link color
		ds.setUnderlineText(false);
	}
}
