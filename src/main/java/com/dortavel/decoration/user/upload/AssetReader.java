/*
 * Reads a text asset into one String and closes the reader in finally whether or not reading
 * succeeded.
 */
package com.dortavel.decoration.user.upload;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortavel.common.util.io.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        StringBuilder buf=new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while((line=bf.readLine())!=null){
                // readLine strips line endings and none are added back, so a file holding "a",
                // newline, "b" returns "ab".
                buf.append(line);
            }
        } catch (IOException e) {
            // After an IOException the text read so far is returned, which is empty if open itself
            // failed.
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(bf);
        }
        return buf.toString();
    }
}
