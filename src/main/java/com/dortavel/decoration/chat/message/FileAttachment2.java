/*
 * File message attachment with an id, name, download URL, extension, numeric file type and
 * thumbnail URL. It is serialized as type 11, which AttachmentParser.parse maps back to this
 * class.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment2 extends BaseAttachment {

    private int fileId=0;
    private String fileName="";
    private String downloadUrl="";
    private String fileExtension="";
    /**
     * fileType starts at 8 rather than 0. An attachment that is never parsed, or whose parsing
     * stops before fileType, therefore serializes fileType 8.
     */
    private int fileType=8;
    private String thumbUrl="";

    public FileAttachment2() {
        super(11);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // All six keys are required and read in order. thumbUrl is last, so a message missing
            // only thumbUrl still gets every other field.
            this.fileId = data.getInt("fileId");
            this.fileName = data.getString("fileName");
            this.downloadUrl = data.getString("downloadUrl");
            this.fileExtension = data.getString("fileExtension");
            this.fileType = data.getInt("fileType");
            this.thumbUrl = data.getString("thumbUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("fileId", fileId);
            data.put("fileName", fileName);
            data.put("downloadUrl", downloadUrl);
            data.put("fileExtension", fileExtension);
            data.put("fileType", fileType);
            data.put("thumbUrl", thumbUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
