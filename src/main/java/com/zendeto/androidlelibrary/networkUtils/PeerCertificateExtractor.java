/*
 * Reads one X.509 certificate from the stream, takes its encoded public key, hashes it with
 * SHA-256 and returns the Base64 digest prefixed with "sha256/", the string form of a public-key
 * pin. Any failure is printed and gives back an empty string, and the stream is closed whenever it
 * is non-null.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class PeerCertificateExtractor {



    public static String extract(InputStream certFile) {
        String peerPinningKey = "";
        try {

            CertificateFactory cf  = CertificateFactory.getInstance("X509");
            X509Certificate certificate = (X509Certificate)cf.generateCertificate(certFile);
            // Only the encoded public key is hashed, not the whole certificate.
            byte[] publicKey = certificate.getPublicKey().getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] publicKeyDigest = md.digest(publicKey);
            byte[] base64DataByte = {};

            // java.util.Base64 is only available from API 26; below that android.util.Base64 is used
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                base64DataByte = Base64.getEncoder().encode(publicKeyDigest);
            } else {
                // NO_WRAP keeps the output on one line, like the java.util encoder.
                base64DataByte = android.util.Base64.encode(publicKeyDigest, android.util.Base64.NO_WRAP);
            }
            peerPinningKey = "sha256/"+new String(base64DataByte);

        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            try {
                if(certFile != null){
                    certFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return peerPinningKey;
    }

}
