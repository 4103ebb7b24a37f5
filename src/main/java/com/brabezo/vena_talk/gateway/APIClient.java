/*
 * Builds Retrofit instances for the app's servers. A small integer code picks a base URL from
 * AppConfig, and getClient joins that URL to an OkHttpClient (default-trust TLS, clamped timeouts,
 * a logging interceptor) and to scalar and Gson converters. Every call to either getClient
 * overload builds a fresh OkHttpClient and Retrofit and overwrites the shared static mRetrofit.
 * getServerUrl's result feeds Retrofit.Builder.baseUrl directly, so the code passed in must map to
 * a real URL.
 */
package com.brabezo.vena_talk.gateway;

import com.google.gson.Gson;

import app.core.AppConfig;
import app.fileutil.AppLog;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {
    /**
     * Reassigned on every getClient call, so it only ever holds the most recently built client.
     */
    private static Retrofit mRetrofit;

    /**
     * Milliseconds, 30 s; passed to getClient(long, int) it becomes the read timeout, while the
     * connect timeout stays at 15 s.
     */
    public static final long READ_LONG_TIMEOUT = 1000 * 30;
    private static final long READ_TIMEOUT = 1000 * 15;
    /**
     * Milliseconds, 15 s; it is both the fixed connect timeout and the floor for the read timeout.
     */
    private static final long CONNECTION_TIMEOUT = 1000 * 15;

    /**
     * Passes CONNECTION_TIMEOUT as the read timeout, so both read and connect timeouts are 15 s.
     */
    public static Retrofit getClient(int server) {
        mRetrofit = getClient(CONNECTION_TIMEOUT, server);
        return mRetrofit;
    }

    /**
     * Code 0 gives sttRestUrl, and 3 to 5 give fixed AppConfig URLs. Codes 1 and 2 pick the Japan
     * URL when the upper-cased countryCode contains the match text, else the default. A null
     * countryCode throws NullPointerException for those two codes. Any other code returns an empty
     * string, which Retrofit's baseUrl cannot parse.
     */
    public static String getServerUrl(int server) {
        if (server == 1) {
            return AppConfig.countryCode.toUpperCase().contains("JAPAN ") ? AppConfig.japanApiUrl : AppConfig.apiBaseUrl;
        } else if (server == 0) {
            return AppConfig.sttRestUrl;
        } else if (server == 2){
            return AppConfig.countryCode.toUpperCase().contains("JAPAN ") ? AppConfig.japanRestUrl : AppConfig.restBaseUrl;
        } else if (server == 3) {
            return AppConfig.bachApiUrl;
        } else if (server == 4) {
            return AppConfig.storageUrl;
        } else if (server == 5) {
            return AppConfig.directoryUrl;
        }
        return "";
    }

    /**
     * Returns a builder whose TLS context uses the platform default trust store (init with a null
     * KeyStore) and no client key managers. Any setup failure is rethrown unchecked as
     * RuntimeException.
     */
    public static OkHttpClient.Builder getUnsafeOkHttpClient() {

        try {
            // Use the platform's default trust managers to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with the default trust managers
            System.setProperty("http.keepAlive", "false");

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Assumes the first default trust manager is an X509TrustManager; any other type would
            // raise ClassCastException, which the catch below wraps in RuntimeException.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Retrofit getClient(long containTimeOut, int server) {

        // The read timeout never drops below 15 s: for example, 5000 becomes 15000, while
        // READ_LONG_TIMEOUT (30000) passes through unchanged.
        if (containTimeOut < CONNECTION_TIMEOUT) {
            containTimeOut = CONNECTION_TIMEOUT;
        }

        // Response check interceptor; it is built but not installed on the client
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                boolean isSuccessful = false;
                int tryCount = 0;
                while (!isSuccessful && tryCount < 3) {
                    try {
                        isSuccessful = response.isSuccessful();
                    } catch (Exception e) {
                        AppLog.debugWithTag("intercept", "Request is not successful - " + tryCount);
                    }
                    tryCount++;
                }
                return response;
            }
        };

        // HttpLoggingInterceptor's default level is NONE, so although it is installed it logs
        // nothing unless a level is set.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();

        AppLog.logInfo("REAL_SERVER 는 http 로그를 찍지 않음");

        OkHttpClient.Builder clientBuilder = getUnsafeOkHttpClient();

        clientBuilder.readTimeout(containTimeOut, TimeUnit.MILLISECONDS);
        // Ignores containTimeOut, so the connect timeout is always 15 s.
        clientBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

        clientBuilder.addInterceptor(logger);

        OkHttpClient httpClient = clientBuilder.build();

        Gson gson = new Gson();

        String baseURL = getServerUrl(server);

        // Retrofit tries converters in order: Scalars takes String and primitive bodies as plain
        // text, and everything else falls through to Gson.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));

        mRetrofit = builder.build();
        return mRetrofit;
    }
}
