/*
 * Exercises SignInActivity together with the test backend and ChatManager through four paths:
 * password login, anonymous login, skipping login as a guest, and a chat login that fails. Each
 * test starts with chat disconnected and a fixed ANDROID_ID, so the chat step runs from a known
 * state. Successful paths end with the activity finishing with result code 100, a user name stored
 * in PrefsManager and ChatManager connected. The failing path leaves the screen open.
 */
package com.jalridex.hlvt.Modules.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.jalridex.hlcvt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.covid.PrefsManager;
import chat.ChatManager;
import testsupport.Await;
import testsupport.TestBackend;

/** SignInActivity (opened by the old home's chat tab) against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private SignInActivity signIn;

    @Before
    public void setUp() {
        TestBackend.start();
        // Reset so that connection state left by an earlier test cannot make isConnected true.
        ChatManager.setConnected(false);
        // a device always has one; the chat user id is the device's ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        signIn = Robolectric.setupActivity(SignInActivity.class);
    }

    @Test
    public void passwordLoginReadsTheUserJoinsTheChatAndFinishesWith100() {
        signIn.aceEmail.setText("jane@example");
        signIn.btnAddRecords.performClick();
        // An address with no dot after the @ is refused locally with the invalid-address message,
        // before any request is sent.
        assertEquals(signIn.getString(R.string.invalid_email_address), signIn.tilEmail.getError().toString());

        signIn.aceEmail.setText("jane@example.com");
        signIn.acePassword.setText("secret12");
        signIn.btnAddRecords.performClick();

        Await.until(signIn::isFinishing);
        assertEquals(100, shadowOf(signIn).getResultCode());
        PrefsManager prefs = PrefsManager.getInstance(signIn);
        // The stored name comes from the user record the server returns, not from the typed email.
        assertEquals("Jane Doe", prefs.getUserName());
        assertTrue(prefs.isLoggedIn());
        assertTrue(ChatManager.isConnected());
    }

    @Test
    public void emailOnAMultiLevelDomainPassesTheCheck() {
        signIn.aceEmail.setText("First.Last@Mail.Example-2.co.uk");
        signIn.btnAddRecords.performClick();
        assertNull(signIn.tilEmail.getError());
        assertEquals(signIn.getString(R.string.enter_password), signIn.tilPassword.getError().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        signIn.aceEmail.setText("jane@example.com");
        signIn.acePassword.setText("wrong-password");
        signIn.btnAddRecords.performClick();

        Await.until(() -> signIn.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = signIn.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid email or password", message.getText().toString());
        assertFalse(PrefsManager.getInstance(signIn).isLoggedIn());
    }

    @Test
    public void anonymousLoginUsesARandomChatName() {
        signIn.cbLoginAnony.setChecked(true);
        signIn.aceEmail.setText("jane@example.com");
        signIn.acePassword.setText("secret12");
        signIn.btnAddRecords.performClick();

        Await.until(signIn::isFinishing);
        // With the anonymous box checked, the stored name is aHL- plus six letters or digits, even
        // though the password login itself succeeded.
        assertTrue(PrefsManager.getInstance(signIn).getUserName().matches("aHL-[A-Za-z0-9]{6}"));
    }

    @Test
    public void skipLoginJoinsTheChatAsAGuest() {
        signIn.txtSkipLogin.performClick();

        Await.until(signIn::isFinishing);
        assertEquals(100, shadowOf(signIn).getResultCode());
        // Guests get the aGUEST- prefix followed by six random letters or digits.
        assertTrue(PrefsManager.getInstance(signIn).getUserName().matches("aGUEST-[A-Za-z0-9]{6}"));
        assertTrue(ChatManager.isConnected());
    }

    @Test
    public void aChatLoginThatFailsSaysSoAndKeepsTheScreen() {
        // Points chat at a local address where nothing answers, so the chat login fails. The
        // property is cleared in finally so later tests use the normal address.
        System.setProperty("chat.base.url", "http://127.0.0.1:1/");
        try {
            signIn.txtSkipLogin.performClick();

            Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(signIn.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
            // On failure the progress dialog must be dismissed and the activity must stay open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(signIn.isFinishing());
        } finally {
            System.clearProperty("chat.base.url");
        }
    }
}
