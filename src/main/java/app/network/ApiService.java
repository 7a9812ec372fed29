/*
 * Retrofit declaration of the backend calls: each method maps to one relative path resolved
 * against the base URL of the Retrofit instance that creates it, and returns an unstarted Call.
 * GET methods fill path placeholders from their arguments; form-encoded POST methods send their
 * fields as the request body. Authenticated calls take the token as a plain header value.
 */
package app.network;

import com.google.gson.JsonElement;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.jalridex.hlvt.Modules.authentication.model.Login;
import com.jalridex.hlvt.Modules.authentication.model.Registration;
import com.jalridex.hlvt.Modules.authentication.model.UserDetails;
import com.jalridex.hlvt.Modules.authentication.model.VersionResponseModel;
import com.jalridex.hlvt.Modules.home.models.FeedsResponseModel;
import com.jalridex.hlvt.Modules.home.models.StreamToken;
import com.jalridex.hlvt.Modules.newdashboard.model.ProfileDetails;

import java.util.HashMap;

public interface ApiService {

    /**
     * Example: pageNumber 3 requests api/requests/corona_articles/3; getNews below pages the same
     * way.
     */
    @GET("api/requests/corona_articles/{pageNumber}")
    public Call<FeedsResponseModel> getArticles(@Path("pageNumber") int pageNumber);

    @GET("api/requests/corona_news/{pageNumber}")
    public Call<FeedsResponseModel> getNews(@Path("pageNumber") int pageNumber);

    /**
     * FormUrlEncoded is required for Field parameters; each one becomes a name=value pair of the
     * body.
     */
    @FormUrlEncoded
    @POST("api/sessions/login")
    public Call<Login> login(@Field("email") String email, @Field("password") String password);

    /**
     * The token is sent verbatim as the header value; nothing here adds a scheme prefix.
     */
    @GET("api/v2/users/resend_activation")
    public Call<UserDetails> resendActivation(@Header("authorization") String token);

    /**
     * Sends nine form fields; password and cpassword are separate fields, both sent as given.
     */
    @FormUrlEncoded
    @POST("api/sessions/register")
    public Call<Registration> register(@Field("type") String type, @Field("firstname") String firstname, @Field("lastname") String lastname, @Field("email") String email,
                                       @Field("phone") String phone, @Field("dob") String dob, @Field("sex") String sex, @Field("password") String password, @Field("cpassword") String cpassword);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST("api/corona_reporter/create")
    public Call<JsonElement> createCoronaReport(@FieldMap HashMap<String, String> body);

    @GET("api/requests/corona_app_version/android")
    public Call<VersionResponseModel> getAppVersion();

    @FormUrlEncoded
    @POST("api/sessions/verify_phone")
    public Call<JsonElement> verifyPhone(@Header("authorization") String token, @Field("phone") String phone, @Field("code") String code);

    /**
     * Sends eleven fields plus the header; the header name is capitalised here, which makes no
     * difference since HTTP header names are case-insensitive.
     */
    @FormUrlEncoded
    @POST("api/patients/save_basic_info")
    public Call<ProfileDetails> saveBasicInfo(@Header("Authorization") String token, @Field("type") String type, @Field("firstname") String firstname, @Field("lastname") String lastname,
                                              @Field("email") String email, @Field("phone") String phone, @Field("dob") String dob, @Field("sex") String sex, @Field("password") String password,
                                              @Field("cpassword") String confirmPassword, @Field("sms") String sms, @Field("source") String source);

    /**
     * Each of the three block calls sends one id field under the name shown.
     */
    @FormUrlEncoded
    @POST("api/v2/covid/covid/block_post")
    public Call<JsonElement> blockPost(@Header("authorization") String token, @Field("post_id") String post_id);

    @FormUrlEncoded
    @POST("api/v2/covid/covid/block_comment")
    public Call<JsonElement> blockComment(@Header("authorization") String token, @Field("comment_id") String comment_id);

    @FormUrlEncoded
    @POST("api/v2/covid/covid/block_user")
    public Call<JsonElement> blockUser(@Header("authorization") String token, @Field("block_user_id") String block_user_id);

    @FormUrlEncoded
    @POST("api/sessions/verify_email")
    public Call<JsonElement> verifyEmail(@Field("email") String email);

    @GET("api/requests/corona_data")
    public Call<JsonElement> getCoronaData();

    /**
     * Path values are URL-encoded, so a country name with spaces or a slash stays one path
     * segment.
     */
    @GET("api/v3/corona_data/graph_data/{country}")
    public Call<JsonElement> getCountryGraphData(@Path("country") String country);

    @GET("api/v3/corona_data/graph_data/{country}/{state}")
    public Call<JsonElement> getStateGraphData(@Path("country") String country, @Path("state") String state);

    @GET("api/v3/corona_data/links")
    public Call<JsonElement> getCoronaLinks();

    /**
     * Without public, interface methods are still public.
     */
    @GET("api/patients/get_stream_token")
    Call<StreamToken> getStreamToken(@Header("authorization") String token);

    @GET("api/users/me")
    Call<UserDetails> getCurrentUser(@Header("authorization")String authkey);

    /**
     * Unlike the others, this path has no api/ prefix.
     */
    @FormUrlEncoded
    @POST("auth/forgot_password")
    public Call<JsonElement> forgotPassword(@Field("identity") String identity);
}
