/*
 * Starts AddStickerActivity without asking for a result, then calls finish, so Back from the
 * sticker screen finds nothing of this activity beneath it.
 */
package com.melbera.boysphotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's entry, and the screen a text notification opens: it opens the sticker screen and
 * finishes.
 */
public class BackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AddStickerActivity.class));
        finish();
    }
}
