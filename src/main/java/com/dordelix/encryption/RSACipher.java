/*
 * Encrypts text with an RSA public key that ClientSettings holds as XML with Base64 Modulus and
 * Exponent elements. encrypt rebuilds that key on every call through getPublicKeyFromString. It
 * then encrypts the UTF-8 bytes with PKCS#1 v1.5 padding and returns unwrapped Base64.
 * getPrivateKeyFromString builds a CRT private key from XML that also has P, Q, DP, DQ, InverseQ
 * and D elements.
 */
package com.dordelix.encryption;

import android.util.Base64;

import com.dordelix.utils.ClientSettings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.w3c.dom.Element;

public class RSACipher  {

    /**
     * params[0] must be a String and any further arguments are ignored. With PKCS#1 v1.5 padding
     * the input may be at most the key size minus 11 bytes, for example 245 bytes for a 2048-bit
     * key, or doFinal throws.
     */
    public  String encrypt(Object ... params) throws Exception {

        String ret = null;
        String text = (String)params[0];
        Cipher cipher;

        cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        // The key is parsed from settings on every call, so a changed setting takes effect on the
        // next encrypt.
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromString(ClientSettings.getInstance().getVisionPublic()));

        byte[] encryptedBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The ciphertext is as long as the modulus. For example, 256 bytes give 344 Base64
        // characters on one line, since NO_WRAP adds no newlines.
        ret = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));

        return ret;
    }

    private  PublicKey getPublicKeyFromString(String key) throws Exception {

        PublicKey ret =  null;

        XMLParser parser = new XMLParser();

        Element e = parser.getDomElement(key).getDocumentElement();

        // XML parsing and Base64 errors happen outside the try below, so they propagate to the
        // caller as exceptions.
        byte[] modulusBytes = Base64.decode(parser.getValue(e, "Modulus"),Base64.DEFAULT);
        byte[] exponentBytes = Base64.decode(parser.getValue(e, "Exponent"),Base64.DEFAULT);

        // Signum 1 reads the bytes as an unsigned big-endian number, so a leading 0xFF gives 255
        // rather than -1.
        BigInteger modulus = new BigInteger(1, modulusBytes);
        BigInteger exponent = new BigInteger(1, exponentBytes);

        RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(modulus, exponent);

        KeyFactory fact;
        // A failure while generating the key is printed and turned into a null return instead of
        // an exception.
        try {
            fact = KeyFactory.getInstance("RSA");
            ret = fact.generatePublic(rsaPubKey);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return ret;
    }

    private  PrivateKey getPrivateKeyFromString(String key) {

        PrivateKey ret =  null;

        XMLParser parser = new XMLParser();

        Element e = parser.getDomElement(key).getDocumentElement();

        byte[] modulusBytes = Base64.decode(parser.getValue(e, "Modulus"),Base64.DEFAULT);
        byte[] exponentBytes = Base64.decode(parser.getValue(e, "Exponent"),Base64.DEFAULT);

        byte[] pBytes = Base64.decode(parser.getValue(e, "P"),Base64.DEFAULT);
        byte[] qBytes = Base64.decode(parser.getValue(e, "Q"),Base64.DEFAULT);
        byte[] dpBytes = Base64.decode(parser.getValue(e, "DP"),Base64.DEFAULT);
        byte[] dqBytes = Base64.decode(parser.getValue(e, "DQ"),Base64.DEFAULT);
        byte[] inverseQBytes = Base64.decode(parser.getValue(e, "InverseQ"),Base64.DEFAULT);
        byte[] dBytes = Base64.decode(parser.getValue(e, "D"),Base64.DEFAULT);

        BigInteger modulus = new BigInteger(1, modulusBytes);
        BigInteger exponent = new BigInteger(1, exponentBytes);

        BigInteger p = new BigInteger(1, pBytes);
        BigInteger q = new BigInteger(1, qBytes);
        BigInteger dp = new BigInteger(1, dpBytes);
        BigInteger dq = new BigInteger(1, dqBytes);
        BigInteger inverseq = new BigInteger(1, inverseQBytes);
        BigInteger d = new BigInteger(1, dBytes);

        // The spec's argument order maps the XML names: Exponent is the public exponent, D the
        // private one, DP and DQ the prime exponents, and InverseQ the CRT coefficient.
        RSAPrivateCrtKeySpec rsaPrivKey = new RSAPrivateCrtKeySpec(modulus, exponent, d, p, q, dp, dq, inverseq);

        KeyFactory fact;
        try {
            fact = KeyFactory.getInstance("RSA");
            ret = fact.generatePrivate(rsaPrivKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return ret;
    }
}
