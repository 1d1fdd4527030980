/*
 * Static helpers for toasts and for two dialogs: one wait dialog and one alert dialog, each kept
 * in a static field. Each show method does nothing for a null context. It reuses the cached dialog
 * only while the context is the same object, and builds a new non-cancelable dialog otherwise.
 * Both alert methods write to the same alertDialog, so the later call's text and confirm listener
 * replace the earlier ones. The dismiss methods act on whichever dialog of that kind was built
 * last.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvebex.twig.R;

public class DialogUtils {
    /**
     * Shared by showAlertDialog and showAlertDialogWithText. It holds the most recently built
     * alert.
     */
    static CustomDialog alertDialog;
    static CustomDialog waitDialog;

    public static void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * A null context does nothing. The message is set on every call. A dialog already showing is
     * dismissed and shown again. Exceptions from show, such as an invalid window token, are
     * swallowed.
     */
    public static void showWaitDialog(Context cxt, int messageId) {
        if (cxt != null) {
            // The check compares identity, so a dialog made for another Activity is replaced
            // rather than shown in a window that belongs to a different context.
            if (waitDialog == null || waitDialog.getContext() != cxt) {
                waitDialog = new CustomDialog(cxt, R.layout.waitting_dialog, R.style.custom_dialog_no_dim);
                // With cancelable off, the back key and outside touches cannot close it, so it
                // stays until code dismisses it.
                waitDialog.setCancelable(false);
            }
            ((TextView) waitDialog.findViewById(R.id.tv_msg)).setText(messageId);
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            try {
                waitDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same reuse rule as showWaitDialog: the text and the confirm listener are set on every call.
     */
    public static void showAlertDialog(Context cxt, int messageId, View.OnClickListener listener) {
        if (cxt != null) {
            if (alertDialog == null || alertDialog.getContext() != cxt) {
                alertDialog = new CustomDialog(cxt, R.layout.alert_dialog, R.style.custom_dialog_with_dim);
                alertDialog.setCancelable(false);
            }
            ((TextView) alertDialog.findViewById(R.id.tv_revice_failed_context)).setText(messageId);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // The listener is replaced on every call, so a click runs only the listener from the
            // latest call. A null listener leaves the button doing nothing.
            alertDialog.findViewById(R.id.btn_confirm).setOnClickListener(listener);
            try {
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * Shares alertDialog with showAlertDialog.
     */
    public static void showAlertDialogWithText(Context cxt, String text, View.OnClickListener listener) {
        if (cxt != null) {
            if (alertDialog == null || alertDialog.getContext() != cxt) {
                alertDialog = new CustomDialog(cxt, R.layout.alert_dialog, R.style.custom_dialog_with_dim);
                alertDialog.setCancelable(false);
            }
            ((TextView) alertDialog.findViewById(R.id.tv_revice_failed_context)).setText(text);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog.findViewById(R.id.btn_confirm).setOnClickListener(listener);
            try {
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This closes the alert from whichever alert method ran last.
     */
    public static void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
