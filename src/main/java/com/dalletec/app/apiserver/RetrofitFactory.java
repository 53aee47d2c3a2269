/*
 * Builds Retrofit service proxies that send their calls over a newly made OkHttp client.
 * createService stores the context, sets a fixed base URL, Gson conversion and an RxJava 2 call
 * adapter that subscribes on a new thread, then creates the service implementation; createClient
 * adds headers, timeouts and body logging. Each call builds its own Retrofit and client, so
 * nothing is shared between services.
 */
package com.dalletec.app.apiserver;

import android.content.Context;

import com.dalletec.app.util.LogUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static  final  String TAG="RetrofitFactory";
    private Context mContext;

    /**
     * Returns Object because the Class parameter is raw, so callers cast to the interface they
     * passed; flag is passed on as createClient's withAuth.
     */
    public final  Object createService( Class service,boolean flag,Context context) {
        mContext = context;
        Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://ccapi.csslcloud.net/api/")
        .client(createClient(flag))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()))
        .build();
        return retrofit.create(service);
    }

    private final  OkHttpClient createClient(final  boolean withAuth) {
        HttpLoggingInterceptor logInterceptor=new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.logLarge(TAG, message);
            }
        });
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connect timeout is 200000 ms, or 200 s, while read and write each allow 60000 ms, or 60
        // s.
        return (new OkHttpClient.Builder()).connectTimeout(200000L, TimeUnit.MILLISECONDS).readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder().addHeader("Accept-Charset", "utf-8");
                // 以下两个构建结果未被使用，实际请求只带 Accept-Charset
                request.newBuilder().addHeader("Content-Type", "application/json");
                request.newBuilder().addHeader("contentType", "utf-8");
                if (withAuth) {
                    builder.addHeader("Authorization", "");
                }
                Request build = builder.build();
                // The logging interceptor is added after this one, so it logs the request with the
                // added headers.
                return chain.proceed(build);
            }
        }).addInterceptor(logInterceptor).build();

    }


}
