/*
 * On each broadcast it receives, reads the activation flag from the shared lock preferences and
 * starts the lock-screen service only when the flag is true; a flag that was never saved counts as
 * off.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.braterio.diamond.zipperlock.lockscreen.services.ScreenLockService;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(CommonApplication.PREFS_NAME, Context.MODE_PRIVATE);
        Log.wtf("string","BootCompleted is started");

        if (prefs.getBoolean(CommonApplication.IS_ACTIVATE, false)) {
            context.startService(new Intent(context, ScreenLockService.class));
        }
    }
}
