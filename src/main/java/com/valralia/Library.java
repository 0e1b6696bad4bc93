/*
 * Checks network access, and when there is none it shows an alert whose confirm button ends the
 * process via System.exit. isConnected counts the device as online only when an active network
 * exists and either the Wi-Fi or the mobile network is connected or connecting.
 */
package com.valralia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Library {
    public static void CheckConnection(Activity activity) {
        if (!isConnected(activity)) {
        new AlertDialog.Builder(activity)
        .setTitle("Uyarı!")
        .setMessage("İnternet Bağlantısı Bulunamadı!")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert).show();
        }

    }

    private static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // An active network of another type, such as Ethernet, with Wi-Fi and mobile both down
            // still yields false.
            return mobileInfo != null && mobileInfo.isConnectedOrConnecting() || wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        }
        return false;
    }
}
