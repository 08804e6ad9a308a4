// Stand-in for the Play services Task API (com.google.android.gms.tasks), which is not served here: called when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
