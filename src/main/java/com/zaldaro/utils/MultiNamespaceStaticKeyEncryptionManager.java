package com.zaldaro.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public abstract class MultiNamespaceStaticKeyEncryptionManager implements EncryptionManager {

    /**
     * Per instance, so each manager keeps its own key map, and the map constructor sets it for
     * that instance only.
     */
    private Map<String, byte[]> namespaceKeys = new HashMap<>();

    /**
     * @param namespaceId namespace id
     * @param key encryption key bytes
     */
    public MultiNamespaceStaticKeyEncryptionManager(String namespaceId, byte[] key) {
        setKey(namespaceId, key);
    }

    /**
     * @param namespaceKeys Map<String, byte[]> where key is the namespace id and value is corresponding key bytes
     */
    public MultiNamespaceStaticKeyEncryptionManager(Map<String, byte[]> namespaceKeys) {
        // Stores the caller's map itself, so later setKey calls write into the caller's map.
        this.namespaceKeys = namespaceKeys;
    }

    public void setKey(String namespaceId, byte[] keys) {
        namespaceKeys.put(namespaceId, keys);
    }

    @Override
    public byte[] decryptData(SyosDescriptor descriptor, byte[] data, KeyValidCheck validCheckMethod) throws EncryptionManagerException {
        if (!namespaceKeys.containsKey(descriptor.getNamespaceId())) {
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }
        byte[] decryptedData = Util.decryptData(data, namespaceKeys.get(descriptor.getNamespaceId()));

        // A failed check returns null instead of throwing, so callers must handle null.
        if (validCheckMethod.checkValidity(decryptedData)) {
            return decryptedData;
        }

        return null;
    }

    @Override
    public byte[] signData(SyosDescriptor descriptor, byte[] messageData) throws EncryptionManagerException {
        if (!namespaceKeys.containsKey(descriptor.getNamespaceId())) {
            throw new EncryptionManagerException(String.format("Unknown namespace - %s", descriptor.getNamespaceId()));
        }

        // Only the first 8 bytes are signed; any bytes after them are ignored.
        if (messageData.length < 8) {
            throw new EncryptionManagerException(String.format("Bad data length - %d", messageData.length));
        }

        // 16-byte block: 8 message bytes, the user id cut to 32 bits, then a random int, so
        // signing the same message twice gives different output.
        ByteBuffer buf = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(messageData, 0, 8);
        buf.putInt((int) getUserId());
        buf.putInt(ThreadLocalRandom.current().nextInt());

        byte[] key = namespaceKeys.get(descriptor.getNamespaceId());

        return Util.encryptData(buf.array(), key);
    }
}
