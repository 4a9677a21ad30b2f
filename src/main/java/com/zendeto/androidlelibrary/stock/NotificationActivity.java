package com.zendeto.androidlelibrary.stock;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Target activity for the DFU notification. It shows nothing.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Empty Activity opened when the notification is pressed; it finishes immediately.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate closes the activity before it is ever drawn.
        finish();
    }
}
