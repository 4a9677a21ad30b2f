package com.torneren.thirdpartysdk.wellington;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCSUtilsTest {

    /**
     * The app's start: without the signed settings the SDK refuses, and SCSUtils hands back null
     * instead of crashing.
     */
    @Test
    public void startWithoutSignedSettingsGivesNullWithoutCrash() {
        assertNull(SCSUtils.getInstance(RuntimeEnvironment.getApplication()));
    }
}
