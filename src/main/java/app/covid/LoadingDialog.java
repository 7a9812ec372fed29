package app.covid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

import drawables.CircularLoadingDrawable;

import com.jalridex.hlcvt.R;

import theme.ColorPalette;

/**
 * Manages a loading dialog
 */

public class LoadingDialog {

    public static Dialog mDialog;

    /**
     * Dismisses the dialog if it is showing.
     */
    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            // Cleared only when it was showing, so the next showLoading builds a fresh dialog.
            mDialog = null;
        }
    }

    /**
     * A showing dialog is kept; one that is not showing (as after the user cancels it) is replaced,
     * because its content is already set and it cannot take the window feature again.
     */
    public static void ensureDialog(Context context) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context);
        }
    }

    /**
     * show loading dialog
     *
     * @param cancelable if user should be able to cancel operation
     * @return dialog instance
     */
    public static Dialog showLoading(Context context, boolean cancelable) {
        ensureDialog(context);

        try {
            // This must run before setContentView, because Android rejects window features once
            // content is set.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            mDialog.setContentView(R.layout.custom_loading_layout);

            CircularLoadingDrawable loadingDrawable = new CircularLoadingDrawable();
            loadingDrawable.setBounds(0, 0, 100, 100);
            loadingDrawable.setColor(ColorPalette.colors[0]);

            ProgressBar progressBar = mDialog.findViewById(R.id.progressBar);
            progressBar.setIndeterminateDrawable(loadingDrawable);

            mDialog.setCancelable(cancelable);
            mDialog.setOnCancelListener(LoadingDialog::onLoadingCancel);

            mDialog.show();
            return mDialog;
        } catch (Exception e) {
            // On any failure the shared dialog is still returned, and it may not be showing.
            e.printStackTrace();
            return mDialog;
        }
    }

    public static void onLoadingCancel(DialogInterface dialogInterface) {
        // Called when the user cancels the loading dialog; nothing to do.
    }
}
