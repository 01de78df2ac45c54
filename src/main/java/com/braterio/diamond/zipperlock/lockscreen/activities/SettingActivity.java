/*
 * Settings screen whose switch turns the lock-screen service on and off. onStart sets the switch
 * from whether the service is running, then attaches a listener that calls activate. activate
 * saves the activation flag that BootCompleteReceiver reads at boot and starts or stops the
 * service. On Android 6 and later, starting waits for SMS or call-log permission, which is
 * requested here and answered in onRequestPermissionsResult. navigate serves the screen's buttons,
 * and onCreate shows the ad splash before loading the layout.
 */
package com.braterio.diamond.zipperlock.lockscreen.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.braterio.diamond.zipperlock.lockscreen.CommonApplication;
import com.braterio.diamond.zipperlock.lockscreen.R;
import com.braterio.diamond.zipperlock.lockscreen.services.ScreenLockService;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SettingActivity extends Activity {


    /**
     * Request codes that tell the permission answers apart; SMS_CALL_PERMISSIONS is the one
     * onRequestPermissionsResult handles.
     */
    public static final int SMS_CALL_PERMISSIONS = 1;
    public static final int EXTNL_MEM_PERMISSIONS = 2;

    /**
     * Its checked state is what activate acts on; once the listener is attached, setting it from
     * code also fires the listener when the state changes.
     */
    SwitchCompat ivActivate;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialised with the app id string before the splash is requested, and the
        // splash is set up before setContentView.
        StartAppSDK.init(this, getResources().getString(R.string.app_id), false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.ASHEN_SKY)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.ic_launcher) // resource ID
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );
        setContentView(R.layout.activity_settings);
        ivActivate = findViewById(R.id.ivActivateSwitch);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read here rather than in onCreate, so prefs is set before the listener can call
        // activate.
        prefs = getSharedPreferences(
                CommonApplication.PREFS_NAME, Context.MODE_PRIVATE);

        // Shows whether the service is actually running, not the saved flag. The previous
        // onStart's listener is detached first, so showing the state does not call activate().
        ivActivate.setOnCheckedChangeListener(null);
        ivActivate.setChecked(isServiceRunning(ScreenLockService.class));

        ivActivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // listen to toggle button changes.
            @Override
            public void onCheckedChanged(CompoundButton toggle,
                                         boolean isChecked) {
                activate(isChecked);
            }
        });


    }

    public void navigate (View view) {

        // Ids not listed fall through the switch and do nothing; each link opens through
        // ACTION_VIEW, so whatever app handles the URL shows it.
        switch (view.getId()){

            case R.id.disDefltLckId:
                // Opens the system screen for setting a device password or lock.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                break;

            case R.id.moreapps:

                Intent moreappsIntent = new Intent(Intent.ACTION_VIEW);
                moreappsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(moreappsIntent);
                break;

            case R.id.privacypolicy:

                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
                privacyPolicyIntent.setData(Uri.parse("https://example-developer.example/privacy-policy"));
                startActivity(privacyPolicyIntent);
                break;
            case R.id.rateus:

                Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
                ratingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                startActivity(ratingIntent);
                break;

        }
    }
    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * Turning on saves the flag before permissions are checked. A refused request unchecks the
     * switch in onRequestPermissionsResult, which saves the flag false again.
     */
    public void activate(Boolean isActivate) {
        // Turning off clears the flag first, then stops the service whether or not it is running.
        if (!isActivate) {
            prefs.edit().putBoolean(CommonApplication.IS_ACTIVATE,
                    false).apply();

            stopService(new Intent(getApplicationContext(),
                    ScreenLockService.class));
            Toast.makeText(getBaseContext(), "Lock screen disabled",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The flag is saved as true before any permission check, so a reboot starts the
            // service even while the request is pending.
            prefs.edit().putBoolean(CommonApplication.IS_ACTIVATE, true).apply();
            // Before Android 6, permissions are granted at install, so the service starts at once
            // and the screen finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isCallSmsPermissionsGranted()) {
                    Toast.makeText(getApplicationContext(), "Lock has been enabled",
                            Toast.LENGTH_SHORT).show();
                    startService(new Intent(getApplicationContext(), ScreenLockService.class));
                    finish();
                } else {
                    // The service is not started yet; it starts only when
                    // onRequestPermissionsResult sees SMS or call log granted, and the switch
                    // stays checked meanwhile.
                    reqCalSMSPrmsn();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Lock has been enabled",
                        Toast.LENGTH_SHORT).show();
                startService(new Intent(getApplicationContext(),ScreenLockService.class));
                finish();
            }
        }
    }

    /**
     * Checks the current grant state without prompting the user.
     */
    private boolean isCallSmsPermissionsGranted(){
        int permissionReadCalls = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALL_LOG);
        int permissionSMS = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS);
        // Either permission is enough: with SMS granted and call log refused, this still returns
        // true.
        if (permissionSMS == PackageManager.PERMISSION_GRANTED || permissionReadCalls == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    private void reqCalSMSPrmsn(){
        // The order matters, because onRequestPermissionsResult reads grantResults[0] and [1] as
        // SMS and call log.
        ActivityCompat.requestPermissions(this,new String[]{
                android.Manifest.permission.READ_SMS,android.Manifest.permission.READ_CALL_LOG
                ,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE,
        },SMS_CALL_PERMISSIONS);
    }

    private void requestExtMemPer(){
        // Storage request with its own code; onRequestPermissionsResult has no case for it, so its
        // answer changes nothing.
        ActivityCompat.requestPermissions(this,new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},EXTNL_MEM_PERMISSIONS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Starts the service if SMS or call log, the first two entries, was granted, as
            // isCallSmsPermissionsGranted allows. Storage results are ignored, and the activity
            // stays open here.
            case SMS_CALL_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    startService(new Intent(getApplicationContext(),ScreenLockService.class));
                } else {
                    // Refused or cancelled: the switch's listener turns the lock off again.
                    ivActivate.setChecked(false);
                }
        }
    }
    public boolean isExtrnlMemPerm(){
        int write_ext_strg = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read_ext_strg = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // As with the SMS check, a grant for either of the two storage permissions returns true.
        if (write_ext_strg == PackageManager.PERMISSION_GRANTED || read_ext_strg == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }


    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names of the services the system reports as running;
        // Integer.MAX_VALUE asks for all of them.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
