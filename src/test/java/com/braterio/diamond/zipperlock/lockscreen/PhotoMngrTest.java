/*
 * Robolectric tests of the wallpaper store and the preferences. They save a bitmap to app-private
 * storage or to public Pictures, record its path, and load it scaled to the screen, then delete
 * it. They also check that the zipper is drawn on a copy and that preference defaults and saved
 * values hold. Native graphics mode makes pixels readable.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMngrTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void savedWallpaperIsRecordedReadBackAndDeleted() {
        PhotoMngr photoMngr = new PhotoMngr(app);
        photoMngr.saveBitmap(square(Color.RED));
        // Saving creates the current path; setCurrentWallaper then records it in UserPreference,
        // which is what the assertions below read.
        photoMngr.setCurrentWallaper();

        String path = UserPreference.getInstance().getSlctImagPath();
        assertEquals(photoMngr.getCurrntImagePath(), path);
        File file = new File(path);
        // Accepts names such as w_123_.jpeg: the letter w, digits, then underscores around them.
        assertTrue(file.getName().matches("w_\\d+_\\.jpeg"));
        assertEquals(app.getDir("PhotoZipperLock", 0), file.getParentFile());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, jpeg);
        // outMimeType comes from the file's bytes, so this checks that the content is JPEG, not
        // just the name.
        assertEquals("image/jpeg", jpeg.outMimeType);
        Bitmap loaded = photoMngr.loadBitmap();
        int[] screen = photoMngr.getScreenDimensions();
        // A 10×10 save is loaded back at full screen size.
        assertEquals(screen[0], loaded.getWidth());
        assertEquals(screen[1], loaded.getHeight());

        photoMngr.deleteBitmap();
        assertFalse(file.exists());
        // After deletion loadBitmap returns null instead of throwing.
        assertNull(photoMngr.loadBitmap());
    }

    @Test
    public void externalWallpaperGoesToPicturesWhileMounted() {
        // The public Pictures folder is used only while external storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoMngr photoMngr = new PhotoMngr(app).setExternal(true);
        photoMngr.saveBitmap(square(Color.RED));
        File file = new File(photoMngr.getCurrntImagePath());
        assertTrue(file.exists());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoZipperLock"), file.getParentFile());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Once unmounted the current path reads null even though the file exists, and
        // setCurrentWallaper then records null.
        assertNull(photoMngr.getCurrntImagePath());
        photoMngr.setCurrentWallaper();
        assertNull(UserPreference.getInstance().getSlctImagPath());
    }

    @Test
    public void chainBitmapDrawsTheZipperOnACopy() {
        Bitmap wallpaper = square(Color.BLUE);
        Bitmap chained = new PhotoMngr(app).creatChainBitmap(wallpaper);
        // The chained bitmap keeps the input's 10×10 size, unlike loadBitmap's screen-sized
        // result.
        assertEquals(10, chained.getWidth());
        assertEquals(10, chained.getHeight());
        assertEquals(Color.rgb(0xC8, 0x9B, 0x3C), chained.getPixel(5, 5));
        assertEquals(Color.BLUE, chained.getPixel(0, 5));
        // The original still has blue at the centre, so the zipper went onto a copy, not onto the
        // input.
        assertEquals(Color.BLUE, wallpaper.getPixel(5, 5));
    }

    @Test
    public void preferencesHaveDefaultsAndKeepWhatWasSaved() {
        UserPreference preference = UserPreference.getInstance().init(app);
        // Defaults before anything is saved are 0, null and -1.
        assertEquals(0, preference.getIsFirstRunORUpdated());
        assertNull(preference.getSlctImagPath());
        assertEquals(-1, preference.getSlctdImagPos());

        preference.saveIsFirstRunORUpdated(3);
        preference.saverSlctImgPth("/wall.jpeg");
        preference.saverSlctImgPosition(2);
        // Calling init again before reading checks that the saved values come back after
        // re-initialisation.
        preference = UserPreference.getInstance().init(app);
        assertEquals(3, preference.getIsFirstRunORUpdated());
        assertEquals("/wall.jpeg", preference.getSlctImagPath());
        assertEquals(2, preference.getSlctdImagPos());
    }
}
