/*
 * Holds app-wide constants (preference and message keys, fixed messages, a socket address, a
 * numeric limit, a shared URL list and three date formats) plus dialog and network helpers.
 * showExitConfirm builds an alert whose Yes button calls exitApp and whose No button calls
 * cancelDialog. The fields are public, static and mostly non-final, so any class can read or
 * reassign them and all callers share one value.
 */
package app.covid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.jalridex.hlcvt.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AppUtils {

    public static final String TAG = AppUtils.class.getSimpleName();
    public static String noChannelMessage = "Sorry, No Private Channel Found. Please try after sometime";
    public static String privateChannelIdKey = "privateChannelId";
    public static String privateChatPartnerNameKey = "privateChatPartnerName";
    public static String privateChatPartnerIdKey = "privateChatPartnerId";
    public static String toKey = "to";
    public static String imageKey = "image";
    public static String userIdKey = "user_id";
    public static String userIdPrefix = "UserId-";
    public static String authKey = "AUTH";
    public static String groupStatusKey = "GROUPSTATUS";
    public static String chatSocketUrl = "wss://service.example/wss2/:8080";
    public static int limit = 1000;
    /**
     * Starts empty and is one list shared by every caller.
     */
    public static ArrayList<URL> urlList = new ArrayList<>();
    public static String activityDestroyedMessage = "Activity was destroyed";
    public static String insuranceFetchErrorMessage = "Couldn't Fetch insurance providers";
    public static String awaitingStatus = "Awaiting";
    public static String extendAccessExpiryAction = "extend_access_expiry";
    public static String defaultText = "";
    public static String fallbackText = "";

    /**
     * Built once at class load with the default locale, so the MMM month abbreviation in
     * shortDateFormat follows the device language.
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * The context must be an Activity, because the Yes handler casts it. setCancelable(false)
     * keeps back presses and outside taps from dismissing the dialog, so the user must pick a
     * button.
     */
    public static void showExitConfirm(Context context) {
        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle(R.string.app_name)
                .setMessage(R.string.title_sure_exit)
                .setCancelable(false)
                .setPositiveButton(R.string.title_yes, (dialog, which) -> exitApp(context, dialog, which))
                .setNegativeButton(R.string.title_no, (dialog, which) -> cancelDialog(dialog, which))
                .show();
    }

    /**
     * Returns true while a network is still connecting, so a caller may see true before traffic
     * can flow. It returns false when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The cast throws ClassCastException for a non-Activity context; dialog and which are ignored.
     */
    public static void exitApp(Context context, DialogInterface dialog, int which) {
        ((Activity) context).finishAffinity();
    }

    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
