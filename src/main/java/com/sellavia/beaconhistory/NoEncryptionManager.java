/*
 * Implements EncryptionManager without encryption: decryptData passes bytes through, and signData
 * packs a plain 16-byte little-endian message. The user id comes from a random int stored in a
 * four-byte file under the files directory of HistoryManager.lastCtx. That file is created on the
 * first call and then cached in a static field.
 */
package com.sellavia.beaconhistory;

import com.zaldaro.utils.EncryptionManager;
import com.zaldaro.utils.EncryptionManagerException;
import com.zaldaro.utils.KeyValidCheck;
import com.zaldaro.utils.SyosDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

class NoEncryptionManager implements EncryptionManager {
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Shared by all instances; 0 means not loaded yet, so loading is retried on later calls after
     * a failure.
     */
    private static long sID = 0;

    @Override
    public byte[] signData(SyosDescriptor syosDescriptor, byte[] bytes) throws EncryptionManagerException {
        // Inputs shorter than 8 bytes are rejected, and only the first 8 are copied.
        if(bytes.length < 8)
            throw new EncryptionManagerException(String.format("Bad data length - %d", bytes.length));

        ByteBuffer message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        message.put(bytes, 0, 8);
        // Layout is bytes 0–7 from the input, 8–11 the user id as an int, and 12–15 a fresh random
        // int.
        message.putInt((int)getUserId());
        message.putInt(ThreadLocalRandom.current().nextInt());

        return message.array();
    }

    private long readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int)f.length()];
        f.readFully(bytes);
        f.close();

        // Uses ByteBuffer's default big-endian order, matching the default order the writer uses
        // for putInt.
        return ByteBuffer.wrap(bytes).getInt();
    }

    private void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        Random generator = new Random();
        int userID = generator.nextInt();

        out.write(ByteBuffer.allocate(4).putInt(userID).array());
        out.close();
    }

    @Override
    public synchronized long getUserId() {
        try {
            if(sID == 0) {
                File installation = new File(HistoryManager.lastCtx.getFilesDir(), INSTALLATION);
                try {
                    if(!installation.exists())
                        writeInstallationFile(installation);

                    sID = readInstallationFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return sID;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public byte[] decryptData(SyosDescriptor syosDescriptor, byte[] bytes, KeyValidCheck keyValidCheck) throws EncryptionManagerException {
        // Returns the same array it was given.
        return bytes;
    }
}
