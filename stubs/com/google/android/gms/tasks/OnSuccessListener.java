package com.google.android.gms.tasks;

/** Stand-in for Play services' tasks (Google's services, not rebuilt). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
