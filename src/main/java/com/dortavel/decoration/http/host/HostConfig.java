package com.dortavel.decoration.http.host;

/**
 * The base address a request goes to instead of the setting server_base_url.
 */
public class HostConfig {
    private final String baseUrl;

    public HostConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
