/*
 * Static helpers for reading a public key from an X.509 certificate, checking an RSA SHA-256
 * signature against a message, and hashing text to a SHA-256 hex string.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.util.Base64;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.inject.Singleton;

@Singleton
final class CryptoUtils {
    /**
     * The stream must hold a certificate in DER or PEM form. It is read but not closed here, so
     * the caller keeps ownership of it.
     */
    static PublicKey loadPublicKey(InputStream keyStream) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate cert = cf.generateCertificate(keyStream);
        return cert.getPublicKey();
    }

    static boolean verifySignature(PublicKey publicKey, String base64Signature, String message)
            throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(publicKey);
        // The message bytes come from the platform default charset, so the signer must have
        // encoded the text the same way.
        sig.update(message.getBytes());
        // Returns false for a signature that does not match. A malformed Base64 string makes
        // decode throw IllegalArgumentException instead.
        return sig.verify(Base64.decode(base64Signature, Base64.DEFAULT));
    }

    /**
     * The SHA-256 digest of the UTF-8 bytes is returned as hex, through
     * CommandExecutors.toHexString.
     */
    static String sha256Hex(String data)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The digest is always 32 bytes, whatever the length of the input text.
        md.update(data.getBytes("UTF-8"));
        return CommandExecutors.toHexString(md.digest());
    }
}
