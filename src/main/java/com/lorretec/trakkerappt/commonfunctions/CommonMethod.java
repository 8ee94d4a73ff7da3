/*
 * Static helpers the screens share: a short toast, a check for a connected active network, a
 * two-button alert dialog that reports the pressed button and its message through a listener, and
 * today's date as text. None of them keeps state between calls.
 */
package com.lorretec.trakkerappt.commonfunctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonMethod {

    /**
     * Receives the choice from showAlertDialog. Both methods get back the message the dialog
     * showed, so one listener can tell several dialogs apart.
     */
    public interface DialogClickListener {
        void dialogOkBtnClicked(String message);

        void dialogNoBtnClicked(String message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no active network, or when there is one that is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The yes button calls dialogOkBtnClicked and the no button dialogNoBtnClicked, each with the
     * dialog's message.
     */
    public static void showAlertDialog(Context context, String title, final String message, String yes, String no,
                                       final DialogClickListener dialogClickListener) {
        // The builder shows the dialog at once. AlertDialog is cancelable by default, so
        // dismissing it with back or an outside touch calls neither listener method.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogClickListener.dialogOkBtnClicked(message);
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogClickListener.dialogNoBtnClicked(message);
                    }
                })
                .show();
    }

    /**
     * Today as MM-dd-yyyy, the form that the appointment screens send and parse.
     */
    public static String getCurrentDate() {
        // A new formatter is made per call with the default locale and time zone, so "today" is
        // the device's local day.
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
    }
}
