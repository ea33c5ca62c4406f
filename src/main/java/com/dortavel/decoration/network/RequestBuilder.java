/*
 * Turns a controller path and a parameter map into one deferred Observable that emits the
 * backend's checked JSON text. A caller calls create, optionally cache and setHost, then get, post
 * or send. Each of these lays the parameters into the query, a form or a JSON body, and then
 * request() adds the digest header and wraps one OkHttp call that runs only when the Observable is
 * subscribed. The URL and the cache flag are read during that terminal call, so the setters must
 * come before it. A failed HTTP status or envelope check reaches the subscriber as onError.
 */
package com.dortavel.decoration.network;

import android.content.Context;
import android.util.Pair;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.device.DeviceInfo;
import com.dortavel.decoration.http.host.HostConfig;
import com.dortavel.decoration.response.ApiResponseChecker;
import com.dortavel.decoration.utils.GsonProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds one call of the backend: {@code <base><Controller>/<Method>} with the parameters as query
 * (get), form (post) or JSON body (asJson().send()), the digest Authorization header, and the
 * reply envelope checked by {@link ApiResponseChecker}. The base address is the setting
 * server_base_url unless setHost gives another.
 */
public class RequestBuilder {
    /**
     * Media type of the body that send() posts.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every builder, so connections are pooled across requests; connecting
     * may take up to 30 s and each read up to 60 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final String path;
    /**
     * Filled from the caller's map in the constructor, so later changes to that map do not reach
     * this request.
     */
    private final Map<String, Object> params = new HashMap<>();
    private HostConfig host;
    /**
     * True by default; false makes request() mark the call with CacheControl.FORCE_NETWORK.
     */
    private boolean cache = true;

    /**
     * A null map leaves the parameter set empty.
     */
    protected RequestBuilder(String path, Map<String, ?> params) {
        this.path = path;
        if (params != null)
            this.params.putAll(params);
    }

    public static RequestBuilder create(String path, Map<String, ?> params) {
        return new RequestBuilder(path, params);
    }

    public RequestBuilder cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    /** No dialog is shown here: the screens show their own loading state. */
    public RequestBuilder showDialog(boolean showDialog) {
        return this;
    }

    /** Every request carries the session of the signed-in user, if any, in its digest header. */
    public RequestBuilder setLogin(boolean login) {
        return this;
    }

    public RequestBuilder setHost(HostConfig host) {
        this.host = host;
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    /**
     * Returns the builder unchanged: the body format comes from which of get, post or send is
     * called.
     */
    public RequestBuilder asJson() {
        return this;
    }

    /**
     * Each non-null value becomes a query pair through String.valueOf; for example {page=2} on
     * path Case/List gives <base>Case/List?page=2. The order follows the HashMap, not the caller's
     * map.
     */
    public Observable<String> get() {
        HttpUrl.Builder url = url().newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet())
            if (e.getValue() != null)
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        return request(new Request.Builder().url(url.build()).get());
    }

    /**
     * Null values are skipped here too, and every other value is form-encoded as text.
     */
    public Observable<String> post() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet())
            if (e.getValue() != null)
                form.add(e.getKey(), String.valueOf(e.getValue()));
        return request(new Request.Builder().url(url()).post(form.build()));
    }

    /**
     * Serialises the whole parameter map with the shared Gson as the JSON body.
     */
    public Observable<String> send() {
        String body = GsonProvider.getGson().toJson(params);
        return request(new Request.Builder().url(url()).post(RequestBody.create(JSON, body)));
    }

    /**
     * Alias of send(); toObservable is get() and toStringObservable is post().
     */
    public Observable<String> sendAsString() {
        return send();
    }

    public Observable<String> toObservable() {
        return get();
    }

    public Observable<String> toStringObservable() {
        return post();
    }

    /**
     * Needs the application instance to be set already, because the address is read from its
     * resources.
     */
    public static String getBaseUrl() {
        Context context = DecorationApplicationLike.sInstance.getContext();
        return context.getString(R.string.server_base_url);
    }

    /**
     * Base and path are joined with no separator, so a base ending in "/" gives
     * <base>Controller/Method. HttpUrl.get throws IllegalArgumentException if the result is not a
     * valid http or https URL.
     */
    private HttpUrl url() {
        String base = host != null ? host.getBaseUrl() : getBaseUrl();
        return HttpUrl.get(base + path);
    }

    private Observable<String> request(Request.Builder builder) {
        // Built once only to read the final URL; the request digest signs its encoded path, which
        // leaves out the query string.
        final HttpUrl url = builder.build().url();
        // The token request identifies the device; every other request is signed with the token.
        Pair<String, String> digest = "System/GetToken".equalsIgnoreCase(path)
                ? DeviceInfo.getDigestHeader() : DeviceInfo.getRequestDigestHeader(url.encodedPath());
        // header() replaces any earlier value under the same name.
        builder.header(digest.first, digest.second);
        if (!cache)
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        // The Request is fixed here, so each new subscription repeats the same request.
        final Request request = builder.build();
        // Cold: nothing is sent until subscribe, and the map step turns the raw body into the
        // envelope-checked reply or an exception.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A fresh Call per subscription, because an OkHttp Call can be executed only once.
                final Call call = client.newCall(request);
                // Disposing the subscription cancels the blocking call in flight.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                // execute() blocks the subscribing thread, so callers need a background scheduler
                // on Android. Try-with-resources closes the response on every path.
                try (Response response = call.execute()) {
                    // A non-2xx status, such as 404, becomes an IOException carrying the code and
                    // URL, which create() passes to onError.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code() + " " + url);
                    // The whole body is read into memory as one string.
                    emitter.onNext(response.body().string());
                    emitter.onComplete();
                }
            }
        }).map(new ApiResponseChecker());
    }
}
