/*
 * Lazily created process-wide singleton that runs submitted Runnables one at a time, in order, on
 * one background thread. Building it needs ImAccountManager to already hold a context.
 */
package com.dortavel.nimim.common.async;

import android.os.Handler;

import com.dortavel.nimim.login.ImAccountManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

	private Handler handler;
	private Executor executor;
	private static AsyncExecutor instance;

	private AsyncExecutor() {
		handler = new Handler(ImAccountManager.getInstance().getContext().getMainLooper());
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static AsyncExecutor getInstance() {
		if (instance == null) {
			instance = new AsyncExecutor();
		}
		return instance;
	}

	public void execute(final Runnable runnable) {
		if (executor != null) {
			executor.execute(runnable);
		}
	}
}
