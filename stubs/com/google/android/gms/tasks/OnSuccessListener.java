// Stand-in for the Play services Task API (com.google.android.gms.tasks), which is not served here: called with the result of a successful task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
