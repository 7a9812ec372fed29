/*
 * Drives the sign-in screen: it validates email and password as the user types and again on
 * submit, then runs a chain of asynchronous calls. A successful login stores token, url and role
 * in PrefsManager, fetches the current user with a Bearer header, saves that info as JSON and
 * picks a chat name. The guest path skips both API calls and builds a random name instead. Both
 * paths end in startUserSession, which connects with the cached device id, logs into chat,
 * registers the name and finishes with result code 100. Each callback branch dismisses the dialog
 * it opened, so the screen does not stay blocked.
 */
package com.jalridex.hlvt.Modules.authentication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.authentication.model.Login;
import com.jalridex.hlvt.Modules.authentication.model.UserDetails;

import chatsdk.ChannelsRequest;
import chatsdk.ChatException;
import chatsdk.ChatUser;

import app.network.ApiClient;
import app.network.ApiService;

import app.covid.AppUtils;
import app.covid.LoadingDialog;
import app.covid.CovidStats;
import app.covid.PrefsManager;

import com.google.gson.Gson;

import chat.ChatManager;
import chat.ConnectionManager;
import chat.PickedFile;

import org.apache.commons.lang3.RandomStringUtils;

public class SignInActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Created fresh for each login request in validateAndSignIn and dismissed by the Retrofit
     * callbacks; null until the first submit.
     */
    public ProgressDialog progressDialog;

    /**
     * Bound by ButterKnife.bind in onCreate; shows the inline email errors set by both
     * validateAndSignIn and onTextChanged.
     */
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;

    @BindView(R.id.tilPassword)
    public TextInputLayout tilPassword;

    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;

    @BindView(R.id.acePassword)
    public AppCompatEditText acePassword;

    @BindView(R.id.close)
    public AppCompatImageView close;

    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;

    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;

    @BindView(R.id.txtForgotPassword)
    public AppCompatTextView txtForgotPassword;

    @BindView(R.id.ivPassword)
    public AppCompatImageView ivPassword;

    @BindView(R.id.llMain)
    public LinearLayout llMain;

    /**
     * Submits the login form; it is disabled while a login request is in flight so a second tap
     * cannot enqueue another call.
     */
    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;

    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;

    /**
     * When checked, email login still authenticates, but the chat name becomes a random "aHL-"
     * handle instead of the user's first and last name.
     */
    @BindView(R.id.cbLoginAnony)
    public CheckBox cbLoginAnony;

    /**
     * Starts the guest path in loginAsGuest, which never calls the login API.
     */
    @BindView(R.id.txtSkipLogin)
    public TextView txtSkipLogin;

    public Typeface regularFont;
    public Typeface boldFont;
    /**
     * Preference store written throughout sign-in: login token, url and role, user info JSON, chat
     * token, user name, push flag and logged-in flag.
     */
    public PrefsManager session;
    public String userToken;
    /**
     * Starts true to match a masked field; only togglePasswordVisibility flips it.
     */
    public boolean passwordMasked = true;
    public ApiService apiService;
    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    /**
     * Static helpers let the anonymous classes and lambdas below reach activity state; each only
     * forwards to the instance.
     */
    public static Typeface getBoldFont(SignInActivity activity) {
        return activity.boldFont;
    }

    public static PrefsManager getSession(SignInActivity activity) {
        return activity.session;
    }

    public static ProgressDialog getProgressDialog(SignInActivity activity) {
        return activity.progressDialog;
    }


    /**
     * Called from the login callback once the token has been saved to the session.
     */
    public static void requestUserDetails(SignInActivity activity, String token) {
        activity.getUserDetails(token);
    }

    public static void beginSession(SignInActivity activity, String userName) {
        activity.startUserSession(userName);
    }

    /**
     * Used as the Snackbar CLOSE action; it has no body, so tapping CLOSE only hides the Snackbar
     * as it does by default.
     */
    public static void dismissSnackbar(View view) {

    }

    /**
     * Steps run in a fixed order: the layout must be inflated before ButterKnife.bind, and binding
     * must happen before any bound field is styled or given a listener, or those fields are still
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        ButterKnife.bind(this);

        // The light status bar flag, which draws dark icons, exists only from API 23, so older
        // devices keep their default icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        regularFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        boldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        tvTitle.setText(getString(R.string.login_account));
        tvTitle.setTypeface(boldFont);
        tilEmail.setTypeface(boldFont);
        aceEmail.setTypeface(regularFont);
        tilPassword.setTypeface(boldFont);
        acePassword.setTypeface(regularFont);
        btnAddRecords.setTypeface(boldFont);
        txtForgotPassword.setTypeface(boldFont);

        Window w = getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds, so
        // that flag is added alongside the white color.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.WHITE);

        // Retrofit service from the shared ApiClient; both login and getCurrentUser go through it.
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);

        session = PrefsManager.getInstance(this);
        userToken = session.getFcmToken();

        btnAddRecords.setOnClickListener(this::onLoginClicked);

        txtForgotPassword.setOnClickListener(this::openForgotPassword);

        close.setOnClickListener(this::onCloseClicked);

        ivClose.setOnClickListener(this::clearEmailField);

        ivPassword.setOnClickListener(this::togglePasswordVisibility);

        // The activity itself is the TextWatcher for both fields, and onTextChanged works out
        // which field changed.
        aceEmail.addTextChangedListener(this);
        acePassword.addTextChangedListener(this);

        // A caller can prefill the email with an "email" extra. The watchers are already attached,
        // so this setText runs onTextChanged and validates the field at once.
        if (getIntent() != null && getIntent().hasExtra("email")) {
            aceEmail.setText(getIntent().getStringExtra("email"));
        }

        // The spans below use fixed character offsets into this string resource. Changing or
        // translating the text means changing 32, 44, 78 and 92 too, otherwise the wrong words
        // become links, or setSpan throws when the text is shorter than 92 characters.
        SpannableString spannableString = new SpannableString(getString(R.string.by_using));

        // Opens WebViewActivity with a title and page address as extras; updateDrawState removes
        // the default underline and paints the link bold and black.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(SignInActivity.this, WebViewActivity.class)
                        .putExtra("name", "Terms Of Use")
                        .putExtra("url", "https://www.vendor.example/terms-of-services/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(getBoldFont(SignInActivity.this));
                ds.setColor(Color.BLACK);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(SignInActivity.this, WebViewActivity.class)
                        .putExtra("name", "Privacy Policy")
                        .putExtra("url", "https://www.vendor.example/privacy-policy-3/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(getBoldFont(SignInActivity.this));
                ds.setColor(Color.BLACK);
            }
        };

        // The regular font covers the whole text first; the two clickable spans then override
        // typeface and color on their own ranges through updateDrawState.
        spannableString.setSpan(new span.TypefaceSpan("", regularFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 78, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTermsCondition.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links do
        // not respond.
        txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btnSkip).setOnClickListener(this::openVerifyActivity);

        txtSkipLogin.setOnClickListener(this::loginAsGuest);
    }

    /**
     * Request code 100 is the one onActivityResult checks.
     */
    private void openVerifyActivity(View v) {
        startActivityForResult(new Intent(this, VerifyActivity.class), 100);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 with an "email" extra prefills the field; any other result,
        // including cancel, leaves the field as it was.
        if (resultCode == 100 && requestCode == 100 && data != null && data.hasExtra("email")) {
            aceEmail.setText(data.getStringExtra("email"));
        }
    }

    private void openForgotPassword(View v) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public final void validateAndSignIn() {
        if (aceEmail.getText() != null && TextUtils.isEmpty(aceEmail.getText().toString().trim())) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
            spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (aceEmail.getText() != null && !aceEmail.getText().toString().trim().matches(emailPattern)) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
            spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (acePassword.getText() != null && TextUtils.isEmpty(acePassword.getText().toString())) {
            tilPassword.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_password));
            spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(spannableString);
        } else if (acePassword.getText() != null && acePassword.getText().toString().length() < 6) {
            tilPassword.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.password_should_six));
            spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(spannableString);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            // Missing network is reported as a Snackbar on llMain rather than as a field error.
            Snackbar.make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG).setAction("CLOSE", SignInActivity::dismissSnackbar).show();
        } else {
            // The dialog cannot be cancelled, and the button stays disabled until a callback
            // restores it, so only one request is in flight at a time.
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.title_loading), false, false);
            btnAddRecords.setEnabled(false);

            apiService.login(aceEmail.getText().toString().trim(), acePassword.getText().toString().trim()).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        // Success requires status equal to the string "true" and non-null token,
                        // url and role; if any piece is missing, the error branch runs.
                        if (response != null && response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("true") && response.body().getToken() != null && response.body().getUrl() != null && response.body().getRole() != null) {
                            // The session is saved before user details are fetched, and that fetch
                            // reuses the same token as a Bearer header.
                            session.saveSession(response.body().getToken(), response.body().getUrl(), response.body().getRole());
                            btnAddRecords.setEnabled(true);
                            progressDialog.dismiss();

                            requestUserDetails(SignInActivity.this, response.body().getToken());
                        } else {
                            progressDialog.dismiss();
                            btnAddRecords.setEnabled(true);
                            // Shows the server's message when present, otherwise a generic failure
                            // toast.
                            if (response != null && response.body() != null && response.body().getMessage() != null) {
                                String message = response.body().getMessage();
                                Snackbar.make(llMain, message, Snackbar.LENGTH_LONG).setAction("CLOSE", view -> dismissSnackbar(view)).show();
                            } else {
                                Toast.makeText(SignInActivity.this, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading the body still restores the dialog and button
                        // so the user can retry.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // Transport failures show no message; only the dialog and button are reset.
                    progressDialog.dismiss();
                    btnAddRecords.setEnabled(true);
                    t.printStackTrace();
                }
            });
        }
    }

    private void onLoginClicked(View view) {
        validateAndSignIn();
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void clearEmailField(View view) {
        aceEmail.setText("");
    }

    /**
     * A null transformation shows plain text; the icon is swapped to match the new state.
     */
    private void togglePasswordVisibility(View view) {
        if (passwordMasked) {
            acePassword.setTransformationMethod(null);
            passwordMasked = false;
            ivPassword.setImageResource(R.drawable.hide_pass);
        } else {
            ivPassword.setImageResource(R.drawable.show_pass);
            passwordMasked = true;
            acePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Places the cursor at the end of the text after the switch.
        if (acePassword.getText() != null) {
            acePassword.setSelection(acePassword.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // The watcher is shared, so the changed text is matched to a field by comparing its hash
        // code with each field's current Editable.
        if (s.hashCode() == aceEmail.getText().hashCode()) {
            if (s.length() > 0) {
                ivClose.setVisibility(View.VISIBLE);

                if (s.toString().contains(" ")) {
                    aceEmail.removeTextChangedListener(this);
                    aceEmail.setText(aceEmail.getText().toString().replace(" ", ""));
                    aceEmail.setSelection(aceEmail.getText().toString().length());
                    aceEmail.addTextChangedListener(this);
                } else if (!s.toString().trim().matches(emailPattern)) {
                    tilEmail.setErrorEnabled(true);
                    SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
                    spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilEmail.setError(spannableString);
                } else {
                    tilEmail.setErrorEnabled(false);
                }
            } else {
                tilEmail.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
                spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilEmail.setError(spannableString);
                // The clear button hides when the email field is empty.
                ivClose.setVisibility(View.GONE);
            }
        }

        if (s.hashCode() == acePassword.getText().hashCode()) {
            if (s.length() > 0) {
                // These checks match the submit checks: empty shows the enter-password message, 1
                // to 5 characters show the six-character message, and 6 or more clear the error.
                if (s.length() < 6) {
                    tilPassword.setErrorEnabled(true);
                    SpannableString spannableString = new SpannableString(getString(R.string.password_should_six));
                    spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilPassword.setError(spannableString);
                } else {
                    tilPassword.setErrorEnabled(false);
                }
            } else {
                tilPassword.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(getString(R.string.enter_password));
                spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilPassword.setError(spannableString);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Guest sign-in skips both API calls. The device's ANDROID_ID becomes the chat token, and the
     * name is "aGUEST-" plus 6 random letters or digits, 13 characters in all.
     */
    private void loginAsGuest(View view) {
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        session.setChatToken(deviceID);

        startUserSession("aGUEST-" + RandomStringUtils.randomAlphanumeric(6));
    }

    /**
     * Runs after a successful login. On success it stores the returned info as JSON, sets the chat
     * token to ANDROID_ID and picks the chat name before handing over to startUserSession.
     */
    public final void getUserDetails(String token) {
        LoadingDialog.showLoading(this, true);

        apiService.getCurrentUser("Bearer " + token).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                if (response != null && response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("true") && response.body().getInfo() != null) {
                    LoadingDialog.dismissDialog();

                    session.setUserInfo(new Gson().toJson(response.body().getInfo()));

                    String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                    session.setChatToken(deviceID);

                    String userName;

                    // The checkbox changes only the chat name: "aHL-" plus 6 random alphanumerics
                    // instead of first name, space and last name.
                    if (cbLoginAnony.isChecked()) {
                        userName = "aHL-" + RandomStringUtils.randomAlphanumeric(6);
                    } else {
                        userName = response.body().getInfo().getFirstname() + " " + response.body().getInfo().getLastname();
                    }

                    beginSession(SignInActivity.this, userName);
                } else {
                    // A missing or non-"true" status, or missing info, ends the flow here with a
                    // toast.
                    LoadingDialog.dismissDialog();
                    Toast.makeText(SignInActivity.this, getString(R.string.no_login), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Starts the chat session for the given user name.
     */
    public final void startUserSession(String userIdentifier) {
        // The name and push flag are saved before connecting. The chat token read below must
        // already have been set by the guest path or the user-details path.
        LoadingDialog.showLoading(this, true);

        session.setUserName(userIdentifier);

        session.setPushEnabled(true);

        final String cachedToken = session.getChatToken();

        // The lambda carries the user name into onAuthResult so the later steps still have it.
        ConnectionManager.connect(cachedToken, (result, error) -> onAuthResult(userIdentifier, result, error));
    }

    /**
     * This callback receives the result of {@link ConnectionManager#connect}.
     * If the authentication is successful, the method {@link #onLoginComplete(String, ChatUser, ChatException)}
     * will receive the chat login result.
     */
    private void onAuthResult(String userName, ChatUser result, ChatException error) {
        // handle auth error

        if (error != null) {
            // An auth error stops the chain: the loading dialog closes, the code and message are
            // printed and a generic toast is shown.
            LoadingDialog.dismissDialog();

            System.out.println(error.getCode() + ": " + error.getMessage());
            Toast.makeText(SignInActivity.this, getString(R.string.no_login), Toast.LENGTH_SHORT).show();

            return;
        }

        // once authenticated, login into the chat server

        final String cachedToken = session.getChatToken();

        // Chat login reuses the same cached token that authenticated the connection.
        ChannelsRequest.loginChat(cachedToken, (_result, _error) -> onLoginComplete(userName, _result, _error));
    }

    /**
     * This callback receives the {@link ChannelsRequest#loginChat} result.
     * On success it registers the user, marks the session as logged in and closes the screen.
     */
    private void onLoginComplete(String userName, ChatUser result, ChatException error) {
        if (error != null) {
            LoadingDialog.dismissDialog();
            Toast.makeText(SignInActivity.this, getString(R.string.no_login), Toast.LENGTH_SHORT).show();
            return;
        }

        // After a successful chat login the steps run in this order: mark connected, close the
        // dialog, register the name, reset picked files, mark the session logged in, then return
        // result 100 and close.
        ChatManager.setConnected(true);

        LoadingDialog.dismissDialog();

        registerDevice(userName);

        this.resetState();

        session.setLoggedIn(true);

        // Result code 100 signals success; onBackPressed finishes without setting a result.
        setResult(100);
        finish();
    }

    /**
     * The focused view is captured before dispatch because the touch can move focus. The event is
     * always passed on first, and its result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        boolean ret = super.dispatchTouchEvent(ev);

        // hide the keyboard when a touch ends outside the focused text field
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] scr = new int[2];

            if (w != null) {
                w.getLocationOnScreen(scr);

                // Converts the raw screen point into the focused view's parent coordinates.
                // Example: a view with left 40 sitting at screen x 60, touched at raw x 300, gives
                // x = 300 + 40 - 60 = 280, which is outside if its right edge is 250.
                float x = ev.getRawX() + w.getLeft() - scr[0];
                float y = ev.getRawY() + w.getTop() - scr[1];

                // Only the finger-up of a touch outside the field's bounds hides the keyboard, so
                // a gesture that ends inside the field keeps it open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(this);
                }
            }
        }

        return ret;
    }

    /**
     * Registers the user and, on success, connects the chat session.
     */
    public final void registerDevice(final String userName) {
        final String pushToken = null;

        // The callback forwards the same user name to onDeviceRegistered.
        ChannelsRequest.registerPushToken(userName, pushToken, error -> onDeviceRegistered(userName, error));
    }

    /**
     * Receives the result of {@link ChannelsRequest#registerPushToken}; on success, connects the chat session.
     */
    public static void onDeviceRegistered(String userName, final ChatException error) {
        // A registration error ends here without any message to the user.
        if (error != null) {
            return;
        }

        ChatManager.setPushToken(userName);
    }

    public final void resetState() {
        PickedFile.init();
    }

    @Override
    public void onBackPressed() {
        // Plays the same slide transition used when opening screens, then finishes without a
        // result, so the caller receives the cancelled result code.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        this.finish();
    }
}
