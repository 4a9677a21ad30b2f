/*
 * Checks the settings loading of CoolerClientBase in the order it rejects input: text that is not
 * signed JSON, well-formed settings with no certificate, the RSA signature check in CryptoUtils,
 * and refusing a bottler list with none enabled. Each case builds a fresh client from a Dagger
 * component over the Robolectric application, then reads the rejection from the SCSException code.
 */
package com.dravalix.scs.scscommunicationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsCheckTest {

    /**
     * Builds a client as an empty anonymous subclass of CoolerClientBase, wired by the Dagger
     * component built on the Robolectric application, with key "key" and 0 as its last argument.
     */
    private static CoolerClientBase client() throws SCSException {
        Context context = RuntimeEnvironment.getApplication();
        return new CoolerClientBase(context, DaggerCommunicationSDKComponent.builder()
                .communicationSDKModule(new CommunicationSDKModule(context)).build(), "key", 0) {
        };
    }

    /**
     * Returns the exception code that loadSettings throws for the given text, and fails the test
     * if the text is accepted.
     */
    private static int codeOfLoad(String settings) throws SCSException {
        try {
            client().loadSettings(settings, "key");
        } catch (SCSException e) {
            return e.getExceptionCode();
        }
        fail("the settings were accepted");
        return 0;
    }

    @Test
    public void settingsThatAreNotSignedJsonAreRefused() throws Exception {
        assertEquals(SCSException.INVALID_SETTINGS_FILE, codeOfLoad("not settings"));
        // JSON that holds only a checksum is rejected with the same code as plain text, so a
        // missing field counts as a format error.
        assertEquals(SCSException.INVALID_SETTINGS_FILE, codeOfLoad("{\"checksum\":\"x\"}"));
    }

    @Test
    public void wellFormedSettingsWithoutTheCertificateAreRefused() throws Exception {
        // The bottlers field holds the Base64 of an empty JSON array, so all three fields parse.
        // Loading then gets past the format checks and stops at the certificate that the
        // Robolectric app lacks.
        String bottlers = Base64.encodeToString("[]".getBytes("UTF-8"), Base64.NO_WRAP);
        assertEquals(SCSException.MISSING_CERTIFICATE_FILE, codeOfLoad(
                "{\"checksum\":\"AAAA\",\"encryptedSDKKey\":\"AAAA\",\"bottlers\":\"" + bottlers + "\"}"));
    }

    @Test
    public void signatureHoldsOnlyForTheSignedText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("sdk key".getBytes());
        // Base64.DEFAULT inserts line breaks into the signature text, so verifySignature must
        // accept that encoding.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(CryptoUtils.verifySignature(pair.getPublic(), signature, "sdk key"));
        // The same signature must fail against different text, so the check covers the content and
        // not only the key.
        assertFalse(CryptoUtils.verifySignature(pair.getPublic(), signature, "another key"));
    }

    @Test
    public void disablingEveryBottlerIsRefused() throws Exception {
        SCSBottler bottler = new BottlerImpl(1, "Bottler", Collections.<String>emptyList(),
                Collections.<SCSBottlerParameter>emptyList(), Collections.<String>emptyList());
        // A list whose only bottler is disabled must be rejected with NO_BOTTLERS_ENABLED.
        bottler.setBottlerEnabled(false);
        try {
            client().updateBottlersEnabledStatus(Collections.singletonList(bottler));
            fail("a list with no enabled bottler was accepted");
        } catch (SCSException e) {
            assertEquals(SCSException.NO_BOTTLERS_ENABLED, e.getExceptionCode());
        }
    }
}
