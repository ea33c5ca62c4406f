/*
 * Unpacks the bundled template zip into the directory that HtmlContentProcessor names. It reads
 * the zip entry by entry, creating folders and copying each file through one shared buffer. Any
 * IOException returns false, and files written before the failure stay in place.
 */
package com.dortavel.decoration.wa.template;

import android.content.Context;

import com.dortavel.decoration.web.template.HtmlContentProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Puts the HTML page templates (asset css_0.zip) where the page renderers read them:
 * getDir("CSS")/&lt;css version&gt;.
 */
public class HtmlTemplateHelper {

    /** True when the templates were unpacked. */
    public static boolean initTemplates(Context context) {
        File outDir = HtmlContentProcessor.getCssDir(context);
        try {
            InputStream in = context.getAssets().open("css_0.zip");
            try {
                ZipInputStream zip = new ZipInputStream(in);
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                // Each getNextEntry moves the stream to the next entry's data, so the reads below
                // stop at the end of that entry.
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent folders are made first, because a zip may list a file before its
                    // folder or have no folder entries at all.
                    file.getParentFile().mkdirs();
                    // A file that already exists with the same name is overwritten, since
                    // FileOutputStream truncates it.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int n;
                        // read returns -1 at the end of an entry; the loop stops at any value that
                        // is not positive.
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
