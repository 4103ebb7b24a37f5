/*
 * OkHttp interceptor that proceeds with the request, retries while proceeding fails, then logs the
 * request line, response headers, timing and a peeked copy of the body. doRequest turns any
 * exception into null, which is the only retry signal. When the retries run out, the catch block
 * makes one final plain proceed, whose errors reach the caller.
 */
package com.brabezo.vena_talk.gateway;

import app.fileutil.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    /**
     * Public and mutable. Because the check is retryCount <= RETRY_COUNT before incrementing, a
     * value of 2 allows three retries, four guarded attempts in all.
     */
    public int RETRY_COUNT = 2;

    /**
     * Writes the body of a copy of the request into an okio Buffer and decodes it as UTF-8; an
     * IOException yields the text "did not work".
     */
    public static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Response response = null;
        try {
        String requestBody = "";

        final long t1 = System.nanoTime();

        Request request = chain.request();

        // 기본 로그
        String message = String.format("Sending request %s on %s%n%s",
        request.url(), (chain).connection(), request.headers());

        if (request.method().compareToIgnoreCase("post") == 0) {
        // 보내는 Body 영역 로그
        requestBody = bodyToString(request);
        message = "\n" + message + "\n" + requestBody;
        }

        response = doRequest(chain, request);

        int retryCount = 0;

        // Retry while no response was received, up to RETRY_COUNT more times
        while (response == null && retryCount <= RETRY_COUNT) {
        retryCount++;
        long startDate = System.currentTimeMillis();
        response = doRequest(chain, request);
        AppLog.logInfo("시간 : " + (System.currentTimeMillis() - startDate));
        }

        if (retryCount > 0) {
        AppLog.logInfo("다시 시도 횟수  : " + retryCount);
        }
        // Taken after the retries, so the logged time covers every attempt; for example,
        // 12,345,678 ns prints as 12.3ms.
        final long t2 = System.nanoTime();

        if (response == null) {
        AppLog.logUserInfo("통신 실패   다시 시도 횟수 초과: " + retryCount);
        // Caught by the catch block below, which proceeds once more, so an exhausted retry run
        // still gets a fifth attempt.
        throw new IOException();
        }

        // The body is read with peekBody, which buffers a copy so the returned response body stays
        // unread for the caller.
        String headersLog = response.headers().toString();
        // 기본로그
        final String responseLog = String.format("Received response for %s in %.1fms%n%s",
        response.request().url(), (t2 - t1) / 1e6d, headersLog);

        // 받은 Body 영역 로그
        final String bodyString = response.peekBody(Long.MAX_VALUE).string();

        AppLog.logUserInfo("request : " + "\n" + request.method() + " " + request.url());

        AppLog.logUserInfo("response : " + "\n" + responseLog + "\n" + bodyString);
        return response;
        } catch (Exception e) {

        // A response already received is returned as is; otherwise any failure falls back to one
        // plain proceed, whose exceptions reach the caller.
        if (response != null) {
        return response;
        }
        Request request = chain.request();
        return chain.proceed(request);
        }
        }

        /**
         * Returns null on any exception so that intercept retries; the exception itself is dropped
         * without logging.
         */
        private Response doRequest(final Chain chain, Request request) {

        try {
        return chain.proceed(request);
        } catch (final Exception e) {
        return null;
        }
        }

}
