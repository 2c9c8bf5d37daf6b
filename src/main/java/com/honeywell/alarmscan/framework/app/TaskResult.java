/*
 * Carries either a background task's value or the exception it threw. The no-argument constructor
 * leaves both null, and ResultAsyncTask treats a null exception as success.
 */
package com.honeywell.alarmscan.framework.app;

public class TaskResult<Result> {
    private Exception exception;
    private Result value;

    public TaskResult() {
        this(null, null);
    }

    public TaskResult(Result value, Exception exception) {
        super();
        this.value = value;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Result getValue() {
        return value;
    }

    public void setValue(Result value) {
        this.value = value;
    }
}
