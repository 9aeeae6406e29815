package com.melbera.boysphotoeditor.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbera.boysphotoeditor.R;

/**
 * Screen with a done button, a sticker grid and a navigation drawer.
 */
public class AddStickerActivity extends AppCompatActivity {
    private TextView textView;
    private RelativeLayout drawerOpenButton;
    private DrawerLayout drawerLayout;
    private ImageView doneButton;
    private GridView stickerGrid;

    /**
     * Finishing the activity closes the sticker screen without returning a result.
     */
    class DoneClickListener implements View.OnClickListener {
        public void onClick(View v) {
            AddStickerActivity.this.finish();
        }
    }

    // The screen setup below belongs to this listener, not to the activity,
    // so the framework never calls these methods.
    class StickerGridListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {}

        protected void onCreate(Bundle savedInstanceState) {
            // Passing the same value as flags and mask sets that bit and leaves all other window
            // flags as they were.
            getWindow().setFlags(1024, 1024);
            setContentView(R.layout.activity_add_sticker);
            doneButton = (ImageView) findViewById(R.id.iv_Done);
            doneButton.setOnClickListener(new DoneClickListener());
            stickerGrid = (GridView) findViewById(R.id.gridStickerList);
            initStickerGrid();
            stickerGrid.setOnItemClickListener(new StickerGridListener());
            drawerOpenButton = (RelativeLayout) findViewById(R.id.iv_Drawer_Open);
            drawerOpenButton.setOnClickListener(new DrawerOpenListener());
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // A null tint list shows the menu icons in their own colours instead of one tint.
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Returning false means the tapped item is not shown as selected.
                    return false;
                }
            });
        }

        public void onBackPressed() {
        }

        private void initStickerGrid() {
        }

        /**
         * The item id is read but not acted on; the drawer closes for every item and the item
         * counts as handled.
         */
        public boolean onDrawerItemSelected(MenuItem item) {
            item.getItemId();
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            return true;
        }

        class DrawerOpenListener implements View.OnClickListener {
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }
}
