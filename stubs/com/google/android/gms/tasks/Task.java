// Stand-in for the Play services Task API (com.google.android.gms.tasks), which is not served here: an already completed task that runs each listener when it is added.
package com.google.android.gms.tasks;

import android.util.Log;

public class Task<T> {
    private final T result;
    private final Exception exception;

    /** A completed task: successful with result when exception is null, failed otherwise. */
    public Task(T result, Exception exception) {
        Log.d("Task", "completed: result " + result + ", exception " + exception);
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
