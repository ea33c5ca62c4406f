/*
 * Reports connectivity: whether any network is connected, a toast when none is, and a class for
 * the active network. The class is none, Wi-Fi, or a 2G, 3G or 4G mobile generation judged from
 * the network subtype. Each call queries ConnectivityManager afresh and keeps no state.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dortavel.decoration.R;

public class NetHelper {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_4G = 4;

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the lack of an active network both count as
		// disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkNetworkConnected(Context context) {
		return isNetworkConnected(context);
	}

	/** 没有网络时提示 */
	public static void makeTextCheckNetworkConnected(Context context) {
		if (context != null && !isNetworkConnected(context)) {
			Toast.makeText(context, R.string.check_your_network_connection, Toast.LENGTH_SHORT).show();
		}
	}

	/** 当前网络：0 无，1 WIFI，2 2G，3 3G，4 4G */
	public static int getNetworkClass(Context context) {
		// Needs a non-null context, unlike isNetworkConnected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connection other than Wi-Fi goes to the subtype switch.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_4G;
		// Every subtype not listed above, including unknown ones, counts as 3G.
		default:
			return NETWORK_3G;
		}
	}
}
