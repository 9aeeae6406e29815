/*
 * Drives the push path end to end: push broadcasts a GCM receive intent and idles the looper so
 * GcmBroadcastReceiver runs. It then takes the service intent that was started and runs
 * GCMNotificationIntentService.onHandleIntent on it, checking the wake lock before and after.
 * Pictures come from a local HttpServer shared by the class, whose widths (8 for the icon, 40 for
 * the picture) show which image landed where. posted reads the shadow NotificationManager. The
 * tests cover the custom text, big-picture and custom-layout kinds, a missing message, and
 * unreachable images.
 */
package com.melbera.boysphotoeditor.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbera.boysphotoeditor.Activity.BackActivity;
import com.melbera.boysphotoeditor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {
    /**
     * The context is read per test instance, while the server and its base URL are static and live
     * for the whole class.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private static HttpServer server;
    private static String base;

    /** Serves /icon.png (8x8) and /picture.png (40x20) on this machine; anything else is 404. */
    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the system choose a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any other path gives a null image, which becomes a 404 with no body. The tests rely
            // on this for missing.png, missing-icon.png and picture.gif.
            BufferedImage image = path.equals("/icon.png") ? new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
                    : path.equals("/picture.png") ? new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB) : null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (image != null) ImageIO.write(image, "png", body);
            // Android reads a picture of any type as a stream; the JVM would turn image/* into AWT objects.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of -1 tells HttpServer there is no body. For a 404, writeTo then writes
            // nothing.
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : body.size());
            body.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Broadcasts a push message; the receiver must start the service under a wake lock, which the
     * service releases when done. Returns what the service posted.
     */
    private Notification push(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read as key/value pairs. An odd count would throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // The broadcast has an action but no target class. The next lines assert that the receiver
        // turned it into a start of GCMNotificationIntentService.
        context.sendBroadcast(message);
        // Broadcast delivery is queued on the main looper; idling it runs onReceive before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf((Application) context).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), work.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // onHandleIntent is called directly on the test thread, so the notification is already
        // posted when it returns.
        Robolectric.setupService(GCMNotificationIntentService.class).onHandleIntent(work);
        // A released lock shows the service finished with the wakeful intent it was given.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return posted();
    }

    /** A message that is not custom, with a link to open: its image_url picks the notification's kind. */
    private Notification pushLinked(String imageUrl, String iconUrl) {
        return push("isCustom", "false", "message", "New frames", "app_name", "Frames",
                "image_url", imageUrl, "icon", iconUrl, "play_link", "market://details?id=x");
    }

    private Notification posted() {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first notification is returned, which holds because each test posts at most
        // one. A null return means nothing was posted.
        return all.isEmpty() ? null : all.get(0);
    }

    private static Intent tapTarget(Notification notification) {
        // The saved intent inside contentIntent is what tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Bitmap largeIcon(Notification notification) {
        // Null when there is no large icon, so the unreachable-icon test can assert that it was
        // left out.
        return notification.getLargeIcon() == null ? null : ((BitmapDrawable) notification.getLargeIcon().loadDrawable(context)).getBitmap();
    }

    @Test
    public void customTextMessageOpensBackActivity() {
        // With isCustom true, the message becomes big text and the tap opens BackActivity flagged
        // fromNotification.
        Notification notification = push("isCustom", "true", "message", "New frames");
        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(BackActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
        assertTrue(tapTarget(notification).getBooleanExtra("fromNotification", false));
    }

    @Test
    public void pngMessageShowsBigPictureAndOpensPlayLink() {
        Notification notification = pushLinked(base + "/picture.png", base + "/icon.png");
        assertEquals("Frames", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(40, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(8, largeIcon(notification).getWidth());
        assertEquals("market://details?id=x", tapTarget(notification).getDataString());
    }

    @Test
    public void otherMessageShowsCustomLayout() {
        // picture.gif gets a 404 here, yet the custom layout with the 8-wide icon is expected.
        // This shows the .png suffix of image_url, not the download, picks the big-picture kind.
        Notification notification = pushLinked(base + "/picture.gif", base + "/icon.png");
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Frames", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("New frames", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertEquals(8, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap().getWidth());
        assertEquals("market://details?id=x", tapTarget(notification).getDataString());
    }

    @Test
    public void messageWithoutCustomFlagIsLinked() {
        // Leaving out isCustom is expected to behave like false: the 40-wide picture is shown.
        Notification notification = push("message", "New frames", "image_url", base + "/picture.png", "play_link", "market://details?id=x");
        assertEquals(40, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
    }

    @Test
    public void noMessageNoNotification() {
        // Without a message nothing is posted, even when a reachable picture is given.
        assertNull(push("isCustom", "true"));
        assertNull(push("isCustom", "false", "image_url", base + "/picture.png"));
        // An intent with empty extras goes straight to the service, bypassing the receiver, and
        // must post nothing.
        Robolectric.setupService(GCMNotificationIntentService.class).onHandleIntent(new Intent().putExtras(new Bundle()));
        assertNull(posted());
    }

    @Test
    public void unreachablePicturesAreLeftOut() {
        // Both URLs give 404, yet a notification is still posted, with the message as summary text
        // and no images.
        Notification notification = pushLinked(base + "/missing.png", base + "/missing-icon.png");
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNull(largeIcon(notification));
        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }
}
