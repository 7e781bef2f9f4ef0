package com.google.android.gms.tasks;

import android.app.Activity;

/** Stand-in for Play services' Task (Google's services, not rebuilt): one already done, that never fails. */
public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        // Called at once, before this method returns; activity ignored.
        listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return this;
    }
}
