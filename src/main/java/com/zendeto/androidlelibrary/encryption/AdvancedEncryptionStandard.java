/*
 * Encrypts and decrypts Base64 text with an AES cipher whose transformation name comes from a
 * string resource. encrypt, decryptWithKey and the two-argument decrypt all derive the key from
 * the same resource string, so text from encrypt round-trips through either of those decrypt
 * methods. The one-argument decrypt takes its key from the native library instead. Each call
 * builds a new Cipher, so an instance keeps no cipher state between calls.
 */
package com.zendeto.androidlelibrary.encryption;

import android.content.Context;
import android.util.Base64;

import com.zendeto.androidlelibrary.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.Charsets;

public class AdvancedEncryptionStandard {
    private static final String TAG = "AdvancedEncryptionStand";

    private native byte[] getSecureKey();
    private native String getSDKSecureKey();

    private final Context context;

    public AdvancedEncryptionStandard(Context context) {
        this.context = context;
    }

    public String encrypt(String plainText) throws Exception {
        // The key is the UTF-8 bytes of the resource string, so its byte length must be a valid
        // AES key length or cipher init throws.
        SecretKeySpec key = new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).
                getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance(context.getString(R.string.parseing));
        // A new zero-filled 16-byte IV is created on each call, which lets the decrypt methods
        // rebuild the same IV without storing it next to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        byte[] cipherText = cipher.doFinal(plainText.getBytes(Charsets.UTF_8));
        // Base64.DEFAULT wraps long output across lines.
        return new String(Base64.encode(cipherText, Base64.DEFAULT));
    }

    public String decrypt(String encodedText) throws Exception {
        byte[] decodedBytes = Base64.decode(encodedText, Base64.DEFAULT);
        byte[] message = Arrays.copyOfRange(decodedBytes, 0, decodedBytes.length);
        Cipher decipher = Cipher.getInstance(context.getString(R.string.parseing));
        // The key here comes from native code, so this method only reverses text that was
        // encrypted under that key, not output from encrypt.
        decipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getSDKSecureKey().getBytes(Charsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        byte[] plainText = decipher.doFinal(message);
        return new String(plainText, Charsets.UTF_8);
    }

    public String decrypt(Context context, String encodedText) throws Exception {
        byte[] decodedBytes = Base64.decode(encodedText, Base64.DEFAULT);
        byte[] message = Arrays.copyOfRange(decodedBytes, 0, decodedBytes.length);
        Cipher decipher = Cipher.getInstance(context.getString(R.string.parseing));
        decipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).
                getBytes(Charsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        byte[] plainText = decipher.doFinal(message);
        return new String(plainText, Charsets.UTF_8);
    }

    public String decryptWithKey(String encodedText) throws Exception {
        byte[] decodedBytes = Base64.decode(encodedText, Base64.DEFAULT);
        byte[] message = Arrays.copyOfRange(decodedBytes, 0, decodedBytes.length);
        Cipher decipher = Cipher.getInstance(context.getString(R.string.parseing));
        decipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(context.getResources().getString(R.string.parse_application_id).
                getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        byte[] plainText = decipher.doFinal(message);
        return new String(plainText, Charsets.UTF_8);
    }

    static {
        // Runs once when the class is initialised, before any instance exists, so the native
        // methods are bound before use. A missing library makes class loading fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }
}
