/*
 * Robolectric tests of the sticker screen. Each test reaches the screen as the app does: by
 * replaying the intent that BackActivity starts. They check the full-screen flag, the four-sticker
 * grid, and that Done cancels while Back is ignored. They also check that a tapped cell returns
 * its drawable id under EXTRA_STICKER, and that the menu button and a drawer item open and close
 * the drawer. Drawer checks go through settle, because its slide advances only when the clock and
 * scroller are stepped.
 */
package com.melbera.boysphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.melbera.boysphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddStickerActivityTest {
    /** The sticker screen as the app opens it: from BackActivity. */
    private static AddStickerActivity open() {
        BackActivity back = Robolectric.setupActivity(BackActivity.class);
        // Building from the intent BackActivity started, not a bare one, keeps any extras it set.
        // setup runs the lifecycle through resume and lays the views out, so the grid's children
        // exist for the tap test.
        return Robolectric.buildActivity(AddStickerActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
    }

    @Test
    public void opensFullScreenWithStickerGridAndDrawer() {
        AddStickerActivity screen = open();
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(screen.findViewById(R.id.iv_Done));
        assertNotNull(screen.findViewById(R.id.nav_view));
        GridView grid = screen.findViewById(R.id.gridStickerList);
        // Four stickers are expected. Position 1 is the second cell, so its view must have been
        // created from sticker_2.
        assertEquals(4, grid.getAdapter().getCount());
        ImageView second = (ImageView) grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.sticker_2, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void doneClosesWithoutResultAndBackDoesNothing() {
        AddStickerActivity screen = open();
        // Back is expected to be swallowed: the screen stays unfinished, leaving Done as the only
        // way out.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_Done).performClick();
        assertTrue(screen.isFinishing());
        // Done sets no result, so the default RESULT_CANCELED is what the caller sees.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void tappedStickerIsReturned() {
        // Cells 0 and 3 cover both ends of the grid. Each pass opens a fresh screen because the
        // previous one is already finishing.
        for (int position : new int[]{0, 3}) {
            AddStickerActivity screen = open();
            GridView grid = screen.findViewById(R.id.gridStickerList);
            View item = grid.getChildAt(position);
            grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // Position 0 maps to sticker_1 and position 3 to sticker_4. A missing extra would read
            // as 0 and fail.
            int expected = position == 0 ? R.drawable.sticker_1 : R.drawable.sticker_4;
            assertEquals(expected, shadowOf(screen).getResultIntent().getIntExtra(AddStickerActivity.EXTRA_STICKER, 0));
        }
    }

    @Test
    public void drawerButtonOpensDrawerAndItemClosesIt() {
        AddStickerActivity screen = open();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The click only starts the slide, so isDrawerOpen is checked after settle.
        screen.findViewById(R.id.iv_Drawer_Open).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_stickers, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides over frames that nothing draws here: step the clock and its scroller. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps give about 960 ms of frames. computeScroll after each step moves the
        // drawer, since nothing draws here to drive it.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
