/*
 * Robolectric tests of the lock flow. They check the boot start chosen by the saved activation
 * flag, and the service turning screen-off broadcasts into the lock activity. They check the clock
 * formats and the minute refresh, the wallpaper drawn behind the zipper, and unlocking by a touch
 * at the centre. Native graphics mode makes bitmaps really draw, so pixels can be read back.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterio.diamond.zipperlock.lockscreen.activities.LockScreenActivity;
import com.braterio.diamond.zipperlock.lockscreen.services.ScreenLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // caller asserts.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheLockIsOn() {
        // getNextStartedService removes what it returns, so the true pass sees only the start
        // caused by its own boot broadcast.
        for (boolean on : new boolean[]{false, true}) {
            app.getSharedPreferences(CommonApplication.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(CommonApplication.IS_ACTIVATE, on).commit();
            new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(on ? ScreenLockService.class.getName() : null,
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void screenOffOpensTheLockScreenWhileTheServiceRuns() {
        // create() alone registers the screen-off receiver, since registration happens in the
        // service's onCreate; no start command is needed.
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        // After destroy the receiver is unregistered, so this broadcast must open nothing.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clockIsShownAndKeptCurrent() {
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        TextView time = lock.findViewById(R.id.tvTime), date = lock.findViewById(R.id.tvDate);
        TextView ampm = lock.findViewById(R.id.tvAmPm);
        // Hours 1 to 12 with no leading zero, as the "h" pattern gives: "9:05" passes, "09:05" and
        // "13:05" fail; the date and AM/PM patterns assume an English default locale.
        assertTrue(time.getText().toString().matches("(1[0-2]|[1-9]):[0-5]\\d"));
        assertTrue(date.getText().toString().matches("[A-Z][a-z]+day, .+"));
        assertTrue(ampm.getText().toString().matches("AM|PM"));

        // Blanking the text first makes the tick's rewrite visible even when the minute has not
        // changed.
        time.setText("");
        broadcast(Intent.ACTION_TIME_TICK);
        assertFalse(time.getText().toString().isEmpty());
    }

    @Test
    public void savedWallpaperShowsWithTheZipper() {
        PhotoMngr photoMngr = new PhotoMngr(app);
        Bitmap blue = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Saving sets the current image path and setCurrentWallaper copies it into the preference
        // that the activity reads, so the order matters.
        photoMngr.saveBitmap(blue);
        photoMngr.setCurrentWallaper();

        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        ImageView zipper = lock.findViewById(R.id.ivZipper);
        Bitmap shown = ((BitmapDrawable) zipper.getDrawable()).getBitmap();
        int[] screen = photoMngr.getScreenDimensions();
        assertEquals(screen[0], shown.getWidth());
        assertEquals(screen[1], shown.getHeight());
        // The wallpaper was stored as JPEG, so its blue is checked with a tolerance near the left
        // edge rather than for an exact value.
        int edge = shown.getPixel(2, screen[1] / 2);
        assertTrue(Color.blue(edge) > 200 && Color.red(edge) < 60);
        // The zipper is drawn after decoding, so its centre pixel matches the exact colour with no
        // compression loss.
        assertEquals(Color.rgb(0xC8, 0x9B, 0x3C), shown.getPixel(screen[0] / 2, screen[1] / 2));
    }

    @Test
    public void touchingTheZipperUnlocks() {
        LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
        View zipper = lock.findViewById(R.id.ivZipper);
        // x = 2 is outside the middle band for any view wider than 4 pixels, since 2 must lie
        // within width/16 of width/2.
        zipper.dispatchTouchEvent(touch(2, 100));
        assertFalse(lock.isFinishing());
        zipper.dispatchTouchEvent(touch(zipper.getWidth() / 2f, 100));
        assertTrue(lock.isFinishing());
    }

    private static MotionEvent touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough because the listener ignores the action type.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
