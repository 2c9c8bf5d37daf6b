package com.honeywell.alarmscan.framework.app;

import android.os.AsyncTask;

import com.honeywell.alarmscan.common.log.Logger;

public abstract class ResultAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress,
        TaskResult<Result>> {
    private static final String TAG = ResultAsyncTask.class.getSimpleName();

    /**
     * This method is implemented by the subclass to do its business layer operations.
     *
     * @return return a "Result" which is the TaskResult's value (invoking onSuccess() when
     * execute() is complete) or throw an exception (invoking onError() when the execute()
     * method is complete).
     */
    protected abstract Result work(Params... params);

    /**
     * Called when task was done successfully
     */
    protected abstract void onSuccess(Result result);

    /**
     * Called when some exception happens
     */
    protected abstract void onError(Exception exception);

    protected void onComplete() {
        // Sub ResultAsyncTask could implement this method to do some
        // common work, such as closing loading animation, enabling button...
    }

    @Override
    protected TaskResult<Result> doInBackground(Params... params) {
        return runTask(params);
    }

    /**
     * Exceptions from work are stored rather than thrown, so the background thread never fails and
     * the outcome is decided on the main thread. Errors are not caught.
     */
    protected final TaskResult<Result> runTask(Params... params) {
        TaskResult<Result> result = new TaskResult<Result>();

        try {
            // Call subclass to implement the method to do its businesses
            result.setValue(work(params));
        } catch (Exception exception) {
            result.setException(exception);
        }
        return result;
    }

    @Override
    protected void onPostExecute(TaskResult<Result> result) {
        deliverResult(result);
    }

    protected final void deliverResult(TaskResult<Result> result) {
        // A null value still counts as success; only a stored exception means failure.
        if (result.getException() == null) {
            onSuccess(result.getValue());
        } else {
            result.getException().printStackTrace();
            Logger.log(TAG, result.getException().toString());
            onError(result.getException());
        }
        // Runs after either onSuccess or onError.
        onComplete();
    }

    @Override
    protected void onCancelled(TaskResult<Result> result) {
        handleCancelled(result);
    }

    /**
     * A cancelled task calls neither onSuccess nor onError, and its result is dropped.
     */
    protected void handleCancelled(TaskResult<Result> result) {
        onComplete();
    }
}
