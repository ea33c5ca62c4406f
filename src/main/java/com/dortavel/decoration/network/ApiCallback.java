package com.dortavel.decoration.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the raw JSON reply of one request (after the envelope check). Subclasses override the
 * hooks they need: the success hooks run in the order onNext, onSuccess, onResponse, onResult,
 * onApiSuccess (each default passes on to the next); onError passes on to onFailure and
 * onApiFailure; onFinish follows both onComplete and onError.
 */
public class ApiCallback<T> implements Observer<T> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onStart();
    }

    public void onStart() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        if (t instanceof String)
            onSuccess((String) t);
        else
            onResponse(t);
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(String s) {
        onResponse((T) s);
    }

    public void onResponse(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onApiSuccess(t);
    }

    public void onApiSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        onFinish();
    }

    public void onFailure(Throwable e) {
        onApiFailure(e);
    }

    public void onApiFailure(Throwable e) {
    }

    @Override
    public void onComplete() {
        onCompleted();
        onFinish();
    }

    public void onCompleted() {
    }

    public void onFinish() {
        onFinished();
    }

    public void onFinished() {
    }

    /** Stops the running request; no hook is called for it afterwards. */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            onCancel();
        }
    }

    public void onCancel() {
    }

    public void dispose() {
        cancel();
    }

    public void unsubscribe() {
        cancel();
    }

    public void reset() {
        cancel();
    }

    public void onDestroy() {
        cancel();
    }

    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }
}
