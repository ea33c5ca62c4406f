/*
 * Builds one OkHttp request from the method, body and header list. It runs the request
 * synchronously on the caller's thread through a shared client, turning I/O errors and non-2xx
 * statuses into BaseException.
 */
package com.garnevex.http.async;

import android.content.Context;

import com.garnevex.http.entity.HttpHeader;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP call of the old webapi transport (HttpRequest runs it on an AsyncTask).
 */
public class HttpManager {
    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * Shared by all calls so connections are pooled; it allows 30 s to connect and 60 s to read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Sends body with the given method and headers (the Content-Type header gives the body's type)
     * and returns the reply text.
     */
    public static String openUrl(Context context, String url, String method, String body, List<HttpHeader> headers) throws BaseException {
        Request.Builder builder = new Request.Builder().url(url);
        // Form-encoded UTF-8 is the body type unless a Content-Type header replaces it.
        String contentType = FORM;
        if (headers != null) {
            for (HttpHeader header : headers) {
                // Content-Type is kept out of the headers and used as the body's media type;
                // Content-Length is dropped, since OkHttp sets it from the body.
                if ("Content-Type".equalsIgnoreCase(header.key))
                    contentType = header.value;
                else if (!"Content-Length".equalsIgnoreCase(header.key))
                    builder.header(header.key, header.value);
            }
        }
        if ("GET".equalsIgnoreCase(method))
            builder.get();
        else
            builder.method(method, RequestBody.create(MediaType.parse(contentType), body == null ? "" : body));
        // try-with-resources closes the response, releasing the connection, even when the status
        // check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful())
                throw new BaseException("HTTP " + response.code() + " " + url);
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            // Network and reading errors are wrapped, keeping the original exception as the cause.
            throw new BaseException(e);
        }
    }
}
