/*
 * Reads an InputStream to its end one byte at a time, closes it, and decodes the bytes with the
 * platform default charset.
 */
package com.dortavel.decoration.wa.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {

    public static String readToString(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = (int) is.read();
        while (i != -1) {
            bo.write(i);
            i = (int) is.read();
        }
        byte[] data;
        data = bo.toByteArray();
        is.close();
        bo.close();
        return new String(data);
    }
}
