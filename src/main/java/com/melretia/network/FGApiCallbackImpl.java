/*
 * Runs blocking HTTP calls through a Retrofit FGApiInterface service, built from an ApiClient
 * obtained in the constructor, and returns each outcome as an HttpModel instead of throwing. Each
 * request method builds the service and attaches a per-request timeout header. It runs the call
 * with execute() on the calling thread and copies the status code and body text into a fresh
 * HttpModel. Any exception in those methods is caught and stored in the model, so callers inspect
 * the status code, response and exception rather than catching. downloadFile instead streams a
 * body to disk through createRootDir and writeResponseBodyToDisk and reports a boolean.
 */
package com.melretia.network;

import android.content.Context;
import android.util.Log;

import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class FGApiCallbackImpl {

    private static final String TAG = "FGApiCallbackImpl";
    /**
     * Assigned only in the constructor; every request method calls createService on it, and the
     * baseUrl or url argument of those methods is never passed to the call itself.
     */
    private ApiClient apiClient;

    /**
     * create(baseUrl) runs here, before any createService call in this class, since the request
     * methods build their services from the client prepared at construction.
     */
    public FGApiCallbackImpl(String baseUrl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseUrl);
    }

    public RequestBody createStringPart(String value) {
        return apiClient.createStringPart(value);

    }

    public MultipartBody.Part createFilePart(String key, MediaType mediaType, File file) {
        return apiClient.createFilePart(key,mediaType,file);
    }

    /**
     * On a non-2xx code Retrofit leaves body() null, so the model then holds only the status code
     * and no response text; the error body is not read.
     */
    public HttpModel callAddAssociation(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        // The model carries this URL even when the request later throws, since it is set before
        // the try block's work.
        httpModel.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            // The three SERVER_TIMEOUT_120 values are passed per request through a header,
            // overriding the client defaults for this call only.
            Response<ResponseBody> response = apiInterface.callAddAssociation(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            // The status code is stored before the body is read, so a failure while reading the
            // body still leaves the code in the model next to the exception.
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                // string() reads the whole body into memory and consumes it; OkHttp allows this
                // only once per body.
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            // Any exception, checked or runtime, ends here; the response stays unset, and the
            // status code is whatever was stored before the failure or HttpModel's default.
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Differs from callAddAssociation only in the recorded path and the interface method called.
     */
    public HttpModel callAddAssociationV5(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION_V5);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.callAddAssociationV5(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The whole pool response, however large, is read into one string held by the model.
     */
    public HttpModel downloadPoolData(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.POOL_DOWNLOAD);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.downloadPoolData(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow as callAddAssociation with SMART_DEVICE_CONFIG as the recorded path; the map is
     * passed to the interface untouched.
     */
    public HttpModel downloadSmartDeviceConfig(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.SMART_DEVICE_CONFIG);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.downloadSmartDeviceConfig(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The caller's map goes to getQCData unchanged, so the caller supplies every key this endpoint
     * expects.
     */
    public HttpModel getQCData(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.QC_CHECK);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.getQCData(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same flow with BRIVOTEC_ASSOCIATION_CHECK as the recorded path.
     */
    public HttpModel isBrivotecDeviceAssociated(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.BRIVOTEC_ASSOCIATION_CHECK);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.isBrivotecDeviceAssociated(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Unlike the methods above, the body is read only when isSuccessful() holds, meaning a code
     * from 200 to 299; for a 401 the model gets statusCode 401 and no response.
     */
    public HttpModel callLogin(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.LOGIN);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.login(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Shares callLogin's isSuccessful() guard, recording FORGOT_PASSWORD.
     */
    public HttpModel callForgotPassword(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.FORGOT_PASSWORD);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.forgotPassword(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Records POOL_STATUS_UPDATE and reads the body only on a 2xx code.
     */
    public HttpModel callBatchStatusUpdate(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.POOL_STATUS_UPDATE);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.callBatchStatusUpdate(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Records ADD_ASSOCIATION, the same path as callAddAssociation, but calls
     * callUploadAssociation on the interface and reads the body only on a 2xx code.
     */
    public HttpModel callUploadAssociation(String baseUrl, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(baseUrl + ApiConstant.URL.ADD_ASSOCIATION);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.callUploadAssociation(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful() && response.body() != null) {
                httpModel.setResponse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The url argument is only recorded in the model; the request itself goes through
     * callWhiteListDeviceDownload with the map, and the body is read whenever Retrofit supplies
     * one.
     */
    public HttpModel callWhiteListDeviceDownload(String url, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);

            Response<ResponseBody> response = apiInterface.callWhiteListDeviceDownload(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();

            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same pattern as callWhiteListDeviceDownload, calling callUnassignedDeviceDownload on the
     * interface with the same timeouts.
     */
    public HttpModel callUnassignedDeviceDownload(String url, Map<String, String> map) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.callUnassignedDeviceDownload(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), map).execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The query map goes into the URL and the field map into the form body. The longer
     * SERVER_TIMEOUT_200 timeouts apply to this request and to its FW variant.
     */
    public HttpModel callSmartDeviceType(String url, Map<String, String> queries, Map<String, String> fields) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            Response<ResponseBody> response = apiInterface.getSmartDeviceType(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200), queries, fields).execute();

            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Variant of callSmartDeviceType that calls getSmartDeviceTypeFW, with the same
     * SERVER_TIMEOUT_200 timeouts and the same split of queries and fields.
     */
    public HttpModel callSmartDeviceTypeFW(String url, Map<String, String> queries, Map<String, String> fields) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);

            Response<ResponseBody> response = apiInterface.getSmartDeviceTypeFW(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200, Config.SERVER_TIMEOUT_200), queries, fields).execute();

            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    httpModel.setResponse(response.body().string());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Returns true only when a 200 response was written in full to filePath and the file exists
     * afterwards; it never throws an IOException to the caller.
     */
    public boolean downloadFile(String url, String filePath) {
        try {
            FGApiInterface apiInterface = apiClient.createService(FGApiInterface.class);
            // Here the url goes to the interface method itself, unlike the other request methods,
            // whose URL argument is only recorded.
            Response<ResponseBody> response = apiInterface.downloadFile(apiClient.getTimeoutHeader(Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120, Config.SERVER_TIMEOUT_120), url).execute();
            File file = null;
            // Any code other than exactly 200 skips the write: with 206 the else branch closes the
            // body, file stays null, and the method returns false.
            if (response.code() == 200 && response.body() != null) {
                boolean rootDirCreated = createRootDir(filePath);
                // Logged at error level on every 200 response, not only on failure.
                Log.e(TAG, "downloadFile: filePath => " + filePath);
                if (rootDirCreated) {
                    // Only the parent directories of filePath are created.
                    file = new File(filePath);
                    // A failed write removes the partly written file and makes this method
                    // return false.
                    if (!writeResponseBodyToDisk(response.body(), file)) {
                        file.delete();
                        return false;
                    }
                } else {
                    // The body is closed before throwing so it is released; the IOException is
                    // caught below and the method returns false.
                    response.body().close();
                    throw new IOException("Unable to create root directory");
                }

            } else if (response.body() != null) {
                // On a non-200 code the unread body is closed here; when there is no body nothing
                // needs closing.
                response.body().close();
            }
            // file is still null on the non-200 path, giving false; otherwise this checks that the
            // written file exists.
            return file == null ? false : file.exists();
        } catch (IOException e) {
            // Only IOException is caught, including the one thrown when the directory cannot be
            // created; runtime exceptions propagate to the caller.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true at once when the parent directory already exists, else the result of mkdirs();
     * filePath must have a parent component, since getParentFile() returns null for a bare name
     * such as "a.bin".
     */
    public boolean createRootDir(String filePath) {
        File dir = new File(filePath);
        if (!dir.getParentFile().exists())
            return dir.getParentFile().mkdirs();
        return true;
    }

    /**
     * Copies the body into file in 4096-byte chunks and returns true only if every read, write,
     * flush and close succeeded; FileOutputStream truncates an existing file, so a rerun
     * overwrites rather than appends.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[1024 * 4];

            // contentLength() is -1 when the length is unknown, so the progress log may read "N of
            // -1"; this value only feeds the log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                // A read may return fewer bytes than the buffer holds, and only that count is
                // written: a 10000-byte body reads 4096, 4096, 1808, then -1, logging 4096, 8192
                // and 10000.
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);

                fileSizeDownloaded += read;

                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A return in finally overrides the try's result, so a failure while closing turns an
            // earlier true into false, and downloadFile then deletes the file.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
