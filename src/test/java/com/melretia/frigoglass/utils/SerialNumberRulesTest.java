/*
 * Calls the two serial validators in FGUtils directly, with no screen. The cooler check returns a
 * pair of an accepted flag and the form to store; the BT check reports a serial as wrong when it
 * is empty, null or not all digits. The plain Application config keeps the app's own startup out
 * of these tests.
 */
package com.melretia.frigoglass.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules a typed or scanned cooler SN and BT SN must meet before a screen moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialNumberRulesTest {

    @Test
    public void coolerSerialsOfEachMakerAreAcceptedInTheirStoredForm() {
        assertAccepted("INIOT00000009", "INIOT00000009");
        // Acceptance can rewrite the input: text before the recognised part is dropped and the
        // rest upper-cased, leading zeros are stripped, and a hyphen is removed, as these stored
        // forms show.
        assertAccepted("xxin1234567890", "IN1234567890");
        assertAccepted("RO1234", "RO1234");
        assertAccepted("A12345678901234", "A12345678901234");
        assertAccepted("000000000000012345", "12345");
        assertAccepted("ABC1234-123456789", "ABC1234123456789");
        assertAccepted("OM1234567890", "OM1234567890");
        assertAccepted("12345678", "12345678");
    }

    @Test
    public void coolerSerialsOfTheWrongShapeAreRefused() {
        // The refused cases are one digit short of an accepted shape, carry letters where digits
        // belong, match no shape, or are empty.
        assertFalse(FGUtils.isValidFrigoglass("INIOT0000009").first);
        assertFalse(FGUtils.isValidFrigoglass("IN123456789").first);
        assertFalse(FGUtils.isValidFrigoglass("ID12345678AB").first);
        assertFalse(FGUtils.isValidFrigoglass("COOLER").first);
        assertFalse(FGUtils.isValidFrigoglass("").first);
    }

    @Test
    public void btSerialMustBeDigitsOnly() {
        assertFalse(FGUtils.isWrongBTSN("00012014"));
        assertTrue(FGUtils.isWrongBTSN("0001201A"));
        assertTrue(FGUtils.isWrongBTSN(""));
        assertTrue(FGUtils.isWrongBTSN(null));
    }

    private static void assertAccepted(String read, String stored) {
        Pair<Boolean, String> result = FGUtils.isValidFrigoglass(read);
        // The read value is the assertion message, so a failure names the serial that broke.
        assertTrue(read, result.first);
        assertEquals(read, stored, result.second);
    }
}
