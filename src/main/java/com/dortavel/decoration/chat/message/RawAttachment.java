/*
 * Fallback attachment for unrecognized types. It stores the data object as text and rebuilds it on
 * serialization, so the data content carries over. The type becomes 0, and any compatible object
 * is not written back.
 */
package com.dortavel.decoration.chat.message;

import org.json.JSONObject;

public class RawAttachment extends BaseAttachment {

    private String rawJson;

    public RawAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        rawJson = data.toString();
    }

    @Override
    protected JSONObject buildCompatible() {


        return null;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject(rawJson);
        } catch (Exception e) {

        }
        return data;
    }
}
