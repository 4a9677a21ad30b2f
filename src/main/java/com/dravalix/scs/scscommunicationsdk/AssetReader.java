/*
 * Copies a whole asset file into memory in 4096-byte chunks, then decodes the bytes as UTF-8 text.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets.
 */
final class AssetReader {

    static String readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Writes only the count just read, so a short last chunk adds no stale buffer bytes.
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
