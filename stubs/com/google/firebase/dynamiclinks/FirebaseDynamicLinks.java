package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Stand-in for Firebase Dynamic Links (Google's service, not rebuilt): hands back the link the opening intent holds. */
public class FirebaseDynamicLinks {

    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Any intent data becomes the link, unresolved.
        return new Task<>(intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()));
    }
}
