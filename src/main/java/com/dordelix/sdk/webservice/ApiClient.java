/*
 * Holds one process-wide ApiClient with two Retrofit instances, one for the main API and one for a
 * server list, each built for a base URL and rebuilt only when that URL changes. Building for an
 * https URL first makes a blocking request to it and pins the certificates the server presents,
 * then builds the client with that pinner. Every client adds an interceptor that applies
 * per-request timeouts from headers and one that sets the user agent. create or
 * createForServerList must run before the matching service call, and addObserver runs a call off
 * the main thread and reports back on it.
 */
package com.dordelix.sdk.webservice;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * Header names carrying per-request timeouts in milliseconds; the interceptor reads them but
     * does not remove them, so they are also sent with the request.
     */
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    private String baseUrl = null;
    private String serverListBaseUrl = null;
    private Retrofit retrofit = null;
    private Retrofit serverListRetrofit = null;

    private static ApiClient apiClient;

    /**
     * Static and replaced on every getInstance call; it is read only when a client is built, by
     * the user-agent interceptor.
     */
    private static Context mContext;

    private ApiClient() {

    }

    /**
     * Each call stores the given context even when the instance already exists.
     */
    public static ApiClient getInstance(Context context) {
        mContext = context;
        if (apiClient == null) {
            synchronized (ApiClient.class) {
                if (apiClient == null) {
                    apiClient = new ApiClient();
                }
            }

        }
        return apiClient;
    }

    /**
     * A stored URL that is null or equal ignoring case keeps an existing instance and builds one
     * only if none exists; any other URL always rebuilds, so URLs differing only in letter case
     * share one instance.
     */
    public void create(String baseUrl) {
        if (isBaseUrlEqual(this.baseUrl, baseUrl)) {
            if (retrofit == null) {
                this.baseUrl = baseUrl;
                retrofit = getBuilder(baseUrl).build();
            }
        } else {
            retrofit = null;
            this.baseUrl = baseUrl;
            retrofit = getBuilder(baseUrl).build();
        }
    }

    /**
     * Same rules as create, applied to the server-list URL and instance.
     */
    public void createForServerList(String baseUrl) {
        if (isBaseUrlEqual(serverListBaseUrl, baseUrl)) {
            if (serverListRetrofit == null) {
                serverListBaseUrl = baseUrl;
                serverListRetrofit = getBuilder(baseUrl).build();
            }
        } else {
            serverListRetrofit = null;
            serverListBaseUrl = baseUrl;
            serverListRetrofit = getBuilder(baseUrl).build();
        }
    }

    public boolean isBaseUrlEqual(String baseUrl, String newBaseUrl) {
        // A null stored URL counts as equal, so the first call goes down the build-if-missing
        // path.
        if (baseUrl == null || baseUrl.equalsIgnoreCase(newBaseUrl)) {
            return true;
        }
        return false;
    }

    private Retrofit.Builder getBuilder(String baseUrl) {
        // The first client has no pinner, so the probe request can complete and reveal the
        // server's certificates.
        OkHttpClient httpClient = getClient(null);

        if (!TextUtils.isEmpty(baseUrl) && baseUrl.toLowerCase().startsWith("https:")) {
            Request request = new Request.Builder().url(baseUrl).build();

            try {
                // execute blocks until the response arrives; any exception is only printed, and
                // the unpinned client is then used.
                Response response = httpClient.newCall(request).execute();

                if (response != null) {
                    CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();

                    // Every certificate in the presented chain is pinned against the request's
                    // host, so later connections must present a matching public key.
                    for (Certificate certificate : response.handshake().peerCertificates()) {
                        String pin = CertificatePinner.pin(certificate);
                        certificatePinnerBuilder.add(request.url().host(), pin);
                    }

                    // Closing the body frees the connection used by the probe.
                    if (response.body() != null) {
                        response.body().close();
                    }

                    httpClient = getClient(certificatePinnerBuilder.build());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Retrofit rejects a base URL that does not end in a slash, so callers must pass one in
        // that form.
        return new Retrofit.Builder().baseUrl(baseUrl).client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public OkHttpClient getClient(CertificatePinner certificatePinner) {
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(timeoutInterceptor);
        httpBuilder.addInterceptor(new UserAgentIntercepter(mContext));

        if (certificatePinner != null) {
            httpBuilder.certificatePinner(certificatePinner);
        }

        return httpBuilder.build();
    }

    /**
     * Needs a prior create call; until then the instance is null.
     */
    public <K> K createService(Class<K> service) {
        return retrofit.create(service);
    }

    /**
     * Needs a prior createForServerList call; until then the instance is null.
     */
    public <K> K createServerListService(Class<K> service) {
        return serverListRetrofit.create(service);
    }

    public RequestBody createStringPart(String descriptionString) {
        // The text goes out with the multipart form media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    public MultipartBody.Part createFilePart(String partName, MediaType mediaType, File file) {
        RequestBody requestFile = RequestBody.create(mediaType, file);
        // MultipartBody.Part is used to send the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public <K> void addObserver(Observable<retrofit2.Response<K>> observable, final ApiCallback callback) {

        // The call runs on the IO scheduler and its results come back on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<K>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(retrofit2.Response<K> response) {
                        // With a null callback every result is dropped, including the 401 check.
                        // Retrofit passes responses with any HTTP status here, so non-2xx codes
                        // reach onResponse; onError gets network and conversion failures.
                        if (callback != null) {
                            if (response.code() == 401) {
                                // Unauthorized: terminate the process
                                System.exit(0);
                            }
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Builds the headers read by timeoutInterceptor, with each value written as milliseconds in
     * decimal.
     */
    public Map<String, String> getTimeoutHeader(long connectTimeout, long readTimeout, long writeTimeout) {
        Map<String, String> header = new HashMap<>();
        header.put(CONNECT_TIMEOUT, String.valueOf(connectTimeout));
        header.put(READ_TIMEOUT, String.valueOf(readTimeout));
        header.put(WRITE_TIMEOUT, String.valueOf(writeTimeout));
        return header;
    }

    /**
     * Example: a READ_TIMEOUT header of 30000 gives this call a 30-second read timeout while the
     * other two keep the client's defaults. A value that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    private Interceptor timeoutInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            int writeTimeout = chain.writeTimeoutMillis();

            String connectNew = request.header(CONNECT_TIMEOUT);
            String readNew = request.header(READ_TIMEOUT);
            String writeNew = request.header(WRITE_TIMEOUT);

            if (!TextUtils.isEmpty(connectNew)) {
                connectTimeout = Integer.valueOf(connectNew);
            }
            if (!TextUtils.isEmpty(readNew)) {
                readTimeout = Integer.valueOf(readNew);
            }
            if (!TextUtils.isEmpty(writeNew)) {
                writeTimeout = Integer.valueOf(writeNew);
            }

            return chain
                    .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }
    };
}
