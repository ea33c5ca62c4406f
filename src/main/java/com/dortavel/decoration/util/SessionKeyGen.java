/*
 * Derives an eight-hex-digit string from four bytes of a bundled asset, picked by the current
 * minute shifted by the server time offset. The asset is read once into a static cache; if reading
 * fails the result is "" and the next call tries again.
 */
package com.dortavel.decoration.util;

import android.content.Context;

import com.dortavel.decoration.domain.ThemeSetting;

import java.io.IOException;
import java.util.Calendar;

public class SessionKeyGen {
    static byte[] _session_data; 
    public static String getSessionKey(Context ctx) {
        String result="";
        
        if(_session_data==null) {
            try {
                _session_data = Utils.IS2ByteArray(ctx.getAssets().open("pic_placeholder.jpg"));
            } catch (IOException e) {
                Logger.e(e);
                return result;
            }
        }
        int len = _session_data.length;
        
        Calendar cal= Calendar.getInstance();
        
        //second
        long  tick = cal.getTimeInMillis() / 1000 + ThemeSetting.sSetting.mServerAdjustSeconds;
        
        //minute
        tick /= 60;
        
        // The start is minutes modulo the byte count, and the four bytes wrap past the end: with
        // 1000 bytes, start 998 reads bytes 998, 999, 0 and 1.
        int  start = (int) tick%len;
        for (int i=start;i<start+4;i++) {
        	int j = i<_session_data.length ? i : (i-_session_data.length);
            result +=String.format("%02x", _session_data[j]);
        }
        return result;
    }
}
