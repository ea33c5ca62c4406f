package com.dortavel.decoration.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the old SOAP transport; WSHelper runs its calls on its own thread pool.
 */
public class AsyncHttpClient {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Posts body and returns the reply body of any HTTP status (a SOAP fault comes with 500).
     */
    public String post(String url, Map<String, String> headers, String contentType, String body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse(contentType), body));
        for (Map.Entry<String, String> e : headers.entrySet())
            builder.header(e.getKey(), e.getValue());
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }
}
