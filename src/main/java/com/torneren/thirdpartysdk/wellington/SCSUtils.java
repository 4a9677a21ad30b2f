/*
 * Creates the cooler communication object through the SCS factory, logs the SDK version when the
 * factory returns one, and hands the result back. Callers get null if creation fails.
 */
package com.torneren.thirdpartysdk.wellington;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.dravalix.scs.scscommunicationsdk.SCSCommunication;
import com.dravalix.scs.scscommunicationsdk.SCSCommunicationFactory;
import com.dravalix.scs.scscommunicationsdk.SCSException;

/**
 * The type Scs utils.
 *
 * @Description : Class provides the SCSCommunication object for communication with coolers.
 */
public class SCSUtils {

    private static final String TAG = "SCSUtils";

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static synchronized SCSCommunication getInstance(Context context) {
        SCSCommunication scsCommunication = null;
        try {
            String apiKey = "YOUR_SCS_API_KEY";
            // The factory receives the application context, the API key and the current time in
            // milliseconds. Each call goes through the factory again rather than reusing a stored
            // field.
            scsCommunication = SCSCommunicationFactory.create(
                    context.getApplicationContext(),
                    apiKey,
                    System.currentTimeMillis()
            );

            // The null check stops the version lookup from throwing when the factory returns
            // nothing.
            if (scsCommunication != null)
                MyBugfender.Log.d(TAG,
                        "Wellington SDK Version : " + scsCommunication.getSCSVersionInfo());

        } catch (SCSException e) {
            e.printStackTrace();
        }
        // This stays null when SCSException is thrown, because the trace is only printed. Callers
        // must check for null before use.
        return scsCommunication;
    }

}
