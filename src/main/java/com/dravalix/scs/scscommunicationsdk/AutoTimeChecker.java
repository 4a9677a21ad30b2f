/*
 * Tells whether the device sets both its clock and its time zone automatically, by reading two
 * global Android settings through a context that is held only weakly.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.content.Context;
import android.provider.Settings;

import java.lang.ref.WeakReference;

final class AutoTimeChecker {
    /**
     * Weak so that the checker does not keep an activity or other context alive.
     */
    private final WeakReference<Context> contextRef;

    AutoTimeChecker(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private boolean isAutoTimeZoneEnabled() {
        try {
            // Only a stored value of 1 counts as on; a missing setting throws
            // SettingNotFoundException, which is read as off.
            return Settings.Global.getInt(contextRef.get().getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    private boolean isAutoTimeEnabled() {
        try {
            return Settings.Global.getInt(contextRef.get().getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    final boolean isAutomaticTimeEnabled() {
        // Short-circuits: when automatic time is off, the time zone setting is never read.
        return isAutoTimeEnabled() && isAutoTimeZoneEnabled();
    }
}
