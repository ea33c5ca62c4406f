/*
 * Static helpers for file browsing: a root path chosen once when the class loads, extension-based
 * type detection, path splitting and checks, and counting a folder's entries. getFileType builds
 * on getFileExtension, and the adapters use getFileType to pick icons.
 */
package com.dortavel.library.file;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文件相关的静态工具方法
 * 
 * 
 */

public class FileUtils {

    /** 系统的根目录（默认） **/
    public static String rootPath = "/";


    /*
     * 判断SD卡是否存在，存在则rootPath为SD卡路径，否则为 “/”
     */
    static {
        // Runs once at class load: if external storage is mounted, rootPath becomes its directory,
        // otherwise it stays "/"; a later mount or unmount does not change it.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            rootPath = new StringBuilder(Environment.getExternalStorageDirectory().toString()).toString();
        }
    }

    /** 文件类型 **/
    public static enum FileType {
        /** word文档 **/
        WORD,
        /** EXCEL 文档 **/
        EXCEL,
        /** JPG 文件 **/
        JPG,
        /** MP4文件 **/
        MP4,
        /** PPT文件 **/
        PPT,
        /** PDF文件 **/
        PDF,
        /**
         * 其它文件
         */
        OTHER,
        /**
         * 文件夹
         */
        TYPE_FOLDER,
        /**
         * gif文件
         */
        GIF
    }

    /**
     * 去文件的拓展名，比如 Files/11385306.doc 返回 doc
     * 
     * @param filePath
     *            文件路径
     * @return 拓展名，没有则返回 “”
     */
    public static String getFileExtension(String filePath) {
        String ext = "";
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            // Requires a dot that is not the last character: "a.doc" gives "doc", while "a." and
            // "readme" give "". Only the last dot counts, so "a.tar.gz" gives "gz".
            if (i > -1 && i < filePath.length() - 1) {
                ext = filePath.substring(i + 1);
            }
        }
        return ext;
    }

    /**
     * 获取文件类型
     * 
     * @param path
     *            文件路径
     * @return FileType 文件类型～
     */
    public static FileType getFileType(String path) {
        FileType type = FileType.WORD;
        // Lowercased first, so "IMG.PNG" maps to JPG; a null or empty path gives no extension and
        // falls through to OTHER.
        String ext = getFileExtension(path).toLowerCase();
        if (ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg")
                || ext.equals("bmp")) {
            // 图片
            type = FileType.JPG;
        } else if (ext.equals("mp4") || ext.equals("avi") || ext.equals("rmvb")
                || ext.equals("mov")) {
            // mp4
            type = FileType.MP4;
        } else if (ext.equals("pptx") || ext.equals("ppt")) {
            // ppt
            type = FileType.PPT;
        } else if (ext.equals("doc") || ext.equals("docx")) {
            // doc
            type = FileType.WORD;
        } else if (ext.equals("pdf")) {
            // pdf
            type = FileType.PDF;
        } else if (ext.equals("xls") || ext.equals("xlsx")) {
            // excel
            type = FileType.EXCEL;
        } else if(ext.equals("gif")){
            type = FileType.GIF;
        }else {
            // 其它
            type = FileType.OTHER;
        }
        return type;
    }

    /**
     * 获取给定路径的“各级（包括当前路径）上级标准路径”列表，如给定 /A/B/C/aa.html，
     * 则返回 /、/A、/A/B、/A/B/C 的列表
     * 
     * @param nowpath
     *            给定的绝对路径
     * @return 路径列表
     */
    public static List<String> getParentPaths(String nowpath) {
        File file = new File(nowpath);
        List<String> list = new ArrayList<String>();
        // Splitting "/A/B/C/aa.html" gives "", A, B, C, aa.html, so the loop starts at 1 to skip
        // the empty piece before the leading slash; with len 5, an existing file drops it to 4 and
        // the list is /, /A, /A/B, /A/B/C.
        String[] arrs = nowpath.split("/");
        int len = arrs.length;
        // 如果给定路径指向文件，则不在列表中显示该文件
        if (file.exists() && file.isFile()) {
            len--;
        }
        StringBuilder pathbu = new StringBuilder();
        list.add("/");//增加根路径
        for (int i = 1; i < len; i++) {
            pathbu.append("/" + arrs[i]);
            list.add(pathbu.toString());
        }
        return list;
    }

    /**
     * 判断一个路径是否为标准路径，标准路径如：/var/mobile/Library/Preferences
     * 
     * @param path
     *            路径
     * @return true 若为标准路径
     */
    public static boolean isValidPath(String path) {
        if (path == null)
            return false;
        // Needs one or more segments, each a / or \ followed by 1 to 255 characters other than / \
        // : * ? " < > |, so "/" alone, an empty string and a trailing slash all fail.
        Pattern pattern = Pattern
                .compile("(?:[/\\\\][^/\\\\:*?\"<>|]{1,255})+");
        return pattern.matcher(path).matches();
    }

    /**
     * 获取file路径的最后一组字符，比如"d:/abc/3433/sadfa/ddd.jpg",返回ddd.jpg
     * 
     * @param path
     */
    public static String getFileName(String path) {
        String filename = "";
        if (path.equals("/")) {
            filename = "/";
        } else {
            // With no slash, index is -1 and substring(0) returns the whole string; paths not
            // starting with / are only logged, so "d:/abc/ddd.jpg" still returns "ddd.jpg".
            int index = path.lastIndexOf("/");

            if (index == -1 || !path.startsWith("/")) {
                Log.v("非法的标准路径:", path);
            }

            filename = path.substring(index + 1);
        }
        return filename;
    }

    // 是否隐藏文件／文件夹
    public static boolean isHiddenFile(String name) {
        return name.startsWith(".");
    }



    /**
     * 获取文件夹的项数（包括隐藏文件），若为文件则返回文件长度
     * 
     * @param file
     * @return
     */
    public static long getItemCount(File file) {
        long i = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] arr = file.listFiles();
                // listFiles returns null when the directory cannot be read, which is counted as 0
                // entries.
                if (arr == null) {
                    i = 0;
                } else {
                    i =  arr.length;
                }
            } else {
                // 文件则返回其长度
                i = file.length();
            }
        } else {
            i = 0;
        }

        return i;
    }





}
