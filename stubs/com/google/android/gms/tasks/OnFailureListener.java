// Stand-in for the Play services Task API (com.google.android.gms.tasks), which is not served here: called with the exception of a failed task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
