/*
 * Robolectric tests of the settings screen. The lock switch shows whether ScreenLockService is
 * listed as running. Turning it on saves the activation flag and, once a call-log or SMS
 * permission is held or granted, starts the service; turning it off clears the flag and stops the
 * service. Each link opens its intent, and each test builds a fresh activity through open.
 */
package com.braterio.diamond.zipperlock.lockscreen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.braterio.diamond.zipperlock.lockscreen.CommonApplication;
import com.braterio.diamond.zipperlock.lockscreen.R;
import com.braterio.diamond.zipperlock.lockscreen.services.ScreenLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private ActivityController<SettingActivity> open(boolean serviceRunning) {
        // The running-service list is seeded before setup because the activity reads it while
        // being created to set the switch.
        if (serviceRunning) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, ScreenLockService.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.singletonList(info));
        }
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private SwitchCompat lockSwitch(SettingActivity activity) {
        return activity.findViewById(R.id.ivActivateSwitch);
    }

    private boolean savedFlag() {
        // An absent key reads as false, which is the off state.
        return app.getSharedPreferences(CommonApplication.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(CommonApplication.IS_ACTIVATE, false);
    }

    private String startedService() {
        Intent started = shadowApp.getNextStartedService();
        // The started intent is removed as it is read; null means no service was started since the
        // last read.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void switchShowsWhetherTheServiceRuns() {
        assertFalse(lockSwitch(open(false).get()).isChecked());
        assertTrue(lockSwitch(open(true).get()).isChecked());
    }

    @Test
    public void linksOpenTheirScreens() {
        SettingActivity activity = open(false).get();
        // Parallel arrays: entry 0 expects the device password screen with no data, the rest
        // expect ACTION_VIEW with the matching address.
        int[] links = {R.id.disDefltLckId, R.id.moreapps, R.id.privacypolicy, R.id.rateus};
        String[] data = {null, "https://play.google.com/store/apps/developer?id=Example+Developer",
                "https://example-developer.example/privacy-policy",
                "https://play.google.com/store/apps/details?id=com.example.app"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // Each started intent is removed as it is read, so every pass checks only its own
            // click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(i == 0 ? DevicePolicyManager.ACTION_SET_NEW_PASSWORD : Intent.ACTION_VIEW,
                    started.getAction());
            assertEquals(data[i], started.getDataString());
        }
    }

    @Test
    public void eitherStoragePermissionCounts() {
        SettingActivity activity = open(false).get();
        assertFalse(activity.isExtrnlMemPerm());
        shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE alone is enough to make the check true.
        assertTrue(activity.isExtrnlMemPerm());
    }

    @Test
    public void turningOnWithPermissionStartsTheLock() {
        // The permission is granted before the activity is built; READ_CALL_LOG alone lets turning
        // on start the service at once.
        shadowApp.grantPermissions(Manifest.permission.READ_CALL_LOG);
        SettingActivity activity = open(false).get();
        // setChecked fires the switch's change listener just as a tap would.
        lockSwitch(activity).setChecked(true);
        assertTrue(savedFlag());
        assertEquals(ScreenLockService.class.getName(), startedService());
        assertEquals("Lock has been enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningOnWithoutPermissionAsksAndTheAnswerDecides() {
        SettingActivity activity = open(false).get();
        lockSwitch(activity).setChecked(true);
        // Without either permission the switch only asks, with this request code, and starts
        // nothing yet.
        assertEquals(SettingActivity.SMS_CALL_PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(startedService());

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        String[] asked = {Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG};
        // One grant out of the two asked is enough: {denied, granted} starts the service.
        activity.onRequestPermissionsResult(SettingActivity.SMS_CALL_PERMISSIONS, asked, new int[]{denied, granted});
        assertEquals(ScreenLockService.class.getName(), startedService());

        activity.onRequestPermissionsResult(SettingActivity.SMS_CALL_PERMISSIONS, asked, new int[]{denied, denied});
        // The start from the previous answer was already read, so null here means this denial
        // started nothing; the flag and the switch are also reset to off.
        assertNull(startedService());
        assertFalse(savedFlag());
        assertFalse(lockSwitch(activity).isChecked());
    }

    @Test
    public void turningOffStopsTheLock() {
        // The switch starts checked, so setChecked(false) is a real change and fires the listener;
        // on an unchecked switch it would do nothing.
        SettingActivity activity = open(true).get();
        lockSwitch(activity).setChecked(false);
        assertFalse(savedFlag());
        assertEquals(ScreenLockService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningToTheScreenChangesNothing() {
        ActivityController<SettingActivity> controller = open(false);
        lockSwitch(controller.get()).setChecked(true);
        // After turning on without permission, a full leave-and-return cycle must not stop the
        // service, show a toast, or clear the flag saved by the switch change.
        controller.pause().stop().restart().start().resume();
        assertTrue(savedFlag());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowApp.getNextStoppedService());
    }
}
