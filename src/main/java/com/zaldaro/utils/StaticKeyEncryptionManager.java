/*
 * Holds one key per namespace ID and uses it both to decrypt frame blocks and to sign tokens.
 * decryptData and signData look up the key by the descriptor's namespace and throw for an unknown
 * one; decrypted results are returned only when the caller's validity check accepts them. signData
 * embeds the value of getUserId in each signed message.
 */
package com.zaldaro.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Abstract encryption manager with a list of precomputed static namespace keys
 */
public abstract class StaticKeyEncryptionManager implements EncryptionManager
{

    /**
     * Per instance, so each manager keeps its own key map, and the map constructor sets it for
     * that instance only.
     */
    private Map<String, byte[]> namespaceKeys = new HashMap<>();

    public StaticKeyEncryptionManager(String namespaceId, byte[] key)
    {
        setKey(namespaceId, key);
    }

    public StaticKeyEncryptionManager(Map<String, byte[]> namespaceKeys)
    {
        // Stores the caller's map itself rather than a copy, so later setKey calls write into it
        // and the caller's own changes are seen here.
        this.namespaceKeys = namespaceKeys;
    }

    public void setKey(String namespaceId, byte[] key)
    {
        namespaceKeys.put(namespaceId, key);
    }

    @Override
    public byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck validCheck) throws EncryptionManagerException
    {
        if (!namespaceKeys.containsKey(descriptor.getNamespaceId()))
        {
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }

        byte[] decData = Util.decryptData(data, namespaceKeys.get(descriptor.getNamespaceId()));
        // A rejected result gives null, not an exception; NodeFrameParser's check rejects on a CRC
        // mismatch, as happens with a wrong key.
        if (validCheck.checkValidity(decData))
        {
            return decData;
        }
        else
        {
            return null;
        }
    }

    @Override
    public byte[] signData(SyosDescriptor descriptor, byte[] token) throws EncryptionManagerException
    {
        if (!namespaceKeys.containsKey(descriptor.getNamespaceId()))
        {
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }
        byte[] key = namespaceKeys.get(descriptor.getNamespaceId());

        // Runs after the key lookup, so an unknown namespace is reported before a short token;
        // bytes past the eighth are ignored.
        if (token.length < 8)
        {
            throw new EncryptionManagerException(String.format("Bad data length - %d", token.length));
        }

        // Little-endian 16-byte block: token bytes 0-7, then the user ID cast to int, then a
        // random int, so signing the same token twice gives different output.
        byte[] message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .put(token, 0, 8)
                .putInt((int) getUserId())
                .putInt(ThreadLocalRandom.current().nextInt())
                .array();

        return Util.encryptData(message, key);
    }
}
