package com.dordelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import bugfender.sdk.MyLog;

import com.dordelix.sdk.model.HttpModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * File, stream, network and HTTP helpers shared by the module.
 */
public class Utils {

    public static final int ENCRYPTED = 1;
    public static String LogFolder = "DORDELIX";

    private static final String TAG = "Utils";

    /* Save Member Data */
    public static synchronized boolean WriteString(String FilePath, String Text) {
        boolean result = false;
        try {
            File myfile = new File(FilePath);
            try (FileOutputStream fOut = new FileOutputStream(myfile);
                 OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
                myOutWriter.write(Text);
                myOutWriter.flush();
            }
            result = true;
            MyLog.Log.d(TAG, "File Store Successfully.", 4);
        } catch (Exception ex) {
            MyLog.Log.e(TAG, ex);
        }
        return result;
    }

    /**
     * Read string value from given stream
     *
     * @param streamToRead a stream to read
     * @return string value
     */
    public static String readStringFromStream(InputStream streamToRead) throws IOException {
        StringBuilder result = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(streamToRead, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(inputStreamReader);

            String line;
            try {
                while((line = br.readLine()) != null) {
                    result.append(line).append("\n");
                }
            } finally {
                try {
                    streamToRead.close();
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Format mac to MAC OS type
     * <br></br>
     * <br>DDAA31401719</br>
     * to
     * <br>DD:AA:31:40:17:19</br>
     *
     * @param macAddress a macAddress
     * @return macAddress with ':' between symbols
     */

    /* Format Mac Address */
    public static synchronized String getMacFormat(String macAddress) {
        StringBuilder builder = new StringBuilder(macAddress);
        // The bound grows with i because each inserted ':' lengthens the builder. For 12 chars, i
        // runs 2,5,8,11,14, giving five colons. Assumes an even-length input.
        for (int i = 2; i < macAddress.length() + i / 3; i += 2 + 1) {
            builder.insert(i, ':');
        }
        return builder.toString();
    }

    /**
     * @param Context  context of your application
     * @param assetLog full path to the asset file
     * @return String - text from asset file
     */
    public static String getTextFromAssets(Context Context, String assetLog) {
        if (Context != null && !TextUtils.isEmpty(assetLog)) {
            try {
                InputStream inputStream = Context.getAssets().open(assetLog);
                return readStringFromStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } return "";
    }


    /**
     * @param context context of your application
     * @return String path to module default logs folder
     */
    public static String getDefaultLogFolderPath(Context context) {
        // getExternalFilesDir may return null, which then becomes the text "null/DORDELIX".
        return context.getExternalFilesDir(null) + File.separator + LogFolder;
    }

    /**
     * @param context Context of your application
     * @return TRUE if network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            @SuppressWarnings("ConstantConditions") ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            return (activeNetwork != null && activeNetwork.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Terminates the application when the response is unauthorized (401).
     *
     * @param context  Context of your application
     * @param httpResp instance of HttpModel
     * @return httpResp
     */
    public static HttpModel getHttpModel(Context context, HttpModel httpResp) {
        if (context != null && httpResp != null) {
            if ((httpResp.getStatusCode() == 401)) {
                System.exit(0);
            }
        } return httpResp;
    }


}
