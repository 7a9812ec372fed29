/*
 * Collects a self-report of test status, symptoms, fever duration and a city chosen through Google
 * Places autocomplete, then passes it as a string map to ReportEmailActivity. Each question is a
 * group of TextViews, and a button's selected flag holds the answer. Click handlers keep one
 * option per group selected and show or hide the symptom and days panels as answers change. The
 * views are the only store: submitReport reads the selected flags and the location field once, at
 * submit time. The location text comes only from the autocomplete result, matched by a request
 * code that openLocationSearch and onActivityResult share.
 */
package com.jalridex.hlvt.Modules.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.jalridex.hlcvt.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.covid.CovidStats;

public class ReportSelectionActivity extends AppCompatActivity implements TextWatcher {
    /**
     * ButterKnife.bind in onCreate fills these fields, so any use before that call finds them
     * null.
     */
    @BindView(R.id.ivMenu)
    public AppCompatImageView ivMenu;
    @BindView(R.id.aceLocation)
    public AppCompatEditText aceLocation;
    @BindView(R.id.btnYes)
    public TextView btnYes;
    @BindView(R.id.btnNo)
    public TextView btnNo;
    @BindView(R.id.btnNotTested)
    public TextView btnNotTested;
    @BindView(R.id.btnPending)
    public TextView btnPending;
    @BindView(R.id.btnAreNo)
    public TextView btnAreNo;
    @BindView(R.id.btnAreYes)
    public TextView btnAreYes;
    @BindView(R.id.btnFeverNo)
    public TextView btnFeverNo;
    @BindView(R.id.btnFeverYes)
    public TextView btnFeverYes;
    @BindView(R.id.btnCoughYes)
    public TextView btnCoughYes;
    @BindView(R.id.btnCoughNo)
    public TextView btnCoughNo;
    @BindView(R.id.btnBreathYes)
    public TextView btnBreathYes;
    @BindView(R.id.btnBreathNo)
    public TextView btnBreathNo;
    @BindView(R.id.clSympto)
    public ConstraintLayout clSympto;
    @BindView(R.id.clDays)
    public ConstraintLayout clDays;
    @BindView(R.id.btnLess24Hours)
    public TextView btnLess24Hours;
    @BindView(R.id.btnOneDay)
    public TextView btnOneDay;
    @BindView(R.id.btnTwoDay)
    public TextView btnTwoDay;
    @BindView(R.id.btnMoreTwo)
    public TextView btnMoreTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);

        // Must follow setContentView, which inflates the views being bound. It must also come
        // before the listener setup below, which uses the bound fields.
        ButterKnife.bind(this);
        // Places must be initialized before openLocationSearch builds an autocomplete intent.
        Places.initialize(getApplicationContext(), getString(R.string.places_api_key));

        // The light status bar flag exists from API 23 on; it darkens the status bar icons so they
        // stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Both the layout and the field open the place search, so the location is picked from
        // results rather than typed.
        findViewById(R.id.tilLocation).setOnClickListener(this::onLocationLayoutClick);
        findViewById(R.id.aceLocation).setOnClickListener(this::onLocationFieldClick);
        findViewById(R.id.btnAddRecords).setOnClickListener(this::onSubmitClick);
        ivMenu.setOnClickListener(this::onMenuClick);


        // Default answers: tested Yes, no symptoms with both panels hidden, every symptom No and
        // no duration picked. The other test buttons rely on a view's selected flag being false by
        // default.
        btnYes.setSelected(true);

        btnAreNo.setSelected(true);
        clSympto.setVisibility(View.GONE);
        clDays.setVisibility(View.GONE);

        btnCoughNo.setSelected(true);
        btnBreathNo.setSelected(true);
        btnFeverNo.setSelected(true);
        btnCoughYes.setSelected(false);
        btnBreathYes.setSelected(false);
        btnFeverYes.setSelected(false);

        btnOneDay.setSelected(false);
        btnLess24Hours.setSelected(false);
        btnTwoDay.setSelected(false);
        btnMoreTwo.setSelected(false);

        btnOneDay.setOnClickListener(this::selectOneDay);
        btnLess24Hours.setOnClickListener(this::selectLess24Hours);
        btnTwoDay.setOnClickListener(this::selectTwoDay);
        btnMoreTwo.setOnClickListener(this::selectMoreTwo);

        btnAreYes.setOnClickListener(this::selectAreYes);
        btnAreNo.setOnClickListener(this::selectAreNo);

        btnBreathYes.setOnClickListener(this::selectBreathYes);
        btnBreathNo.setOnClickListener(this::selectBreathNo);

        btnFeverYes.setOnClickListener(this::selectFeverYes);
        btnFeverNo.setOnClickListener(this::selectFeverNo);

        btnCoughNo.setOnClickListener(this::selectCoughNo);
        btnCoughYes.setOnClickListener(this::selectCoughYes);

        btnYes.setOnClickListener(this::selectTestedYes);
        btnNo.setOnClickListener(this::selectTestedNo);
        btnNotTested.setOnClickListener(this::selectNotTested);
        btnPending.setOnClickListener(this::selectPending);

    }

    /**
     * Switching fever to Yes reveals the duration panel and preselects the last option, so a fever
     * report carries a duration; submitting right away gives illness "More than 2 days". The guard
     * makes a repeated tap a no-op, which keeps any duration chosen since.
     */
    private void selectFeverYes(View view) {
        if (!btnFeverYes.isSelected()) {
            btnFeverYes.setSelected(true);
            btnFeverNo.setSelected(false);
            clDays.setVisibility(View.VISIBLE);

            btnOneDay.setSelected(false);
            btnLess24Hours.setSelected(false);
            btnTwoDay.setSelected(false);
            btnMoreTwo.setSelected(true);
        }
    }

    /**
     * Hides the duration panel and clears all four duration buttons, so submitReport sends illness
     * as an empty string while fever is No.
     */
    private void selectFeverNo(View view) {
        if (!btnFeverNo.isSelected()) {
            btnFeverNo.setSelected(true);
            btnFeverYes.setSelected(false);
            clDays.setVisibility(View.GONE);

            btnOneDay.setSelected(false);
            btnLess24Hours.setSelected(false);
            btnTwoDay.setSelected(false);
            btnMoreTwo.setSelected(false);
        }
    }

    /**
     * Each two-way Yes/No handler has this shape: act only when the tapped option is not already
     * selected, then select it and deselect its partner, so exactly one of the pair stays
     * selected.
     */
    private void selectCoughNo(View view) {
        if (!btnCoughNo.isSelected()) {
            btnCoughNo.setSelected(true);
            btnCoughYes.setSelected(false);
        }
    }

    private void selectCoughYes(View view) {
        if (!btnCoughYes.isSelected()) {
            btnCoughYes.setSelected(true);
            btnCoughNo.setSelected(false);
        }
    }

    /**
     * In this four-way group the tapped option is selected and the other three cleared, which
     * keeps one test status selected because btnYes starts selected in onCreate.
     */
    private void selectTestedYes(View view) {
        if (!btnYes.isSelected()) {
            btnYes.setSelected(true);
            btnNo.setSelected(false);
            btnNotTested.setSelected(false);
            btnPending.setSelected(false);
        }
    }

    private void selectTestedNo(View view) {
        if (!btnNo.isSelected()) {
            btnYes.setSelected(false);
            btnNo.setSelected(true);
            btnNotTested.setSelected(false);
            btnPending.setSelected(false);
        }
    }

    private void selectNotTested(View view) {
        if (!btnNotTested.isSelected()) {
            btnYes.setSelected(false);
            btnNo.setSelected(false);
            btnNotTested.setSelected(true);
            btnPending.setSelected(false);
        }
    }

    private void selectPending(View view) {
        if (!btnPending.isSelected()) {
            btnYes.setSelected(false);
            btnNo.setSelected(false);
            btnNotTested.setSelected(false);
            btnPending.setSelected(true);
        }
    }

    /**
     * The duration options form a one-of-four group, reachable only while the days panel is
     * visible, which happens after fever is set to Yes.
     */
    private void selectOneDay(View view) {
        if (!btnOneDay.isSelected()) {
            btnOneDay.setSelected(true);
            btnLess24Hours.setSelected(false);
            btnTwoDay.setSelected(false);
            btnMoreTwo.setSelected(false);
        }
    }

    private void selectLess24Hours(View view) {
        if (!btnLess24Hours.isSelected()) {
            btnOneDay.setSelected(false);
            btnLess24Hours.setSelected(true);
            btnTwoDay.setSelected(false);
            btnMoreTwo.setSelected(false);
        }
    }

    private void selectTwoDay(View view) {
        if (!btnTwoDay.isSelected()) {
            btnOneDay.setSelected(false);
            btnLess24Hours.setSelected(false);
            btnTwoDay.setSelected(true);
            btnMoreTwo.setSelected(false);
        }
    }

    private void selectMoreTwo(View view) {
        if (!btnMoreTwo.isSelected()) {
            btnOneDay.setSelected(false);
            btnLess24Hours.setSelected(false);
            btnTwoDay.setSelected(false);
            btnMoreTwo.setSelected(true);
        }
    }

    /**
     * Opening the symptom panel resets every symptom to No, so answers from an earlier Yes are not
     * carried over. The days panel stays hidden here, because it is only shown while fever is Yes
     * and fever is No whenever symptoms were No.
     */
    private void selectAreYes(View view) {
        if (!btnAreYes.isSelected()) {
            btnAreYes.setSelected(true);
            btnAreNo.setSelected(false);
            clSympto.setVisibility(View.VISIBLE);

            btnCoughNo.setSelected(true);
            btnBreathNo.setSelected(true);
            btnFeverNo.setSelected(true);
            btnCoughYes.setSelected(false);
            btnBreathYes.setSelected(false);
            btnFeverYes.setSelected(false);

        }
    }

    /**
     * Symptoms are reset to No here too, so fever, cough and breath are sent as "0" after
     * answering No, and a fever duration picked before is cleared with its panel.
     */
    private void selectAreNo(View view) {
        if (!btnAreNo.isSelected()) {
            // selectFeverNo must run before the flags below are set: if btnFeverNo were selected
            // first, its guard would skip hiding the panel and clearing the duration.
            selectFeverNo(view);
            btnAreNo.setSelected(true);
            btnAreYes.setSelected(false);
            clSympto.setVisibility(View.GONE);

            btnCoughNo.setSelected(true);
            btnBreathNo.setSelected(true);
            btnFeverNo.setSelected(true);
            btnCoughYes.setSelected(false);
            btnBreathYes.setSelected(false);
            btnFeverYes.setSelected(false);
        }
    }

    private void selectBreathYes(View view) {
        if (!btnBreathYes.isSelected()) {
            btnBreathYes.setSelected(true);
            btnBreathNo.setSelected(false);
        }
    }

    private void selectBreathNo(View view) {
        if (!btnBreathNo.isSelected()) {
            btnBreathNo.setSelected(true);
            btnBreathYes.setSelected(false);
        }
    }

    /**
     * Lets the touch be handled normally first. Then, if an EditText held focus before the touch,
     * it checks where the touch landed relative to the view focused after it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrcoords = new int[2];
            // No view may hold focus once the touch is handled; in that case the keyboard is left
            // alone.
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts raw screen coordinates into the parent's coordinates so they can be
                // compared with getLeft and getRight. Example: a view at screen x 300 with left 20
                // and a touch at raw x 150 gives x = 150 + 20 - 300 = -130, which is left of 20
                // and so outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // a touch released outside the focused field hides the keyboard
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(this);
                }
            }
        }
        // The result of normal dispatch is returned unchanged, so hiding the keyboard never
        // consumes the touch.
        return ret;
    }

    private void onLocationLayoutClick(View view) {
        openLocationSearch();
    }

    private void onLocationFieldClick(View view) {
        openLocationSearch();
    }

    private void onSubmitClick(View view) {
        submitReport();
    }

    /**
     * Requests id, name and address, but only the address is read back, and results are limited to
     * cities. The request code 23487 must match the check in onActivityResult.
     */
    public final void openLocationSearch() {
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setTypeFilter(TypeFilter.CITIES).build(this);
        startActivityForResult(intent, 23487);

    }

    /**
     * A cancelled search matches neither branch and leaves the field's earlier text in place. On
     * success, the chosen place's address becomes the location text that submitReport sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23487) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                aceLocation.setText(place.getAddress());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), Autocomplete.getStatusFromIntent(data).getStatusMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onMenuClick(View view) {
        onBackPressed();
    }

    /**
     * Sets the slide-back animation pair, the reverse of the pair used when moving on to
     * ReportEmailActivity.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        super.onBackPressed();
    }

    /**
     * Requires a non-empty location; otherwise only a toast is shown. Every value is a string:
     * Yes/No answers become "1" or "0", and the test and duration groups become labels, or an
     * empty string when no option in the group is selected. Example: tested Pending, symptoms Yes
     * and fever Yes left at its default give tested "Pending", symptoms "1", fever "1", illness
     * "More than 2 days".
     */
    public final void submitReport() {
        if (aceLocation.getText() != null && !aceLocation.getText().toString().isEmpty()) {
            HashMap<String, String> data = new HashMap<>();
            // The key is zipcode, but the value is the full address text from the place search.
            data.put("zipcode", aceLocation.getText().toString());
            data.put("tested", btnYes.isSelected() ? "Yes" : btnNo.isSelected() ? "No" : btnPending.isSelected() ? "Pending" : btnNotTested.isSelected() ? "Not Tested" : "");
            data.put("symptoms", btnAreYes.isSelected() ? "1" : "0");
            data.put("fever", btnFeverYes.isSelected() ? "1" : "0");
            data.put("cough", btnCoughYes.isSelected() ? "1" : "0");
            data.put("breath", btnBreathYes.isSelected() ? "1" : "0");
            data.put("illness", btnMoreTwo.isSelected() ? "More than 2 days"
                    : btnTwoDay.isSelected() ? "2 Day"
                    : btnOneDay.isSelected() ? "1 Day"
                    : btnLess24Hours.isSelected() ? "Less than 24 hours"
                    : "");
            Intent intent = new Intent(ReportSelectionActivity.this, ReportEmailActivity.class);
            // HashMap is Serializable, so the map travels as a Serializable extra under the key
            // "data".
            intent.putExtra("data", data);
            startActivity(intent);
            ReportSelectionActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.select_the_location), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These text callbacks do nothing; the location is read only when submitReport runs.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
