/*
 * Drives LoginActivity under Robolectric, with the test backend started before each test, by
 * filling its fields and clicking its buttons directly. Tests cover a correct login saving a
 * session, field validation, a snackbar on a wrong password, the guest exit and the
 * forgot-password screen opened from the link. Server replies arrive asynchronously, so those
 * outcomes are waited for with Await.until before asserting. Local checks, such as an empty field,
 * are asserted right after the click.
 */
package com.jalridex.hlvt.Modules.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.TestBackend;

/** LoginActivity against the backend stand-in, and the forgot-password screen from its link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        // Started before the activity exists, so every login request has a server to answer it.
        TestBackend.start();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void rightPasswordSavesTheSessionAndFinishesWith100() {
        login.aceEmail.setText("jane@example.com");
        login.acePassword.setText("secret12");
        login.btnAddRecords.performClick();

        // The login result comes back asynchronously, so the test polls until the activity
        // finishes before it reads the result code and the stored session.
        Await.until(login::isFinishing);
        assertEquals(100, shadowOf(login).getResultCode());
        assertTrue(PrefsManager.getInstance(login).isLoggedIn());
        // A non-empty secure token shows that a token was stored, not just the logged-in flag.
        assertFalse(PrefsManager.getInstance(login).getSecureToken().isEmpty());
    }

    @Test
    public void emptyEmailThenWrongPasswordShowTheirErrors() {
        login.btnAddRecords.performClick();
        // With no email, validation fails before any request is made, so the error is on the field
        // at once.
        assertEquals(login.getString(R.string.enter_email), login.tilEmail.getError().toString());

        login.aceEmail.setText("jane@example.com");
        login.acePassword.setText("wrong-password");
        login.btnAddRecords.performClick();

        // The wrong-password reply is asynchronous, so the test waits for the snackbar view to
        // exist before it reads the text.
        Await.until(() -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = login.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid email or password", message.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(PrefsManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void emailOnAMultiLevelDomainPassesTheCheck() {
        login.aceEmail.setText("First.Last@Mail.Example-2.co.uk");
        login.btnAddRecords.performClick();
        // Mixed case, a hyphen and several domain levels all pass the email check, so the first
        // failing check is the empty password.
        assertNull(login.tilEmail.getError());
        assertEquals(login.getString(R.string.enter_password), login.tilPassword.getError().toString());
    }

    @Test
    public void guestLeavesWith100AndNoSession() {
        login.tvShowAsGuest.performClick();

        // No waiting is needed here because the guest path finishes at once. It uses the same
        // result code as a login but stores no session.
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
        assertFalse(PrefsManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheAnswer() {
        login.txtForgotPassword.performClick();
        // The link starts ForgotPasswordActivity, and that intent is used to build the next
        // screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();

        forgot.btnAddRecords.performClick();
        assertEquals(forgot.getString(R.string.enter_email), forgot.tilEmail.getError().toString());

        forgot.aceEmail.setText("jane@example.com");
        forgot.btnAddRecords.performClick();
        // Success shows as new text in txtTermsCondition, so the test waits for its prefix.
        Await.until(() -> forgot.txtTermsCondition.getText().toString().startsWith("Password reset instructions were sent"));
    }
}
