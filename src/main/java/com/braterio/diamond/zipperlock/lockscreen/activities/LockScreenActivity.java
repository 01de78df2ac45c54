/*
 * Shows the lock screen over the keyguard. It fills the three clock views once, then keeps them
 * current through a receiver for the per-minute tick. It shows the saved wallpaper with the zipper
 * drawn on it, or a plain zipper drawable when no image loads. It finishes when a touch lands in
 * the middle band. The receiver registered in onCreate is released in onDestroy, so those two
 * calls must stay paired.
 */
package com.braterio.diamond.zipperlock.lockscreen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterio.diamond.zipperlock.lockscreen.PhotoMngr;
import com.braterio.diamond.zipperlock.lockscreen.R;
import com.braterio.diamond.zipperlock.lockscreen.TimeAndDateSetter;
import com.braterio.diamond.zipperlock.lockscreen.TimeChangeReceiver;
import com.braterio.diamond.zipperlock.lockscreen.UserPreference;

/**
 * Opened by ScreenLockService when the screen turns off. Shows the clock over the saved wallpaper
 * with the zipper drawn on it; touching the zipper unlocks.
 */
public class LockScreenActivity extends Activity {

    private TimeChangeReceiver timeChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window appear above the system keyguard; the flag is added before the layout
        // is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);

        TextView time = findViewById(R.id.tvTime);
        TextView date = findViewById(R.id.tvDate);
        TextView ampm = findViewById(R.id.tvAmPm);
        // ACTION_TIME_TICK first arrives at the next minute boundary, so without this call the
        // views would stay empty until then.
        new TimeAndDateSetter(time, date, ampm).setTimeAndDate();
        timeChangeReceiver = new TimeChangeReceiver(time, date, ampm);
        // The minute tick is delivered only to receivers registered in code, never to ones
        // declared in the manifest.
        registerReceiver(timeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        ImageView zipper = findViewById(R.id.ivZipper);
        PhotoMngr photoMngr = new PhotoMngr(this);
        String path = UserPreference.getInstance().getSlctImagPath();
        // A null path means nothing was saved, so decoding is skipped; a failed decode also leaves
        // null, and both cases fall back to the drawable.
        Bitmap wallpaper = path == null ? null : photoMngr.uriToBitmap(Uri.parse(path));
        if (wallpaper != null) {
            zipper.setImageBitmap(photoMngr.creatChainBitmap(wallpaper));
        } else {
            zipper.setImageResource(R.drawable.straight_zip_4);
        }
        zipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // R.drawable.straight_zip_4 is stretched over the view: its bar is the middle eighth.
                if (Math.abs(event.getX() - v.getWidth() / 2f) <= v.getWidth() / 16f) {
                    // With a 1080-pixel-wide view the centre is 540 and the allowed distance 67.5,
                    // so touches with x from 472.5 to 607.5 unlock; the event's action type is not
                    // checked, so any touch event counts.
                    finish();
                }
                // Every touch is consumed, including those outside the band.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate.
        unregisterReceiver(timeChangeReceiver);
        super.onDestroy();
    }
}
