/*
 * Runs an AsyncTask on the shared thread pool, passing 0 as its one parameter, on Honeycomb and
 * later; older versions call execute() with no parameters.
 */
package com.honeywell.alarmscan.common;

import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {
	public static void executeTask(AsyncTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
		} else {
			task.execute();
		}
	}
}
