package com.google.android.gms.tasks;

/** Stand-in for Play services' tasks (Google's services, not rebuilt). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
