/*
 * Wraps one AsyncTask and forwards its three callbacks to methods that subclasses override.
 */
package com.calsano.yibi.framework;

import android.os.AsyncTask;

/**
 * AsyncTask-shaped base: executeTask stores its arguments in mParams, then runs doInBackground on
 * a pool thread; onPostExecute and onCancelled arrive on the UI thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

	protected Params[] mParams;

	/**
	 * One AsyncTask per instance; an AsyncTask runs only once, so calling executeTask a second
	 * time on the same object throws.
	 */
	private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {
		@Override
		protected Result doInBackground(Params... params) {
			return BaseAsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			BaseAsyncTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			BaseAsyncTask.this.onCancelled();
		}
	};

	public void executeTask(Params... params) {
		mParams = params;
		// The pool executor lets tasks run in parallel rather than one at a time; mParams is set
		// first so subclass callbacks can read it.
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}
}
