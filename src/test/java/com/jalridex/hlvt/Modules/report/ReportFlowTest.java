/*
 * Covers the self-report flow. ReportSelectionActivity collects a location and symptom answers and
 * hands them to ReportEmailActivity, which adds an email and sends the report to the backend. The
 * location comes from the places autocomplete screen, built here from the started intent, with its
 * result fed back to the form. Tests check the fields the server stores, the share dialog after a
 * positive report, the return to DashBoardTabScreen, the checks on location and email, and that
 * clearing symptoms resets the fever answers.
 */
package com.jalridex.hlvt.Modules.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.DashBoardTabScreen;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import home.HomeTestSupport;
import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** The self-report questionnaire, the e-mail step and the report on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Kept so tests can read the reports the server received.
        backend = TestBackend.start();
    }

    @Test
    public void positiveReportReachesServerOffersShareAndReturnsToDashboard() {
        DashBoardTabScreen home = HomeTestSupport.launch();
        // The dashboard fills its content asynchronously, so the test waits until the self-report
        // entry exists before clicking it.
        Await.until(() -> home.findViewById(R.id.tvSelfReport) != null);
        home.findViewById(R.id.tvSelfReport).performClick();
        Intent started = Screens.nextStarted(home);
        assertEquals(ReportSelectionActivity.class.getName(), started.getComponent().getClassName());
        ReportSelectionActivity form = Robolectric.buildActivity(ReportSelectionActivity.class, started).setup().get();
        pickLocation(form, "Springfield, IL, USA");
        form.btnAreYes.performClick();
        form.btnFeverYes.performClick();
        form.btnOneDay.performClick();
        form.btnCoughYes.performClick();

        ReportEmailActivity email = submitForm(form);
        email.aceEmail.setText("ann@mail.com");
        email.btnAddRecords.performClick();
        Await.until(() -> "Thank you, your report was saved".equals(ShadowToast.getTextOfLatestToast()));

        // Only one report is sent in this test, so it is at index 0.
        JsonObject report = backend.reports().get(0);
        assertEquals("Springfield, IL, USA", report.get("zipcode").getAsString());
        assertEquals("Yes", report.get("tested").getAsString());
        // Yes answers are stored as 1 and unanswered ones as 0, as breath is here. The tested
        // answer and the illness duration keep their labels.
        assertEquals("1", report.get("symptoms").getAsString());
        assertEquals("1", report.get("fever").getAsString());
        assertEquals("1", report.get("cough").getAsString());
        assertEquals("0", report.get("breath").getAsString());
        assertEquals("1 Day", report.get("illness").getAsString());
        assertEquals("ann@mail.com", report.get("email").getAsString());

        // A positive report then offers a share dialog, and declining it leads on to the
        // dashboard.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(share.isShowing());
        share.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the next screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertDashboard(email);
    }

    @Test
    public void negativeReportGoesStraightToDashboard() {
        ReportSelectionActivity form = openForm();
        pickLocation(form, "Leeds, UK");
        form.btnNo.performClick();

        ReportEmailActivity email = submitForm(form);
        email.aceEmail.setText("bob@mail.com");
        email.btnAddRecords.performClick();
        // With no symptoms there is no share dialog, and the email screen finishes on its own.
        Await.until(() -> email.isFinishing());

        assertEquals("0", backend.reports().get(0).get("symptoms").getAsString());
        assertDashboard(email);
    }

    @Test
    public void emptyLocationAndBadEmailAreRefused() {
        ReportSelectionActivity form = openForm();
        form.findViewById(R.id.btnAddRecords).performClick();
        // Without a location the form starts nothing and only shows a toast.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(form.getString(R.string.select_the_location), ShadowToast.getTextOfLatestToast());

        pickLocation(form, "Leeds, UK");
        ReportEmailActivity email = submitForm(form);
        email.aceEmail.setText("bob@mail");
        email.btnAddRecords.performClick();
        // bob@mail has no dot after the @, so it is refused on the field before any request.
        assertEquals(email.getString(R.string.invalid_email_address), email.tilEmail.getError().toString());
        // After a refused attempt the button stays enabled and nothing has reached the server.
        assertTrue(email.btnAddRecords.isEnabled());
        assertTrue(backend.reports().isEmpty());
    }

    @Test
    public void symptomsBackToNoClearsTheFeverDuration() {
        ReportSelectionActivity form = openForm();
        // The text is set directly here, skipping the picker, because only the symptom answers
        // matter to this test.
        form.aceLocation.setText("Leeds, UK");
        form.btnAreYes.performClick();
        form.btnFeverYes.performClick();
        // Switching symptoms back to No must reset fever to 0 and the illness duration to empty,
        // even though fever was answered.
        form.btnAreNo.performClick();
        form.findViewById(R.id.btnAddRecords).performClick();

        // The answers travel to the next screen as a HashMap in the serializable extra "data".
        HashMap<?, ?> data = (HashMap<?, ?>) shadowOf(form).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("0", data.get("fever"));
        assertEquals("", data.get("illness"));
    }

    @Test
    public void emailOnAMultiLevelDomainIsAccepted() {
        ReportEmailActivity email = Robolectric.buildActivity(ReportEmailActivity.class).setup().get();
        email.aceEmail.setText("First.Last@Mail.Example-2.co.uk");
        assertNull(email.tilEmail.getError());
    }

    private static ReportSelectionActivity openForm() {
        return Robolectric.buildActivity(ReportSelectionActivity.class).setup().get();
    }

    /** Taps the location field, types the place in the search screen and hands its result back. */
    private static void pickLocation(ReportSelectionActivity form, String place) {
        form.aceLocation.performClick();
        // The form opens the search for a result, and that request intent is needed to deliver the
        // result back.
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        AutocompleteActivity picker = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        ((EditText) picker.findViewById(android.R.id.edit)).setText(place);
        picker.findViewById(android.R.id.button1).performClick();
        ShadowActivity result = shadowOf(picker);
        shadowOf(form).receiveResult(search, result.getResultCode(), result.getResultIntent());
        // The chosen place must appear in the location field.
        assertEquals(place, form.aceLocation.getText().toString());
    }

    private static ReportEmailActivity submitForm(ReportSelectionActivity form) {
        // Submitting starts ReportEmailActivity, which is built from that intent so the answers
        // come with it.
        form.findViewById(R.id.btnAddRecords).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        return Robolectric.buildActivity(ReportEmailActivity.class, next).setup().get();
    }

    /**
     * Leaving the email screen must start DashBoardTabScreen and finish the email screen.
     */
    private static void assertDashboard(ReportEmailActivity email) {
        Intent next = shadowOf(email).getNextStartedActivity();
        assertEquals(DashBoardTabScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(email.isFinishing());
    }
}
