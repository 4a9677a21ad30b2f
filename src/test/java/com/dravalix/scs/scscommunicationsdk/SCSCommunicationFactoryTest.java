/*
 * Checks that SCSCommunicationFactory.create refuses to build the SDK when no signed settings are
 * present, reading the outcome from the SCSException code. It runs under Robolectric with a plain
 * Application, which ships no settings file.
 */
package com.dravalix.scs.scscommunicationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCSCommunicationFactoryTest {

    /**
     * Returns the code of the SCSException that create throws, and fails the test if create
     * returns normally.
     */
    private static int codeOfCreate(String sdkKey) {
        try {
            SCSCommunicationFactory.create(RuntimeEnvironment.getApplication(), sdkKey, System.currentTimeMillis());
        } catch (SCSException e) {
            return e.getExceptionCode();
        }
        fail("the SDK was created without signed settings");
        return 0;
    }

    @Test
    public void createWithoutSignedSettingsIsRefusedAsMissingSettings() {
        assertEquals(SCSException.MISSING_SETTINGS_FILE, codeOfCreate("YOUR_SCS_API_KEY"));
    }

    @Test
    public void createWithEmptyKeyIsRefusedAsSecurityError() {
        // An empty key yields SECURITY_EXCEPTION rather than the missing-settings code, so the key
        // is checked before the settings file is looked for.
        assertEquals(SCSException.SECURITY_EXCEPTION, codeOfCreate(""));
    }
}
