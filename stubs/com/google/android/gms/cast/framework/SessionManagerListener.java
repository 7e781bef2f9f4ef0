package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework's SessionManagerListener (a device, not rebuilt): a type only. */
public interface SessionManagerListener<T> {
}
