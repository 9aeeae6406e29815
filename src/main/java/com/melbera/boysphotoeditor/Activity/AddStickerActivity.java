/*
 * A full-screen picker that shows a fixed set of sticker drawables in a grid and hands the chosen
 * drawable id back to the activity that started it. Tapping a sticker sets RESULT_OK with the id
 * under EXTRA_STICKER and finishes. The done button finishes without setting a result. A button
 * opens a navigation drawer, and picking any drawer item only closes it again. The back key is
 * ignored, so the done button or a sticker tap are the only ways out.
 */
package com.melbera.boysphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melbera.boysphotoeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AddStickerActivity extends AppCompatActivity {
    /**
     * Doubles as the result extra key and as the single map key the grid adapter binds from.
     */
    public static final String EXTRA_STICKER = "sticker";
    /**
     * Grid positions index this array directly, since initStickerGrid adds one row per entry in
     * this same order.
     */
    static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4};
    private TextView textView;
    private RelativeLayout drawerOpenButton;
    private DrawerLayout drawerLayout;
    private ImageView doneButton;
    private GridView stickerGrid;

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED and
     * no sticker extra.
     */
    class DoneClickListener implements View.OnClickListener {
        public void onClick(View v) {
            AddStickerActivity.this.finish();
        }
    }

    /**
     * Returns the tapped sticker's drawable id to the caller and closes the screen.
     */
    class StickerGridListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Position 2, for example, returns R.drawable.sticker_3; the index is always in range
            // because the adapter has exactly STICKERS.length rows.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_STICKER, STICKERS[position]));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_sticker);
        doneButton = findViewById(R.id.iv_Done);
        doneButton.setOnClickListener(new DoneClickListener());
        stickerGrid = findViewById(R.id.gridStickerList);
        initStickerGrid();
        stickerGrid.setOnItemClickListener(new StickerGridListener());
        drawerOpenButton = findViewById(R.id.iv_Drawer_Open);
        drawerOpenButton.setOnClickListener(new DrawerOpenListener());
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list lets drawer icons keep their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                onDrawerItemSelected(item);
                // Returning false means NavigationView does not mark the tapped item as selected;
                // the true from onDrawerItemSelected is discarded.
                return false;
            }
        });
    }

    /**
     * An empty override without super swallows the back key entirely.
     */
    public void onBackPressed() {
    }

    /**
     * Each sticker becomes a one-entry map whose Integer value SimpleAdapter passes to
     * setImageResource on iv_Sticker, so four stickers give four image cells.
     */
    private void initStickerGrid() {
        List<Map<String, Integer>> items = new ArrayList<>();
        for (int sticker : STICKERS) {
            items.add(Collections.singletonMap(EXTRA_STICKER, sticker));
        }
        stickerGrid.setAdapter(new SimpleAdapter(this, items, R.layout.item_sticker,
                new String[]{EXTRA_STICKER}, new int[]{R.id.iv_Sticker}));
    }

    /**
     * The drawer closes for every item and the item counts as handled.
     */
    public boolean onDrawerItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // The return value is only read by callers that use it; the drawer listener above ignores
        // it.
        return true;
    }

    class DrawerOpenListener implements View.OnClickListener {
        public void onClick(View v) {
            // Opens the drawer anchored to the left edge, the same side that GravityCompat.START
            // closes in left-to-right layouts.
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
