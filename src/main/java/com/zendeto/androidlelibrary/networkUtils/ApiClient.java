/*
 * Holds one process-wide Retrofit setup for two base URLs, a main API and a server list. Each is
 * built after a probe request, and the certificates that server presents become the pins for the
 * client used afterwards. An OkHttp interceptor lets each request override its connect, read and
 * write timeouts through headers, which getTimeoutHeader and getHeader produce along with the
 * stored token and user name. create or createForServerList must run before the matching
 * createService call. addObserver subscribes on the IO scheduler, delivers results on the main
 * thread and records a flag in preferences when a 401 arrives.
 */
package com.zendeto.androidlelibrary.networkUtils;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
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

    private static ApiClient apiClient = null;
    private String baseUrl = null;
    private String serverListBaseUrl = null;
    private Retrofit retrofit = null, serverListRetrofit = null;
    private static final String TAG = "ApiClient";
    /**
     * Overwritten on every getInstance call, so preference lookups use whichever context was
     * passed most recently.
     */
    private static Context mContext = null;
    /**
     * Header names shared by the timeout interceptor and the header-map builders; both sides must
     * use the same strings.
     */
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";


    private ApiClient() {

    }

    /**
     * The instance is created lazily under the class lock, while the context is stored before the
     * check so that every call refreshes it.
     */
    public static ApiClient getInstance(Context context) {
        mContext = context;
        if (apiClient == null) {
            synchronized (ApiClient.class) {
                if (apiClient == null)
                    apiClient = new ApiClient();
            }
        }
        return apiClient;
    }

    public void create(String baseUrl) {
        if (isBaseUrlEqual(this.baseUrl, baseUrl)) {
            if (retrofit == null) {
                this.baseUrl = baseUrl;
                retrofit = Objects.requireNonNull(getBuilder(baseUrl)).build();
            }
        } else {
            // If build throws on the new URL, retrofit stays null rather than pointing at the old
            // server, while baseUrl already holds the new value.
            retrofit = null;
            this.baseUrl = baseUrl;
            retrofit = Objects.requireNonNull(getBuilder(baseUrl)).build();

        }
    }

    /**
     * Same reuse-or-rebuild rule as create, kept in separate fields so the server-list URL never
     * replaces the main one.
     */
    public void createForServerList(String serverListBaseUrl) {
        if (isBaseUrlEqual(this.serverListBaseUrl, serverListBaseUrl)) {
            if (serverListRetrofit == null) {
                this.serverListBaseUrl = serverListBaseUrl;
                serverListRetrofit = Objects.requireNonNull(getBuilder(serverListBaseUrl)).build();
            }
        } else {
            serverListRetrofit = null;
            this.serverListBaseUrl = serverListBaseUrl;
            serverListRetrofit = Objects.requireNonNull(getBuilder(serverListBaseUrl)).build();

        }
    }

    /**
     * True when nothing is stored yet or the URLs match ignoring case, which sends the first call
     * into the build branch.
     */
    public boolean isBaseUrlEqual(String baseUrl, String currentUrl) {
        return baseUrl == null || baseUrl.equalsIgnoreCase(currentUrl);
    }

    /**
     * Runs a blocking probe request, so it must not run on the main thread; it is synchronized on
     * the instance so concurrent builds don't interleave.
     */
    private synchronized Retrofit.Builder getBuilder(String baseUrl) {
        Retrofit.Builder retrofitBuilder;
        // Built outside the try, so a malformed URL throws to the caller instead of reaching the
        // fallback.
        Request request = new Request.Builder().url(baseUrl).build();
        OkHttpClient client = null;

        try {
            // Connect once and pin the certificates the server presents for later calls
            client = getClient(null);
            Response response = client.newCall(request).execute();
            if (null != response) {
                CertificatePinner.Builder builder = new CertificatePinner.Builder();
                // For a plain http URL there is no handshake, requireNonNull throws, and the catch
                // falls back to the unpinned client.
                for (Certificate c : Objects.requireNonNull(response.handshake()).peerCertificates()) {
                    // CertificatePinner.pin hashes the certificate's public key as "sha256/...";
                    // every certificate in the chain is pinned for the host, and a later
                    // connection passes if any of them matches.
                    String fingerPrint = CertificatePinner.pin(c);
                    builder.add(request.url().host(), fingerPrint);
                }

                if (response.body() != null) {
                    // Closing the body releases the probe's connection back to the pool.
                    Objects.requireNonNull(response.body()).close();
                }
                // From here on, a server presenting different keys for this host fails the TLS
                // connection instead of proceeding.
                client = getClient(builder.build());
                retrofitBuilder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            } else {
                retrofitBuilder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
            // Uses whatever client existed before the failure, normally the unpinned one, so calls
            // still work without pinning.
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }


        return retrofitBuilder;
    }

    public OkHttpClient getClient(CertificatePinner certificatePinner) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every client gets the timeout interceptor, so header-driven timeouts apply with or
        // without pinning.
        builder.addInterceptor(timeoutInterceptor);


        if (certificatePinner != null) {
            builder.certificatePinner(certificatePinner);
            return builder.build();
        }

        return builder.build();
    }


    public <K> K createService(Class<K> clazz) {
        // Throws NullPointerException if create has not built retrofit yet.
        return retrofit.create(clazz);
    }

    public <K> K createServerListService(Class<K> clazz) {
        return serverListRetrofit.create(clazz);
    }

    public RequestBody createStringPart(String value) {
        // Sends the string as a plain part with the multipart/form-data media type.
        return RequestBody.create(MultipartBody.FORM, value);
    }

    public MultipartBody.Part createFilePart(String key, MediaType mediaType, File finalFile) {
        RequestBody requestFile = RequestBody.create(mediaType, finalFile);
        // The part's filename is the file's own name, and the file is read when the body is
        // written.
        return MultipartBody.Part.createFormData(key, finalFile.getName(), requestFile);
    }


    public <K> void addObserver(Observable<retrofit2.Response<K>> observable, ApiCallback apiCallback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<K>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(retrofit2.Response<K> response) {
                        // The unauthorized flag is stored only when a callback exists; the
                        // response is still passed on, so the callback sees the 401 too.
                        if (apiCallback != null && response.code() == HttpStatus.SC_UNAUTHORIZED) {
                            SPreferences.setIsUnauthorizedLoginRequired(mContext, true);
                        }
                        if (apiCallback != null) apiCallback.onResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (apiCallback != null) apiCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (apiCallback != null) apiCallback.onComplete();
                    }
                });
    }

    // Per-request timeouts taken from the CONNECT/READ/WRITE_TIMEOUT headers, in milliseconds
    private Interceptor timeoutInterceptor = chain -> {
        // Starts from the client's defaults and replaces each timeout whose header is present and
        // non-empty. For example, READ_TIMEOUT "30000" gives a 30-second read timeout, and a
        // non-numeric value throws NumberFormatException. The headers stay on the request that is
        // sent.
        Request request = chain.request();
        int defaultConnectTimeout = chain.connectTimeoutMillis();
        int defaultReadTimeout = chain.readTimeoutMillis();
        int defaultWriteTimeout = chain.writeTimeoutMillis();

        String timeoutConnect = request.header(CONNECT_TIMEOUT);
        String timeoutRead = request.header(READ_TIMEOUT);
        String timeoutWrite = request.header(WRITE_TIMEOUT);

        int connect = defaultConnectTimeout;
        int read = defaultReadTimeout;
        int write = defaultWriteTimeout;

        if (!TextUtils.isEmpty(timeoutConnect)) {
            connect = Integer.parseInt(timeoutConnect);
        }
        if (!TextUtils.isEmpty(timeoutRead)) {
            read = Integer.parseInt(timeoutRead);
        }
        if (!TextUtils.isEmpty(timeoutWrite)) {
            write = Integer.parseInt(timeoutWrite);
        }
        return chain.withConnectTimeout(connect, TimeUnit.MILLISECONDS)
                .withReadTimeout(read, TimeUnit.MILLISECONDS)
                .withWriteTimeout(write, TimeUnit.MILLISECONDS)
                .proceed(request);
    };


    public Map<String, String> getTimeoutHeader(long timeoutInMillisConnect, long timeoutInMillisRead, long timeoutInMillisWrite) {
        // Values become decimal strings because headers are text; the interceptor parses them back
        // to int, so values above Integer.MAX_VALUE fail there.
        Map<String, String> timeout = new HashMap<>();
        timeout.put(CONNECT_TIMEOUT, String.valueOf(timeoutInMillisConnect));
        timeout.put(READ_TIMEOUT, String.valueOf(timeoutInMillisRead));
        timeout.put(WRITE_TIMEOUT, String.valueOf(timeoutInMillisWrite));
        return timeout;
    }

    public Map<String, Object> getHeader(long timeoutInMillisConnect, long timeoutInMillisRead, long timeoutInMillisWrite, int appPreviousVersionCode, boolean isREDevice) {
        // No WRITE_TIMEOUT is set here, so writes keep the client default. typeofCooler is added
        // only for a positive code, and isREDevice only when true, as a Boolean.
        Map<String, Object> header = new HashMap<>();
        header.put(CONNECT_TIMEOUT, String.valueOf(timeoutInMillisConnect));
        header.put(READ_TIMEOUT, String.valueOf(timeoutInMillisRead));
        header.put("bdToken", SPreferences.getBdToken(mContext));
        header.put("userName", SPreferences.getUserName(mContext));
        if (appPreviousVersionCode > 0) {
            header.put("typeofCooler", String.valueOf(appPreviousVersionCode));
        }
        if (isREDevice) {
            header.put("isREDevice", isREDevice);
        }
        return header;
    }

    public Map<String, String> getHeader(long timeoutInMillisConnect, long timeoutInMillisRead, long timeoutInMillisWrite) {
        // The same token and user name as the other overload, with String values and without the
        // optional device entries.
        Map<String, String> header = new HashMap<>();
        header.put(CONNECT_TIMEOUT, String.valueOf(timeoutInMillisConnect));
        header.put(READ_TIMEOUT, String.valueOf(timeoutInMillisRead));
        header.put("bdToken", SPreferences.getBdToken(mContext));
        header.put("userName", SPreferences.getUserName(mContext));

        return header;
    }
}
