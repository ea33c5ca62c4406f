/*
 * Clickable text span that opens the phone dialer prefilled with its number and draws its text
 * underlined in the color_22 colour.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;

public class DialSpan extends ClickableSpan {

	private final Context context;
	private final String phone;

	public DialSpan(Context context, String phone) {
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View view) {
		// The DIAL action only fills in the number in the dialer and places no call itself. An
		// empty number does nothing.
		if (!StringUtils.isEmpty(phone)) {
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phone));
			view.getContext().startActivity(phoneIntent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(true);
		ds.setColor(ContextCompat.getColor(context, R.color.color_22));
	}
}
