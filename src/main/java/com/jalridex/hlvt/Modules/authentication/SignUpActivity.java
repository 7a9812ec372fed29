/*
 * Runs a sign-up form that collects first and last name, date of birth, gender and password, and
 * registers the account through ApiService. onCreate binds the views, applies fonts, and wires
 * click handlers plus one TextWatcher that validates the three text fields as they change. The
 * date picker dialog and the gender buttons fill the shared dateOfBirth and gender fields, which
 * attemptRegistration reads later. On submit, attemptRegistration checks the fields in a fixed
 * order, then checks the network, then sends register asynchronously. A progress dialog and a
 * disabled submit button last from the request until its callback runs, and success opens
 * VerifyEmailActivity with the email taken from the launching intent.
 */
package com.jalridex.hlvt.Modules.authentication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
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
import com.jalridex.hlvt.Modules.authentication.model.Registration;

import span.TypefaceSpan;

import app.covid.AppUtils;
import app.covid.CovidStats;
import app.covid.PrefsManager;
import app.network.ApiClient;
import app.network.ApiService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sign-up screen that collects name, date of birth, gender and password and registers the account.
 */
public class SignUpActivity extends AppCompatActivity implements TextWatcher {

    // UI references.
    @BindView(R.id.tilFirstName)
    public TextInputLayout tilFirstName;

    @BindView(R.id.tilLastName)
    public TextInputLayout tilLastName;

    @BindView(R.id.tilPassword)
    public TextInputLayout tilPassword;

    @BindView(R.id.aceFirstName)
    public AppCompatEditText aceFirstName;

    @BindView(R.id.acePassword)
    public AppCompatEditText acePassword;

    @BindView(R.id.aceLastName)
    public AppCompatEditText aceLastName;

    @BindView(R.id.aceMonth)
    public AppCompatEditText aceMonth;

    @BindView(R.id.aceDate)
    public AppCompatEditText aceDate;

    @BindView(R.id.aceYear)
    public AppCompatEditText aceYear;

    @BindView(R.id.close)
    public AppCompatImageView close;

    @BindView(R.id.ivFirstNameClose)
    public AppCompatImageView ivFirstNameClose;

    @BindView(R.id.ivLastNameClose)
    public AppCompatImageView ivLastNameClose;

    @BindView(R.id.ivPassword)
    public AppCompatImageView ivPassword;

    @BindView(R.id.llMain)
    public RelativeLayout llMain;

    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;

    @BindView(R.id.btnMale)
    public TextView btnMale;

    @BindView(R.id.btnFeMale)
    public TextView btnFeMale;

    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;

    /**
     * Both fonts are loaded once in onCreate and reused for every label, field and error span.
     */
    public Typeface semiBoldFont;
    public Typeface regularFont;
    /**
     * Comes from the launching intent's "email" extra and stays "" when that extra is absent; it
     * is sent as is to register and forwarded to VerifyEmailActivity.
     */
    public String email = "";
    /**
     * True while acePassword shows masked characters; togglePasswordVisibility flips it together
     * with the eye icon.
     */
    public boolean passwordMasked = true;
    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * dateOfBirth is "" until the picker accepts a date, then holds yyyy-MM-dd; gender is "" until
     * a button is tapped, then "Male" or "Female"; attemptRegistration treats "" as not chosen.
     */
    public String dateOfBirth = "", gender = "";
    /**
     * Created for each submission and dismissed in every callback path, so the form becomes usable
     * again.
     */
    public ProgressDialog progressDialog;
    public PrefsManager sessionManager;
    public ApiService apiService;
    public String authToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_second_layout);
        // Binding must follow setContentView because the views are looked up in the layout it just
        // inflated.
        ButterKnife.bind(this);

        // The light status bar flag makes the status bar icons dark so they stay visible on the
        // white bar set next; this flag exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        regularFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiBoldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        tvTitle.setText(getString(R.string.new_account));
        tvTitle.setTypeface(semiBoldFont);
        tilFirstName.setTypeface(semiBoldFont);
        aceFirstName.setTypeface(regularFont);
        tilLastName.setTypeface(semiBoldFont);
        aceLastName.setTypeface(regularFont);
        aceMonth.setTypeface(regularFont);
        aceDate.setTypeface(regularFont);
        aceYear.setTypeface(regularFont);
        tilPassword.setTypeface(semiBoldFont);
        acePassword.setTypeface(regularFont);
        btnAddRecords.setTypeface(semiBoldFont);
        btnMale.setTypeface(semiBoldFont);
        btnFeMale.setTypeface(semiBoldFont);

        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        sessionManager = PrefsManager.getInstance(this);
        authToken = sessionManager.getFcmToken();

        // The close icon and the system back button both go through onBackPressed, so the slide
        // transition applies either way.
        close.setOnClickListener(this::onBackClicked);
        ivFirstNameClose.setOnClickListener(this::onFirstNameClearClicked);
        ivLastNameClose.setOnClickListener(this::onLastNameClearClicked);

        if (getIntent() != null && getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
        }

        ivPassword.setOnClickListener(this::togglePasswordVisibility);
        // One watcher serves all three text fields; onTextChanged works out which field changed.
        aceFirstName.addTextChangedListener(this);
        aceLastName.addTextChangedListener(this);
        acePassword.addTextChangedListener(this);

        btnAddRecords.setOnClickListener(this::onSubmitClicked);
        // All three date fields open the same picker, which fills all three fields at once.
        aceMonth.setOnClickListener(this::onMonthClicked);
        aceDate.setOnClickListener(this::onDateClicked);
        aceYear.setOnClickListener(this::onYearClicked);

        // Both buttons start unselected, matching gender "", so a submit without a tap asks for a
        // gender.
        btnMale.setSelected(false);
        btnFeMale.setSelected(false);
        btnFeMale.setOnClickListener(this::onFemaleClicked);
        btnMale.setOnClickListener(this::onMaleClicked);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        super.onBackPressed();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Clearing the field fires onTextChanged with empty text, which shows the required-field error
     * and hides this icon.
     */
    private void onFirstNameClearClicked(View view) {
        aceFirstName.setText("");
    }

    private void onLastNameClearClicked(View view) {
        aceLastName.setText("");
    }

    private void onSubmitClicked(View view) {
        attemptRegistration();
    }

    private void onMonthClicked(View view) {
        showDatePicker();
    }

    private void onDateClicked(View view) {
        showDatePicker();
    }

    private void onYearClicked(View view) {
        showDatePicker();
    }

    /**
     * The two buttons act as a toggle: selecting one clears the other, and gender takes the
     * matching value.
     */
    private void onMaleClicked(View view) {
        btnMale.setSelected(true);
        btnFeMale.setSelected(false);
        gender = "Male";
    }

    private void onFemaleClicked(View view) {
        btnFeMale.setSelected(true);
        btnMale.setSelected(false);
        gender = "Female";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before dispatch, so the keyboard is hidden only when an EditText held
        // focus as the touch began; w reads focus again after dispatch.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrcoords = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Adding the view's left/top and subtracting its on-screen origin turns raw screen
                // coordinates into the parent coordinates that getLeft and getRight use. For
                // example, a field at left 40 drawn at screen x 100 with a raw x of 90 gives x =
                // 30, which is left of 40 and so outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];
                // A tap released outside the focused field hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(this);
                }
            }
        }
        return ret;
    }

    public final void showDatePicker() {
        // c is the date the picker opens on, and maxDate is the latest allowed birth date: today
        // minus 18 years.
        Calendar c = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SignUpActivity.this, R.style.RegistrationAlertTheme));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_date_picker, null);
        DatePicker picker = dialogView.findViewById(R.id.datePickerView);
        // Stops the picker's inner text fields from taking focus, so no soft keyboard opens on
        // them.
        picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        String date = dateOfBirth;
        // Reopens on the date accepted earlier. Only this dialog sets dateOfBirth, always as
        // yyyy-MM-dd, so the split gives year, a month counted from 1, and day; month 7 becomes
        // Calendar.MONTH 6 because Calendar counts months from 0.
        if (date.length() > 0) {
            String[] dateParts = date.split("-");
            int year = Integer.valueOf(dateParts[0]);
            int month = Integer.valueOf(dateParts[1]);
            int day = Integer.valueOf(dateParts[2]);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month - 1);
            c.set(Calendar.DAY_OF_MONTH, day);
        } else {
            // With no earlier choice, the picker starts exactly 18 years back, the latest date
            // allowed.
            c.add(Calendar.YEAR, -18);
        }
        maxDate.add(Calendar.YEAR, -18);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Limits the picker to dates at least 18 years ago.
        picker.setMaxDate(maxDate.getTimeInMillis());
        builder.setView(dialogView);
        String btnPos = getResources().getString(R.string.set);
        String btnNeg = getResources().getString(R.string.cancel_text);
        builder.setPositiveButton(btnPos, (dialogInterface, which) -> {
            dialogView.clearFocus();
            int day = picker.getDayOfMonth();
            int month = picker.getMonth();
            int year = picker.getYear();
            Calendar calendar = Calendar.getInstance();
            // calendar keeps the current time of day, as does cutoff, so the cutoff compares whole
            // days.
            calendar.set(year, month, day);

            Calendar cutoff = Calendar.getInstance();
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            cutoff.add(Calendar.YEAR, -18);
            // A date is accepted only if it falls on or before the same day 18 years ago. A later
            // date clears dateOfBirth and all three visible fields, so an old value can't be
            // submitted.
            if (calendar.getTimeInMillis() <= cutoff.getTimeInMillis()) {
                // Uses yyyy-MM-dd with Locale.US so the digits match what register receives and
                // what the parse on reopening expects; the visible fields show the day, the year
                // and the full English month name.
                dateOfBirth = serverDateFormat.format(calendar.getTime());
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
                aceDate.setText(dayFormat.format(calendar.getTime()));
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
                aceYear.setText(yearFormat.format(calendar.getTime()));
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
                aceMonth.setText(monthFormat.format(calendar.getTime()));
            } else {
                dateOfBirth = "";
                aceDate.setText("");
                aceYear.setText("");
                aceMonth.setText("");
                Toast.makeText(this, getString(R.string.validate_dob), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(btnNeg, (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setOnCancelListener(DialogInterface::dismiss);
        builder.show();
    }

    /**
     * passwordMasked true means the next tap reveals the text. A null transformation shows plain
     * characters.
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
        // Swapping the transformation can move the cursor, so the selection is put back at the end
        // of the text.
        if (acePassword.getText() != null) {
            acePassword.setSelection(acePassword.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The shared watcher compares the hash code of the changed text with each field's current
        // text to decide which field's error and clear icon to update.
        if (s.hashCode() == aceFirstName.getText().hashCode()) {
            // Non-empty text shows the clear icon and removes the error; empty text shows the
            // required-field error in the semi-bold font and hides the icon.
            if (s.length() > 0) {
                ivFirstNameClose.setVisibility(View.VISIBLE);
                tilFirstName.setErrorEnabled(false);
            } else {
                tilFirstName.setErrorEnabled(true);
                SpannableString span = new SpannableString(getString(R.string.enter_first_name));
                span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilFirstName.setError(span);
                ivFirstNameClose.setVisibility(View.GONE);
            }
        }

        if (s.hashCode() == aceLastName.getText().hashCode()) {
            if (s.length() > 0) {
                ivLastNameClose.setVisibility(View.VISIBLE);
                tilLastName.setErrorEnabled(false);
            } else {
                tilLastName.setErrorEnabled(true);
                SpannableString span = new SpannableString(getString(R.string.enter_last_name));
                span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilLastName.setError(span);
                ivLastNameClose.setVisibility(View.GONE);
            }
        }

        if (s.hashCode() == acePassword.getText().hashCode()) {
            if (s.length() > 0) {
                // For example, 5 characters show password_should_six and typing a 6th clears the
                // error; emptying the field shows enter_password instead.
                if (s.length() < 6) {
                    tilPassword.setErrorEnabled(true);
                    SpannableString span = new SpannableString(getString(R.string.password_should_six));
                    span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilPassword.setError(span);
                } else {
                    tilPassword.setErrorEnabled(false);
                }
            } else {
                tilPassword.setErrorEnabled(true);
                SpannableString span = new SpannableString(getString(R.string.enter_password));
                span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilPassword.setError(span);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public final void attemptRegistration() {
        // The checks run in this order and stop at the first failure, so each tap reports one
        // problem: first name, last name, date of birth, gender, empty password, then a password
        // under 6 characters.
        if (aceFirstName.getText() != null && TextUtils.isEmpty(aceFirstName.getText().toString())) {
            tilFirstName.setErrorEnabled(true);
            SpannableString span = new SpannableString(getString(R.string.enter_first_name));
            span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilFirstName.setError(span);
        } else if (aceLastName.getText() != null && TextUtils.isEmpty(aceLastName.getText().toString())) {
            tilLastName.setErrorEnabled(true);
            SpannableString span = new SpannableString(getString(R.string.enter_last_name));
            span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilLastName.setError(span);
        } else if (TextUtils.isEmpty(dateOfBirth)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_select_dob), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gender)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_select_gender), Toast.LENGTH_SHORT).show();
        } else if (acePassword.getText() != null && TextUtils.isEmpty(acePassword.getText().toString())) {
            tilPassword.setErrorEnabled(true);
            SpannableString span = new SpannableString(getString(R.string.enter_password));
            span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(span);
        } else if (acePassword.getText() != null && acePassword.getText().toString().length() < 6) {
            tilPassword.setErrorEnabled(true);
            SpannableString span = new SpannableString(getString(R.string.password_should_six));
            span.setSpan(new TypefaceSpan("", semiBoldFont), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(span);
        } else {
            // When offline, a snackbar shows and the method returns before any dialog or button
            // change, so nothing needs restoring.
            if (!AppUtils.isNetworkAvailable(this)) {
                Snackbar.make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG)
                        .setAction("CLOSE", SignUpActivity::dismissSnackbar).show();
                return;
            }

            // The progress dialog is neither indeterminate nor cancelable, so the user can't
            // dismiss it while the request runs.
            progressDialog = ProgressDialog.show(SignUpActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.title_loading), false, false);
            // The button stays disabled until onResponse or onFailure runs, which blocks a second
            // submission. register receives the user-type string, both names, email, an empty
            // string, dateOfBirth, gender and the password in two parameters.
            btnAddRecords.setEnabled(false);

            /*registering the user*/
            apiService.register(getString(R.string.user_type), aceFirstName.getText().toString(), aceLastName.getText().toString(),
                    email, "", dateOfBirth, gender,
                    acePassword.getText().toString(), acePassword.getText().toString()).enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    try {
                        // The form is restored first, so every response path, including those that
                        // show nothing, leaves it usable.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        // A missing body or a null status shows no message; the form only becomes
                        // usable again.
                        if (response != null && response.body() != null) {
                            if (response.body().getStatus() != null) {
                                // "true" must match exactly, while "false" matches in any case;
                                // any other status shows the generic network_error message.
                                if (response.body().getStatus().equals("true")) {
                                    // Passes the email on and finishes this screen after starting
                                    // verification.
                                    startActivity(new Intent(SignUpActivity.this, VerifyEmailActivity.class).putExtra("email", email).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                } else if (response.body().getStatus().equalsIgnoreCase("false")) {
                                    // The server's error text becomes the snackbar message.
                                    Snackbar.make(llMain, response.body().getError(), Snackbar.LENGTH_LONG)
                                            .setAction("CLOSE", view -> dismissSnackbar(view)).show();
                                } else {
                                    Snackbar.make(llMain, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG)
                                            .setAction("CLOSE", view -> dismissSnackbar(view)).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception thrown while handling the response still dismisses the
                        // dialog and re-enables the button.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Registration> call, Throwable error) {
                    // A transport failure restores the form but shows the user no message.
                    progressDialog.dismiss();
                    btnAddRecords.setEnabled(true);
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Serves as the action handler for every snackbar in this activity; tapping a Snackbar action
     * dismisses the bar by itself.
     */
    public static void dismissSnackbar(View view) {
        // Snackbar Action
    }

}
