/*
 * Collects the user's email as the last step of a report. The address is checked as it is typed
 * and again on submit, added to the field map passed in the launching Intent under "data", and
 * posted through ApiService.createCoronaReport. A progress dialog and a disabled submit button
 * cover the request. When the status is true, the screen moves on to the dashboard, first offering
 * a share dialog when the map's "tested" or "symptoms" entries call for it; otherwise the button
 * is re-enabled for another try. Text under the form carries two tappable spans that open
 * WebViewActivity with a page title and an address.
 */
package com.jalridex.hlvt.Modules.report;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.authentication.SignInActivity;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import span.TypefaceSpan;

import app.covid.AppUtils;
import app.covid.CovidStats;
import app.network.ApiClient;
import app.network.ApiService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEmailActivity extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;
    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;
    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;
    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    @BindView(R.id.ivMenu)
    public AppCompatImageView ivMenu;
    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;

    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    public ApiService apiService;
    public ProgressDialog progressDialog;
    /**
     * Both faces are loaded in onCreate and read later by span drawing and error messages.
     */
    public Typeface semiboldTypeface;
    public Typeface regularTypeface;

    // Hides the keyboard when a touch ends outside the focused text field.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // Focus is read before super dispatches the event, since the touch itself may move focus;
        // only events that arrive while a text field holds focus are considered.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Raw screen coordinates are shifted into the field's parent space. With the
                // field's left at 16, its screen x at 16 and its right at 300, a lift at raw x 400
                // gives x = 400 + 16 - 16 = 400, which is past the right edge, so the keyboard
                // hides.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only the lift of a touch is tested; presses and moves never hide the keyboard,
                // and a lift inside the field keeps it open.
                if (ev.getAction() == MotionEvent.ACTION_UP &&
                        (x < w.getLeft() || x >= w.getRight() ||
                                y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(this);
                }
            }
        }
        // super's result is returned unchanged, so views still handle the touch as usual.
        return ret;
    }

    /**
     * message, the server's reply at the only call site, becomes the shared body while the dialog
     * shows fixed text. Because the dialog cannot be cancelled, the user must pick share or
     * cancel, and both lead on to the dashboard.
     */
    public final void showShareDialog(final String message) {
        new AlertDialog.Builder(ReportEmailActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Share")
                .setMessage("I have been having the symptoms of Corona Virus")
                .setCancelable(false)
                .setPositiveButton(R.string.title_share, (dialog, which) -> shareReport(message, dialog, which))
                .setNegativeButton(R.string.title_cancel, (dialog, which) -> onShareCancelled(dialog, which))
                .show();
    }

    private void onShareCancelled(DialogInterface dialog, int which) {
        goToDashboard();
    }

    public final void goToDashboard() {
        Intent dashBoardActivity = new Intent(this, DashBoardTabScreen.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing dashboard forward and drops the activities
        // above it instead of stacking a new one; finish() also ends this screen if no dashboard
        // is below it.
        dashBoardActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(dashBoardActivity);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    private void shareReport(final String message, DialogInterface dialog, int which) {
        String shareBody = "I have been having the symptoms of Corona Virus";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The fixed sentence goes in as the subject and the server message as the body.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        // onActivityResult goes to the dashboard for any request code and result, so returning
        // from the chooser ends this screen whether or not anything was shared.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share"), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        goToDashboard();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up every @BindView id
        // in it.
        setContentView(R.layout.reporting_layout);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        ivMenu.setOnClickListener(this::onMenuClicked);

        // The ClickableSpans below read semiboldTypeface each time they draw, not when they are
        // created.
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiboldTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        tilEmail.setTypeface(semiboldTypeface);
        aceEmail.setTypeface(regularTypeface);
        btnAddRecords.setTypeface(semiboldTypeface);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                startActivity(new Intent(ReportEmailActivity.this, SignInActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);
            }
        };
        SpannableString spannableString = new SpannableString(getString(R.string.already_using));
        spannableString.setSpan(clickableSpan, 27, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        btnAddRecords.setOnClickListener(this::onSubmitClicked);
        // The clear button starts hidden; onTextChanged shows it once the field has text and hides
        // it again when the field is empty.
        ivClose.setVisibility(View.GONE);
        aceEmail.addTextChangedListener(this);
        ivClose.setOnClickListener(this::onClearClicked);

        SpannableString ss = new SpannableString(getString(R.string.reporting_by_using));
        ClickableSpan termsAndConditionsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                startActivity(new Intent(ReportEmailActivity.this, WebViewActivity.class).putExtra("name", "Terms & Conditions").putExtra("url", "https://www.appvendor.example/terms-of-services/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                startActivity(new Intent(ReportEmailActivity.this, WebViewActivity.class).putExtra("name", "Privacy Policy").putExtra("url", "https://www.appvendor.example/privacy-policy-3/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);
            }
        };

        // The regular face covers the whole text first; the two link spans are then laid over
        // parts of it and draw those parts in semibold.
        ss.setSpan(new TypefaceSpan("", regularTypeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The ranges 71 to 85 and 90 to 108 are fixed character offsets into
        // R.string.reporting_by_using. Rewording or translating that string must keep them on the
        // intended words, and an end past the text length makes setSpan throw
        // IndexOutOfBoundsException.
        ss.setSpan(privacyPolicySpan, 71, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(termsAndConditionsSpan, 90, 108, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTermsCondition.setText(ss);
        // Without LinkMovementMethod, taps on this TextView would not reach the ClickableSpans.
        txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text shows the clear button. Spaces are stripped first, and only text without spaces
        // is checked against emailPattern.
        if (s.length() > 0) {
            ivClose.setVisibility(View.VISIBLE);
            if (s.toString().contains(" ")) {
                // The watcher is detached around setText so that the replacement does not re-enter
                // onTextChanged; it is reattached right after.
                aceEmail.removeTextChangedListener(this);
                String value = aceEmail.getText().toString();
                String strReplace = value.replace(" ", "");
                aceEmail.setText(strReplace);
                aceEmail.setSelection(strReplace.length());
                aceEmail.addTextChangedListener(this);
            } else {
                // Runs on every keystroke, so the error shows while the address is still
                // incomplete and clears as soon as it matches.
                if (!s.toString().trim().matches(emailPattern)) {
                    tilEmail.setErrorEnabled(true);
                    SpannableString ss = new SpannableString(getString(R.string.invalid_email_address));
                    ss.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilEmail.setError(ss);
                } else {
                    tilEmail.setErrorEnabled(false);
                }
            }
        } else {
            // Also reached through onClearClicked, so clearing the field shows the enter-email
            // error at once and hides the clear button.
            tilEmail.setErrorEnabled(true);
            SpannableString ss = new SpannableString(getString(R.string.enter_email));
            ss.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(ss);
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public final void submitReport() {
        // Checks run in order: blank after trimming, then the pattern on the untrimmed text, then
        // the network. Only when all three pass is anything sent.
        if (aceEmail.getText() != null && TextUtils.isEmpty(aceEmail.getText().toString().trim())) {
            tilEmail.setErrorEnabled(true);
            SpannableString ss = new SpannableString(getString(R.string.enter_email));
            ss.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(ss);
        } else if (aceEmail.getText() != null && !aceEmail.getText().toString().matches(emailPattern)) {
            tilEmail.setErrorEnabled(true);
            SpannableString ss = new SpannableString(getString(R.string.invalid_email_address));
            ss.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(ss);
        } else {
            // Offline, nothing is sent and the form stays as it is.
            if (!AppUtils.isNetworkAvailable(ReportEmailActivity.this)) {
                Snackbar snackbar = Snackbar
                        .make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG)
                        .setAction("CLOSE", ReportEmailActivity::onSnackbarCloseClicked);
                snackbar.show();
            } else {
                // The launching Intent has to carry a HashMap<String, String> extra "data" that
                // includes "tested" and "symptoms", which the success branch reads; put replaces
                // any earlier "email".
                final HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
                data.put("email", aceEmail.getText().toString());

                // The dialog cannot be cancelled by the user; every branch of the callback below
                // dismisses it.
                progressDialog = ProgressDialog.show(ReportEmailActivity.this, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.title_loading), false, false);
                // Blocks a second submission while this one is in flight; each non-success path
                // turns the button back on.
                btnAddRecords.setEnabled(false);
                apiService.createCoronaReport(data).enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        try {
                            if (response != null && response.body() != null) {
                                // The body is re-serialized and parsed as JSON; a missing "status"
                                // or "message" makes getString throw, which lands in the catch
                                // below.
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                // getString turns a JSON boolean true into "true", so true and
                                // "true" both pass; any other value counts as failure.
                                if (status.equalsIgnoreCase("true")) {
                                    btnAddRecords.setEnabled(false);
                                    progressDialog.dismiss();
                                    Toast.makeText(ReportEmailActivity.this, message, Toast.LENGTH_SHORT).show();
                                    // Sharing is offered when tested is "Yes" or symptoms is "1",
                                    // ignoring case. For example, tested "no" with symptoms "1"
                                    // still shows the dialog, while "no" with "0" goes straight to
                                    // the dashboard.
                                    if (data.get("tested").equalsIgnoreCase("Yes") || data.get("symptoms").equalsIgnoreCase("1")) {
                                        showShareDialog(message);
                                    } else {
                                        goToDashboard();
                                    }
                                } else {
                                    // A false status keeps the user on the form with the server's
                                    // message and lets them retry.
                                    btnAddRecords.setEnabled(true);
                                    progressDialog.dismiss();
                                    Toast.makeText(ReportEmailActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With no body, which Retrofit gives for a non-2xx reply, the
                                // dialog closes and the button re-enables without any message.
                                progressDialog.dismiss();
                                btnAddRecords.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            btnAddRecords.setEnabled(true);
                            Toast.makeText(ReportEmailActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        // A transport failure ends like an empty body: no message, and the button
                        // is usable again.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    private void onMenuClicked(View view) {
        onBackPressed();
    }

    private void onSubmitClicked(View view) {
        submitReport();
    }

    private void onClearClicked(View view) {
        // Setting empty text runs onTextChanged, which hides this button and shows the enter-email
        // error.
        aceEmail.setText("");
    }

    public static void onSnackbarCloseClicked(View view) {

    }
}
