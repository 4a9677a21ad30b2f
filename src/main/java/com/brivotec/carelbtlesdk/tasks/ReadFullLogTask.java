/*
 * Background task whose work step does nothing and returns null.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.os.AsyncTask;

public class ReadFullLogTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
