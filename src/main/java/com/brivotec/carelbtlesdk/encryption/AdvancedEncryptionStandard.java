/*
 * Encrypts a session key string with AES in CBC mode with PKCS5 padding, using a key read from an
 * app string resource, and returns the ciphertext as Base64 text.
 */
package com.brivotec.carelbtlesdk.encryption;

import android.content.Context;
import android.util.Base64;

import it.brivotec.carelbtlesdk.R;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.Charsets;

public class AdvancedEncryptionStandard {

    public  String encrypt(Context context, String session_key) throws Exception {

        Key generatedKey = null;

        String key = context.getResources().getString(R.string.enc_key);

        // The resource string's UTF-8 bytes are used directly as the key, so they must be 16, 24
        // or 32 bytes long or the init call throws.
        generatedKey = new SecretKeySpec(key.getBytes(Charsets.UTF_8), "AES");

        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // All-zero IV
        ecipher.init(Cipher.ENCRYPT_MODE, generatedKey, new IvParameterSpec(new byte[16]));

        byte[] enc = ecipher.doFinal(session_key.getBytes(Charsets.UTF_8));

        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline.
        String result = new String(Base64.encode(enc, Base64.DEFAULT));

        return result;
    }
}
