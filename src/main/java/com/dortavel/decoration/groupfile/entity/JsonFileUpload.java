/*
 * Groups a local file path with the MD5, name and size of a file.
 */
package com.dortavel.decoration.groupfile.entity;

public class JsonFileUpload {
    public String filePath;
    public String FileMd5;
    public String FileName;
    public long FileSize;

}
