package com.zendeto.androidlelibrary.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Has no UI of its own, so tapping a DFU notification does not leave a screen open.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only serves as the notification target; closes right away
        finish();
	}
}
