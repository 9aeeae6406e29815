/*
 * Stand-in for Google's push client (Play services GCM), which no registry here serves.
 * Only the two members this app calls: getInstance and getMessageType.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        // Returns a new object per call, unlike the library's shared instance.
        return new GoogleCloudMessaging();
    }

    /** The intent's message_type extra, else "gcm", a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
