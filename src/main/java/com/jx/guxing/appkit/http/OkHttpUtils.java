package com.jx.guxing.appkit.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the whole app. When the system property gizwits.api holds a base URL
 * (such as http://127.0.0.1:8080), requests for api.gizwits.com go to that base instead, with
 * path and query kept.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String api = System.getProperty("gizwits.api");
                HttpUrl base = api == null ? null : HttpUrl.parse(api);
                if (base != null && request.url().host().equals("api.gizwits.com")) {
                    HttpUrl url = request.url().newBuilder().scheme(base.scheme())
                            .host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
