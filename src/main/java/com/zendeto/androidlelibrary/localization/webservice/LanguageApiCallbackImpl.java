/*
 * Performs the two network steps of localization with Retrofit's blocking execute, so calls must
 * run off the main thread. One is a POST that copies the status code and body text into an
 * HttpModel. The other is a GET that saves a downloaded file in a Language folder under the app's
 * external files directory and stores its absolute path in SPreferences. Exceptions never escape:
 * the request records the exception in its HttpModel, and the download returns false.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

public class LanguageApiCallbackImpl {

    private static final String TAG = LanguageApiCallbackImpl.class.getSimpleName();


    private ApiClient apiClient;

    public LanguageApiCallbackImpl(String baseURL, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseURL);
    }

    public HttpModel getLocalization(String apiURL, Map<String, String> params) {
        HttpModel responseModel = new HttpModel();
        responseModel.setUrl(apiURL);

        try {
            LanguageApiInterface apiInterface = apiClient.createService(LanguageApiInterface.class);
            Call<ResponseBody> localizationCall = apiInterface.getLanguage(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), params);

            Response<ResponseBody> response = localizationCall.execute();

            if (response != null) {
                responseModel.setStatusCode(response.code());
                if (response.body() != null) {
                    responseModel.setResponse(response.body().string());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            responseModel.setException(ex);
        }

        return responseModel;
    }

    public boolean downloadLocalizationFile(Context context, String filePath) {
        try {


            LanguageApiInterface apiInterface = apiClient.createService(LanguageApiInterface.class);
            Call<ResponseBody> downloadCall = apiInterface.downloadFile(filePath);

            Response<ResponseBody> response = downloadCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                byte[] body = response.body().bytes();
                File filePathToSave = null;
                FileOutputStream out = null;
                try {

                    // The file name is the text after the last slash, so "files/lang/en.json"
                    // gives "en.json"; with no slash, lastIndexOf returns -1 and the whole path is
                    // kept.
                    String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());


                    String rootDir = context.getExternalFilesDir(null) + File.separator + "Language/";

                    File rootDirFile = new File(rootDir);
                    // mkdir creates only the final Language level and its result is ignored, so an
                    // existing folder is fine.
                    rootDirFile.mkdir();

                    filePathToSave = new File(rootDir + fileName);
                    // createNewFile returns false for an existing file, and the stream opened next
                    // truncates it, so an older download with the same name is overwritten.
                    filePathToSave.createNewFile();

                    out = new FileOutputStream(filePathToSave);
                    IOUtils.write(body, out);
                    MyBugfender.Log.d(TAG, "DownloadedLanguageFile => " + filePathToSave.getAbsolutePath(), MyBugfender.LogType.NONE);
                    SPreferences.setLanguagePath(context, filePathToSave.getAbsolutePath());

                    // The finally block still closes the stream before this true is returned.
                    return true;
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                    // A partial or empty file left by a failed write is passed to
                    // FileUtils.deleteFile, and the method falls through to return false.
                    FileUtils.deleteFile(filePathToSave, null);

                } finally {
                    if (out != null) {
                        // a failed close does not change the download result
                        try {
                            out.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
