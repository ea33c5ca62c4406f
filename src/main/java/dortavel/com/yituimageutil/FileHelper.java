/*
 * Reads, writes, copies and deletes files by path. Failures come back as null or false return
 * values, with the stack trace printed, instead of thrown exceptions. Each method opens and closes
 * its own streams, and no state is shared between them.
 */
package dortavel.com.yituimageutil;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileHelper {
  
    /**
     * 保存字节数组到指定文件路径
     */
    protected static File saveBytes(byte[] bfile, String filePath){
        // Both stream references start as null so the finally block can tell whether the buffered
        // stream was ever opened.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        // A null array or a null or empty path returns null before any file is touched. An empty
        // array still gets written, which leaves a zero-length file.
        if(bfile == null || filePath == null || filePath.equals("")){
            return null;
        }
        try{
            file = new File(filePath);
            // Failures while writing are printed and null is returned.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        }catch(Exception e){
            file = null;
            e.printStackTrace();
        }
        finally{
            if(bos != null){
                try{
                    // Closing the buffered stream flushes the pending bytes and closes the
                    // underlying FileOutputStream, so a failure here also returns null.
                    bos.close();
                }catch(IOException e){
                    file = null;
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 读取字节数组
     */
    public static byte[] readBytes(String path) {
        // ret stays null when the file is missing or cannot be opened.
        byte[] ret = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // The buffer is sized from the file's length at this moment, cast to int.
                ret = new byte[(int)file.length()];
                try {
                    // Fewer bytes than the length throw EOFException, so ret becomes null.
                    new DataInputStream(in).readFully(ret);
                } catch (IOException e) {
                    ret = null;
                    e.printStackTrace();
                } finally {
                    try {
                        // The stream is closed whether or not the read succeeded.
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 删除文件，路径为空返回false，没有可删除的文件时视为成功
     */
    protected static boolean deleteFile(String path){
        boolean result;
        File file;
        if(TextUtils.isEmpty(path)){
            result = false;
        }else{
            file = new File(path);
            // A path that names a directory is not deleted and also returns true.
            if(file != null && file.exists() && file.isFile()){
                result = file.delete();
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Copy file
     */
    protected static boolean copyFile(String oldFilePath, String newFilePath){
        // result starts as true, so a missing source file returns true without creating the
        // target. Only an exception while opening, reading or writing makes it false.
        boolean result = true;
        try{
            int totalCount;
            File file = new File(oldFilePath);
            if(file.exists()){
                // try-with-resources closes both streams, in reverse order, even when copying
                // fails partway.
                try (InputStream inStream = new FileInputStream(oldFilePath);
                     FileOutputStream fs = new FileOutputStream(newFilePath)) {
                    byte[] buffer = new byte[1444];
                    totalCount = 0;
                    int bytesSum;
                    // A read may fill less than the 1444-byte buffer, so only bytesSum bytes are
                    // written each time. read returns -1 at end of file.
                    while((bytesSum = inStream.read(buffer)) != -1){
                        totalCount = totalCount + bytesSum;
                        fs.write(buffer, 0, bytesSum);
                    }
                }
            }
        }catch(Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
