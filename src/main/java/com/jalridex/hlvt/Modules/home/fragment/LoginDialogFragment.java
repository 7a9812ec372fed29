/*
 * Shows a full-screen login dialog that checks an email and password locally and sends them
 * through the Retrofit ApiService. On a successful reply it stores the token, url and role in
 * PrefsManager, marks the user logged in and dismisses itself. ButterKnife fills the view fields
 * in onCreateView, and onViewCreated then builds the service and session objects, sets fonts and
 * click handlers and links the terms text, so login() relies on both having run. The password
 * field switches between masked and plain text through passwordMasked, and failed or rejected
 * requests show a Snackbar on llMain.
 */
package com.jalridex.hlvt.Modules.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.authentication.ForgotPasswordActivity;
import com.jalridex.hlvt.Modules.authentication.model.Login;

import app.covid.PrefsManager;
import app.network.ApiClient;
import app.network.ApiService;

import span.TypefaceSpan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the TextWatcher of both input fields in onViewCreated.
 */
public class LoginDialogFragment extends DialogFragment implements TextWatcher {

    public static final String TAG = LoginDialogFragment.class.getName();

    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;
    @BindView(R.id.close)
    public AppCompatImageView close;
    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;
    @BindView(R.id.ivPassword)
    public AppCompatImageView ivPassword;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;
    @BindView(R.id.acePassword)
    public AppCompatEditText acePassword;
    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;
    @BindView(R.id.txtForgotPassword)
    public AppCompatTextView txtForgotPassword;
    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;

    /**
     * Loaded in onViewCreated and null until then; the link spans and the field error text both
     * draw with semiboldFont.
     */
    public Typeface regularFont, semiboldFont;
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;
    @BindView(R.id.tilPassword)
    public TextInputLayout tilPassword;
    public ApiService repository;
    public PrefsManager sessionManager;

    public String accessToken;

    /**
     * True while acePassword uses PasswordTransformationMethod; togglePasswordVisibility flips it
     * together with the eye icon.
     */
    public boolean passwordMasked = true;

    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";


    /**
     * Opens the forgot-password screen over the host activity with a fade; the dialog is not
     * dismissed.
     */
    private void openForgotPassword(View view) {
        startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window only exists once the dialog has been created, so the activity, dialog
        // and window are each checked before styling.
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // A transparent background, so the dialog's default frame and background do not
            // show around the full-screen layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Stretches the window over the whole screen; onStart applies the same size again each
            // time the fragment starts.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The light status bar flag draws dark status icons so they stay visible on the white
            // status bar set below; the flag is only available from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_layout, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    /**
     * When masked, removes the transformation to show plain text and sets hide_pass; otherwise it
     * restores masking and sets show_pass, so the icon shows the next action.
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
        // After the switch the cursor is placed back after the last character; getText is checked
        // for null first.
        if (acePassword.getText() != null) {
            acePassword.setSelection(acePassword.getText().length());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so a size set here replaces the size it was shown with.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // login() uses repository and sessionManager, which are only assigned inside this check.
        if (getActivity() != null) {
            // Creates the ApiService from the shared ApiClient Retrofit instance; login() enqueues
            // its requests on it.
            repository = ApiClient.getInstance().retrofit.create(ApiService.class);
            sessionManager = PrefsManager.getInstance(getActivity());
            accessToken = sessionManager.getSecureToken();
            regularFont = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
            semiboldFont = ResourcesCompat.getFont(getActivity(), R.font.opensans_semibold);
            tvTitle.setText(getString(R.string.login_account));
            tvTitle.setTypeface(semiboldFont);

            tilEmail.setTypeface(semiboldFont);
            aceEmail.setTypeface(regularFont);
            tilPassword.setTypeface(semiboldFont);
            acePassword.setTypeface(regularFont);
            btnAddRecords.setTypeface(semiboldFont);
            txtForgotPassword.setTypeface(semiboldFont);

            // Each view is bound to a private handler: close dismisses, ivClose clears the email,
            // and ivPassword toggles masking.
            btnAddRecords.setOnClickListener(this::onLoginClicked);
            txtForgotPassword.setOnClickListener(this::openForgotPassword);
            close.setOnClickListener(this::onCloseClicked);
            ivClose.setOnClickListener(this::onClearEmailClicked);
            ivPassword.setOnClickListener(this::togglePasswordVisibility);


            aceEmail.addTextChangedListener(this);
            acePassword.addTextChangedListener(this);

            // Builds the terms line: the regular font spans the whole text, then two clickable
            // ranges open WebViewActivity with a name and a url extra.
            SpannableString string = new SpannableString(getString(R.string.by_using));
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("name", "Terms Of Use")
                            .putExtra("url", "https://www.provider.example/terms-of-services/"));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws each link in the semibold font, in black and without an underline.
                    ds.setUnderlineText(false);
                    ds.setTypeface(getSemiboldTypeface(LoginDialogFragment.this));
                    ds.setColor(Color.BLACK);
                }
            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("name", "Privacy Policy")
                            .putExtra("url", "https://www.provider.example/privacy-policy-3/"));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setTypeface(getSemiboldTypeface(LoginDialogFragment.this));
                    ds.setColor(Color.BLACK);
                }
            };

            TypefaceSpan span = new TypefaceSpan("", regularFont);

            // fixed character ranges of the two links inside the by_using text
            string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // End indexes are exclusive, so the first link covers characters 32 to 43 and the
            // second covers 78 to 91; by_using must be at least 92 characters long or setSpan
            // throws.
            string.setSpan(clickableSpan1, 32, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(clickableSpan2, 78, 92, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTermsCondition.setText(string);
            // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick methods.
            txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns the semibold font of the given fragment, which is null before onViewCreated sets it.
     */
    public static Typeface getSemiboldTypeface(LoginDialogFragment loginDialogFragment) {
        return loginDialogFragment.semiboldFont;
    }

    private void onLoginClicked(View view) {
        login();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The same checks, login call and session saving as the login screens; success closes the
     * dialog.
     */
    public final void login() {
        // A null Editable counts as empty; the email is trimmed before every check and before it
        // is sent.
        String email = aceEmail.getText() == null ? "" : aceEmail.getText().toString().trim();
        String password = acePassword.getText() == null ? "" : acePassword.getText().toString();
        // The checks run in order and only the first failure is shown; for example, an empty email
        // reports enter_email even if the password is empty too.
        if (TextUtils.isEmpty(email)) {
            showFieldError(tilEmail, R.string.enter_email);
        } else if (!email.matches(emailPattern)) {
            showFieldError(tilEmail, R.string.invalid_email_address);
        } else if (TextUtils.isEmpty(password)) {
            showFieldError(tilPassword, R.string.enter_password);
        } else if (password.length() < 6) {
            // Reached when the password has 1 to 5 characters; six or more pass this check.
            showFieldError(tilPassword, R.string.password_should_six);
        } else {
            // Both error states are cleared only once every check has passed.
            tilEmail.setErrorEnabled(false);
            tilPassword.setErrorEnabled(false);
            // The button stays disabled until one of the callbacks runs, so repeated taps cannot
            // start a second request.
            btnAddRecords.setEnabled(false);
            // Retrofit runs the call in the background and delivers onResponse or onFailure on the
            // Android main thread.
            repository.login(email, password.trim()).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    btnAddRecords.setEnabled(true);
                    Login body = response.body();
                    // Success needs the status string to be exactly "true" and needs non-null
                    // token, url and role. Any other body, including the null body of an error
                    // status code, falls through to the Snackbar.
                    if (body != null && "true".equals(body.getStatus()) && body.getToken() != null && body.getUrl() != null && body.getRole() != null) {
                        // The session is saved before dismiss, so it is already stored when the
                        // dialog closes.
                        sessionManager.saveSession(body.getToken(), body.getUrl(), body.getRole());
                        sessionManager.setLoggedIn(true);
                        dismiss();
                    } else {
                        // Shows the server message when one is present, otherwise no_login.
                        Snackbar.make(llMain, body != null && body.getMessage() != null ? body.getMessage() : getString(R.string.no_login), Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // onFailure covers transport errors such as no connection or a body that
                    // cannot be parsed; the button is enabled again for another try.
                    btnAddRecords.setEnabled(true);
                    Snackbar.make(llMain, getString(R.string.network_error_msg), Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Turns on the layout's error slot and sets the resource text as the error, drawn in the
     * semibold font.
     */
    private void showFieldError(TextInputLayout layout, int text) {
        layout.setErrorEnabled(true);
        SpannableString error = new SpannableString(getString(text));
        error.setSpan(new TypefaceSpan("", semiboldFont), 0, error.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        layout.setError(error);
    }

    /**
     * Clears only the email text; any error already shown on tilEmail stays.
     */
    private void onClearEmailClicked(View view) {
        aceEmail.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
