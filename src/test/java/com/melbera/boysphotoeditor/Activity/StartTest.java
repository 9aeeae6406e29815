/*
 * Resolves the package's launcher intent and builds the activity it names. It follows the single
 * activity that entry starts, then prints that screen's tree of identified views before asserting
 * it is AddStickerActivity. start turns any explicit intent into a set-up activity by loading its
 * component's class, and print walks views depth first.
 */
package com.melbera.boysphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a tap on its icon does, from the manifest's launcher entry, and prints the
 * screen it reaches. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherEntryOpensStickerScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declared no launcher entry, this intent would be null and start would
        // throw a NullPointerException.
        Activity entry = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The entry must finish itself; otherwise it would remain under the screen it opened.
        assertTrue(entry.isFinishing());
        Activity screen = start(shadowOf(entry).getNextStartedActivity());
        System.out.println("Started " + entry.getLocalClassName() + ", reached " + screen.getLocalClassName() + ":");
        print(screen.findViewById(android.R.id.content), "  ");
        assertEquals(AddStickerActivity.class, screen.getClass());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component names a class that is not an
        // Activity. The intent is passed on so the activity sees its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views without an id print nothing but are still descended into. Indentation grows only
        // for printed views, so an unnamed container adds no level.
        if (view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
                    + (view.isShown() ? "" : " (hidden)"));
            indent += "  ";
        }
        // The instanceof test is in the loop condition, so leaf views run zero iterations without
        // a separate check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
