/*
 * Prepares and sends a gateway's ping-data file. It builds an upload URL from ClientSettings and
 * adds the access token, user name, Wi-Fi MAC and encryption flag as multipart string parts. It
 * attaches the file when one exists, then hands everything to
 * VHApiCallbackImpl.uploadThirdPartyDevicePingData. Exceptions during preparation are logged and
 * returned in an HttpModel that holds the URL.
 */
package com.dordelix.sdk.webservice;

import android.content.Context;

import bugfender.sdk.MyLog;

import com.dordelix.encryption.RSACipher;
import com.dordelix.sdk.model.HttpModel;
import com.dordelix.utils.AppInfoUtils;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.FileUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VHCommonApi {
    private static final String TAG = VHCommonApi.class.getSimpleName();

    /**
     * headers is sent as the query map and header as the multipart part map. header is filled in
     * place, so the caller's map gains four entries, and a null header map lands in the catch.
     */
    public HttpModel getUploadThirdPartyDeviceDataResponse(Context context, VHApiCallbackImpl vhApiCall, Map<String, String> headers, String filePath, Map<String, RequestBody> header, int isEncrypted, String gatewayMac) {
        HttpModel httpModel = new HttpModel();
        try {
            String url = ClientSettings.getInstance().getVisionUrl() + "controllers/DataUploadWellington.ashx?";

            httpModel.setUrl(url);

            // Both values are encrypted even when the plain ones are sent, so an RSACipher failure
            // aborts the upload whatever isEncrypted is.
            RSACipher rsaCipher = new RSACipher();

            String bdToken = rsaCipher.encrypt(ClientSettings.getInstance().getVisionAccess());
            String userName = rsaCipher.encrypt(ClientSettings.getInstance().getVisionUserName());

            // Only isEncrypted == 1 selects the ciphertext; any other value, such as 0 or 2, sends
            // the plain values. The number itself is also sent as the isEncrypted part.
            header.put("bdToken", vhApiCall.createStringPart(isEncrypted == 1 ? bdToken : ClientSettings.getInstance().getVisionAccess()));
            header.put("userName", vhApiCall.createStringPart(isEncrypted == 1 ? userName : ClientSettings.getInstance().getVisionUserName()));
            header.put("gwMAC", vhApiCall.createStringPart(AppInfoUtils.getWifiMacAddress(context)));
            header.put("isEncrypted", vhApiCall.createStringPart(String.valueOf(isEncrypted)));

            MultipartBody.Part multipart = null;

            // A null, empty or nonexistent path leaves multipart null.
            // uploadThirdPartyDevicePingData answers that with statusCode -1 and no network call.
            if (filePath != null && !filePath.isEmpty()) {
                File file = new File(filePath);

                if (file.exists()) {

                    MyLog.Log.d(TAG, gatewayMac + " L: " + file.length() + " F50: " + FileUtils.readFirst50CharFromFile(file));

                    multipart = vhApiCall.createFilePart("Data", MediaType.parse(Config.MEDIA_TYPE.TEXT_PLAIN), file);
                }
            }

            // url is passed only to be recorded in the result; the request goes to the interface's
            // fixed relative path.
            return vhApiCall.uploadThirdPartyDevicePingData(context, url, headers, header, multipart);
        } catch (Exception e) {
            MyLog.Log.e(TAG, e);
            httpModel.setException(e);
        }

        return httpModel;
    }

}
