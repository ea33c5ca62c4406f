/*
 * Holds the paging and freshness settings shared by the fetchers: a page position and size, an
 * update interval in seconds that subclasses may override, and optional integer parameters copied
 * into outgoing SOAP requests.
 */
package com.dortavel.decoration.fetcher;

import android.content.ContentValues;

import java.util.Calendar;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class BaseFetcher 
{
	protected int mCurrentPage;
	protected int mPageSize;
	protected long mUpdateInterval = 7200; // in second
	protected ContentValues mParamValues;
	
	public BaseFetcher()
	{
		mCurrentPage = 0;
		mPageSize = 12;
	}
	
	public int getMaxPage()
	{
		return 16;
	}
	
	/**
	 * Parameters build up across calls, and putting the same key again replaces its value.
	 */
	public void setFetchParam(String key, int value) {
		if (mParamValues == null)
			mParamValues = new ContentValues();
		mParamValues.put(key, value);
	}

	
	protected void addFetchParamToSoapObject(SoapObject so)
	{
		if (mParamValues != null) {
			for (Map.Entry<String, Object> entry : mParamValues.valueSet()) {
				Object valueObject = entry.getValue();
				if (valueObject == null)
					continue;
				// Values were stored as integers and are parsed back to int here; null values are
				// skipped.
				so.addProperty(entry.getKey(),
						Integer.parseInt(valueObject.toString()));
			}
		}
	}
	
	/**
	 * Returns true when lastUpdated, in epoch seconds, is zero or less, or when more than
	 * mUpdateInterval seconds have passed. With 7200, a stamp exactly 7200 seconds old is still
	 * fresh, and one second older is not.
	 */
	public boolean needUpdate(long lastUpdated)
	{
		boolean result = true;
		if (lastUpdated > 0) {
			long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
			if (nowTime <= (lastUpdated + mUpdateInterval))
				result = false;
		}
		return result;
	}

}
