/*
 * Rewrites the received intent's target to GCMNotificationIntentService, keeping its action and
 * extras, and starts it wakefully. The wake lock taken here stays held until the service releases
 * it.
 */
package com.melbera.boysphotoeditor.gcm_notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands each received push message to GCMNotificationIntentService, keeping the device awake
 * until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GCMNotificationIntentService.class));
    }
}
