package app.network;

import aa.s_2;

import ba.a_2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    public s_2 retrofit;

    public static ApiClient instance;

    public ApiClient(){

        // Each phase gets up to one minute, so a slow call can wait a minute to connect and
        // another minute on each read or write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES);
        configureLogging(builder);
        retrofit = new s_2.b_2()
                .b("https://api.service.example/")
                .a(a_2.f())
                .f(builder.build())
                .d();

    }

    /**
     * Creation happens under the class lock, so two first callers cannot build two clients. Later
     * calls return the stored instance.
     */
    public static synchronized ApiClient getInstance(){
        if(instance == null){
            instance = new ApiClient();
        }

        return instance;
    }

    public final void configureLogging(OkHttpClient.Builder builder){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    }
}
