package com.garnevex.http.async;

import com.garnevex.http.exception.BaseException;

/**
 * Result of an HttpRequest, on the main thread; taskType is the request's task id.
 */
public interface RequestListener {
    void onComplete(String json, int taskType);

    void onCache(String json, int taskType);

    void onException(BaseException e, int taskType);

    void onCancel();
}
