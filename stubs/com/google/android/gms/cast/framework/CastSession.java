package com.google.android.gms.cast.framework;

/** Stand-in for the Cast framework's CastSession (a device, not rebuilt): a type only. */
public class CastSession {
}
