package com.dortavel.decoration.fetcher;

import android.content.Context;

public class OutgoListFetcher {

	protected Context mContext;
	
	public OutgoListFetcher(Context ctx) {
		mContext = ctx;
	}
}
