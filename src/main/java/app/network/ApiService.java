package app.network;

import c6.l_2;

import aa.b_2;

import ca.c_2;
import ca.d_2;
import ca.e_2;
import ca.f_2;
import ca.i_2;
import ca.o_2;
import ca.s_2;

import com.jalridex.hlvt.Modules.authentication.model.Login;
import com.jalridex.hlvt.Modules.authentication.model.Registration;
import com.jalridex.hlvt.Modules.authentication.model.UserDetails;
import com.jalridex.hlvt.Modules.authentication.model.VersionResponseModel;
import com.jalridex.hlvt.Modules.home.models.FeedsResponseModel;
import com.jalridex.hlvt.Modules.home.models.StreamToken;
import com.jalridex.hlvt.Modules.newdashboard.model.ProfileDetails;

import java.util.HashMap;

/**
 * The field names sent are the strings in the annotations, not the Java parameter names. Renaming
 * a parameter changes nothing on the wire, but changing a string does.
 */
public interface ApiService {

    @f_2("api/requests/corona_articles/{pageNumber}")
    public b_2<FeedsResponseModel> getArticles(@s_2("pageNumber") int pageNumber);

    @f_2("api/requests/corona_news/{pageNumber}")
    public b_2<FeedsResponseModel> getNews(@s_2("pageNumber") int pageNumber);

    @e_2
    @o_2("api/sessions/login")
    public b_2<Login> login(@c_2("email") String email, @c_2("password") String password);

    @f_2("api/v2/users/resend_activation")
    public b_2<UserDetails> resendActivation(@i_2("authorization") String token);

    @e_2
    @o_2("api/sessions/register")
    public b_2<Registration> register(@c_2("type") String type, @c_2("firstname") String firstname, @c_2("lastname") String lastname, @c_2("email") String email,
                                       @c_2("phone") String phone, @c_2("dob") String dob, @c_2("sex") String sex, @c_2("password") String password, @c_2("cpassword") String cpassword);

    @e_2
    @o_2("api/corona_reporter/create")
    public b_2<l_2> createCoronaReport(@d_2 HashMap<String, String> body);

    @f_2("api/requests/corona_app_version/android")
    public b_2<VersionResponseModel> getAppVersion();

    @e_2
    @o_2("api/sessions/verify_phone")
    public b_2<l_2> verifyPhone(@i_2("authorization") String token, @c_2("phone") String phone, @c_2("code") String code);

    /**
     * Only this method spells the name as "Authorization" with a capital A. HTTP header names are
     * case-insensitive.
     */
    @e_2
    @o_2("api/patients/save_basic_info")
    public b_2<ProfileDetails> saveBasicInfo(@i_2("Authorization") String token, @c_2("type") String type, @c_2("firstname") String firstname, @c_2("lastname") String lastname,
                                              @c_2("email") String email, @c_2("phone") String phone, @c_2("dob") String dob, @c_2("sex") String sex, @c_2("password") String password,
                                              @c_2("cpassword") String confirmPassword, @c_2("sms") String sms, @c_2("source") String source);

    @e_2
    @o_2("api/v2/covid/covid/block_post")
    public b_2<l_2> blockPost(@i_2("authorization") String token, @c_2("post_id") String post_id);

    @e_2
    @o_2("api/v2/covid/covid/block_comment")
    public b_2<l_2> blockComment(@i_2("authorization") String token, @c_2("comment_id") String comment_id);

    @e_2
    @o_2("api/v2/covid/covid/block_user")
    public b_2<l_2> blockUser(@i_2("authorization") String token, @c_2("block_user_id") String block_user_id);

    @e_2
    @o_2("api/sessions/verify_email")
    public b_2<l_2> verifyEmail(@c_2("email") String email);

    @f_2("api/requests/corona_data")
    public b_2<l_2> getCoronaData();

    /**
     * Values fill the braces by matching name, e.g. getStateGraphData("US", "NY") gives
     * api/v3/corona_data/graph_data/US/NY.
     */
    @f_2("api/v3/corona_data/graph_data/{country}")
    public b_2<l_2> getCountryGraphData(@s_2("country") String country);

    @f_2("api/v3/corona_data/graph_data/{country}/{state}")
    public b_2<l_2> getStateGraphData(@s_2("country") String country, @s_2("state") String state);

    @f_2("api/v3/corona_data/links")
    public b_2<l_2> getCoronaLinks();

    /**
     * Interface methods are public even without the modifier, so these two match the rest.
     */
    @f_2("api/patients/get_stream_token")
    b_2<StreamToken> getStreamToken(@i_2("authorization") String token);

    @f_2("api/users/me")
    b_2<UserDetails> getCurrentUser(@i_2("authorization")String authkey);

    @e_2
    @o_2("auth/forgot_password")
    public b_2<l_2> forgotPassword(@c_2("identity") String identity);
}
