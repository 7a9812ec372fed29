/*
 * Builds one shared Retrofit instance on first use, with Gson conversion, one-minute read, connect
 * and write timeouts, and a base URL taken from the api.base.url system property or a built-in
 * default.
 */
package app.network;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    public Retrofit retrofit;

    public static ApiClient instance;

    public ApiClient(){

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES);
        configureLogging(builder);
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

    }

    /**
     * Synchronized so that two threads making the first call do not both construct a client.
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
