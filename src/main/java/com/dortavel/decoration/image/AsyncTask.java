package com.dortavel.decoration.image;

/**
 * Background task of the old screens; runs like android.os.AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
