package com.dortavel.decoration.http.host.factory;

import com.dortavel.decoration.http.host.HostConfig;
import com.dortavel.decoration.network.RequestBuilder;

import okhttp3.HttpUrl;

public class HostConfigFactory {

    /**
     * An address on the host of the setting server_base_url keeps that setting's scheme and port.
     */
    public static HostConfig forBaseUrl(String baseUrl) {
        HttpUrl url = HttpUrl.parse(baseUrl);
        HttpUrl server = HttpUrl.parse(RequestBuilder.getBaseUrl());
        if (url != null && server != null && url.host().equals(server.host()))
            baseUrl = url.newBuilder().scheme(server.scheme()).port(server.port()).build().toString();
        return new HostConfig(baseUrl);
    }
}
