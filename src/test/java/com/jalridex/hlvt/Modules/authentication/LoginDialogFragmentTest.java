/*
 * Shows LoginDialogFragment over a bare AppCompatActivity. It checks that a missing password is
 * refused locally, while a correct one stores a session and dismisses the dialog. The main looper
 * is idled after show so the fragment's views exist before the fields are touched.
 */
package com.jalridex.hlvt.Modules.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.fragment.LoginDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.covid.PrefsManager;
import testsupport.Await;
import testsupport.TestBackend;

/** The dialog form of the login, shown as a host would show it. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {

    @Test
    public void loginSavesTheSessionAndClosesTheDialog() {
        TestBackend.start();
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.show(host.getSupportFragmentManager(), LoginDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        dialog.aceEmail.setText("jane@example.com");
        dialog.btnAddRecords.performClick();
        assertEquals(host.getString(R.string.enter_password), dialog.tilPassword.getError().toString());
        // The refused attempt must leave the user logged out.
        assertFalse(PrefsManager.getInstance(host).isLoggedIn());

        dialog.acePassword.setText("secret12");
        dialog.btnAddRecords.performClick();
        // Dismissal after the asynchronous reply shows up as the fragment no longer being added.
        Await.until(() -> !dialog.isAdded());
        assertTrue(PrefsManager.getInstance(host).isLoggedIn());
        assertFalse(PrefsManager.getInstance(host).getSecureToken().isEmpty());
    }
}
