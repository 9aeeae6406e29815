/*
 * Handles incoming push messages on an IntentService worker thread: it reads the message extras,
 * builds one of three notification kinds, posts it, then completes the wakeful start. With
 * isCustom set to "true" it posts a text notification that opens BackActivity. Otherwise a message
 * with a .png or .jpg image_url gets a big-picture notification linking to play_link. A message
 * alone gets a custom RemoteViews layout linking to play_link. Icons and pictures are downloaded
 * synchronously through getBitmapFromURL, and each branch catches every Throwable, so a failed
 * notification is only printed and then dropped.
 */
package com.melbera.boysphotoeditor.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melbera.boysphotoeditor.Activity.BackActivity;
import com.melbera.boysphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class GCMNotificationIntentService extends IntentService {
    public static final String TAG = "GCMIntentService";
    public static int NOTIFICATION_ID = 1;
    public static int REQUESTCODE = 111222;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private NotificationManager notificationManager;

    public GCMNotificationIntentService() {
        // The name given to super labels the worker thread that runs onHandleIntent.
        super("GcmIntentService");
    }

    @Override
    @SuppressLint({"LongLogTag"})
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        gcm.getMessageType(intent);
        // An empty bundle posts nothing, but the wakeful completion below still runs.
        if (!extras.isEmpty()) {
            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }
        // Runs after handling on every path through this method, including when extras were empty,
        // so the wakeful start that delivered this intent is completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Context mContext, Bundle bundle) {

        int icon = R.mipmap.notification_icon;
        Bitmap bigPicture=null;

        Random rand = new Random();
        // nextInt(50) yields 0 to 49, so ids run from 1 to 50; distinct messages usually stack,
        // but a repeated id replaces the earlier notification.
        int notificationId = rand.nextInt(50) + 1;
        Log.i(TAG, "handleMessage: " + " DEVICE_ID");
        // Calling equalsIgnoreCase on the literal makes a missing isCustom compare false, so such
        // messages fall through to the other two branches.
        if ("true".equalsIgnoreCase(bundle.getString("isCustom"))) {
            if (bundle.getString("message") != null) {
                try {
                    notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent gotoIntent = new Intent(this, BackActivity.class);
                    gotoIntent.putExtra("fromNotification", true);
                    // The request code is 0 to 99; when it and the intent match an existing
                    // PendingIntent, FLAG_UPDATE_CURRENT reuses it and refreshes its extras.
                    PendingIntent intent = PendingIntent.getActivity(mContext, (int) (Math.random() * 100), gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
                    // The message text serves as the title, the expanded text and the collapsed
                    // text, while the ticker uses the app name string resource.
                    Notification notification = mBuilder.setSmallIcon(icon).setTicker(getString(R.string.app_name)).setWhen(0)
                            .setAutoCancel(true)
                            .setContentTitle(bundle.getString("message"))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(bundle.getString("message")))
                            .setContentIntent(intent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText(bundle.getString("message"))
                            .setColor(getResources().getColor(R.color.colorPrimary))
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                            .build();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBuilder.setSmallIcon(R.mipmap.notification_icon);
                    } else {
                        mBuilder.setSmallIcon(R.mipmap.notification_icon);
                    }
                    // Assigning flags replaces whatever the builder set with auto-cancel alone, so
                    // a tap removes the notification.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationId, notification);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (bundle.getString("message") != null && bundle.getString("image_url") != null &&
                (bundle.getString("image_url").endsWith(".png") || bundle.getString("image_url").endsWith(".jpg"))) {
            try {
                Log.v("TAG_IMAGE", bundle.getString("message") + "");
                Log.v("TAG_IMAGE", bundle.getString("image_url") + "");
                Log.v("TAG_IMAGE", bundle.getString("play_link") + "");

                String iconUrl = bundle.getString("icon");
                String app_name = bundle.getString("app_name");

                NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
                notiStyle.setSummaryText(bundle.getString("message"));
                // Returns null when the icon download fails, and the notification is then built
                // without a large icon.
                Bitmap mybitmap = getBitmapFromURL(iconUrl);
                URL url;
                try {
                    url = new URL(bundle.getString("image_url"));
                    // If this read fails, bigPicture stays null and the big picture is empty.
                    InputStream content = (InputStream) url.getContent();
                    bigPicture = BitmapFactory.decodeStream(content);
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // bigPicture may still be null here, which leaves the expanded picture area empty.
                notiStyle.bigPicture(bigPicture);
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                String playLink = bundle.getString("play_link");
                Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                // A missing play_link makes Uri.parse throw, and the outer catch then drops the
                // whole notification.
                gotoIntent.setData(Uri.parse(playLink));

                PendingIntent intent = PendingIntent.getActivity(mContext, (int) (Math.random() * 100), gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
                // The second setStyle call replaces the BigTextStyle, so the expanded view shows
                // the downloaded picture with the message as its summary, under the app_name
                // title.
                Notification notification = mBuilder.setSmallIcon(R.mipmap.notification_icon)
                        .setTicker(app_name).setWhen(0).setAutoCancel(true)
                        .setContentTitle(app_name)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(bundle.getString("message")))
                        .setContentIntent(intent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(bundle.getString("message"))
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setLargeIcon(mybitmap)
                        .setStyle(notiStyle).build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.mipmap.notification_icon);
                } else {
                    mBuilder.setSmallIcon(R.mipmap.notification_icon);
                }
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notification);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (bundle.getString("message") != null) {
            // Built outside the try, so only the work below it is covered by the Throwable
            // handler.
            RemoteViews remoteViews = new RemoteViews(getPackageName(),
                    R.layout.notification_layout);
            try {
                Log.v("TAG_IMAGE", bundle.getString("message") + "");
                Log.v("TAG_IMAGE", bundle.getString("icon") + "");
                Log.v("TAG_IMAGE", bundle.getString("play_link") + "");
                Log.v("TAG_IMAGE", bundle.getString("app_name") + "");

                String iconUrl = bundle.getString("icon");
                String app_name = bundle.getString("app_name");
                String msg = bundle.getString("message");


                Bitmap mybitmap = getBitmapFromURL(iconUrl);

                // A null bitmap from a failed icon download is passed through and leaves the left
                // image empty.
                remoteViews.setImageViewBitmap(R.id.imagenotileft, mybitmap);
                remoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                remoteViews.setTextViewText(R.id.title, app_name);
                remoteViews.setTextViewText(R.id.text, msg);

                String playLink = bundle.getString("play_link");
                Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                gotoIntent.setData(Uri.parse(playLink));
                // Request code 0 is fixed, but PendingIntent matching includes the data URI, so
                // each distinct play_link gets its own PendingIntent while a repeated link reuses
                // and updates the existing one.
                PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                        gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        this)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setTicker(app_name).setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setContent(remoteViews);

                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.notify(notificationId, builder.build());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads and decodes an image synchronously, which only works off the main thread, as it is
     * called here. It returns null on any IOException, including a malformed or null URL, and
     * decodeStream also yields null for data that is not an image. A URL whose connection is not
     * an HttpURLConnection throws ClassCastException, which is not caught here but by the callers'
     * Throwable handlers.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;

        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: "+e);
            e.printStackTrace();
            return null;
        }
    }
}
