/*
 * Stores and prepares the lock-screen wallpaper image. saveBitmap picks a new random file name,
 * stretches the bitmap to the screen size and writes it as JPEG, either into the app's private
 * directory or, with setExternal(true), under the public pictures folder. setCurrentWallaper then
 * records that file's path in UserPreference, and loadBitmap, getCurrntImagePath and deleteBitmap
 * act on the same name. Every file access goes through createFile, so the fileName and external
 * fields set beforehand decide which file each call touches.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class PhotoMngr {

    private Context context;
    private String directoryName ="PhotoZipperLock";
    /**
     * Replaced by a random name on each saveBitmap call, so later calls on this object refer to
     * the last saved file.
     */
    private String fileName = "wallPaper";
    /**
     * False by default, which selects the app's private directory.
     */
    private boolean external;
    UserPreference userPreference;
    public PhotoMngr(Context context){
        this.context = context;
        // Binds the shared preference wrapper here, so setCurrentWallaper can save without a
        // separate init call.
        userPreference = UserPreference.getInstance();
        userPreference.init(context);
    }

    public PhotoMngr setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public PhotoMngr setExternal(boolean external) {
        this.external = external;
        return this;
    }

    public void saveBitmap(Bitmap bitmapImage){
        FileOutputStream fos = null;
        try {
            // The new name is kept in the field before the file is opened, so the field still
            // holds it even if writing fails.
            fileName = genrtFleName();
            fos = new FileOutputStream(createFile());
            // Use the compress method on the BitMap object to write image to the output stream
            scaleBitmap(bitmapImage).compress(Bitmap.CompressFormat.JPEG, 40, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCurrentWallaper()
    {

        // Nothing is stored until a name exists; the path is built rather than checked, so it is
        // saved even if no file was written under it.
        if(fileName == null || fileName.isEmpty()){
            return;
        }
        File file = createFile();
        if (file == null) {
            return;
        }
        userPreference.saverSlctImgPth(file.getAbsolutePath());
    }

    public String getCurrntImagePath(){
        if(fileName == null || fileName.isEmpty()){
            return null;
        }
        File file = createFile();
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }


    /**
     * With setExternal(true), returns null unless shared storage is mounted, and a null file makes
     * the stream constructors throw. The private app directory needs no shared storage.
     */
    @NonNull
    private File createFile(){
        File mypath = null;
        if(!external || (isExternalStorageReadable() && isExternalStorageWritable())){
            File directory ;
            if (external){
                directory = getAlbumStorageDir(directoryName );
            }else {
                directory = context.getDir(directoryName, Context.MODE_PRIVATE);
            }
            if(!directory.exists()){
                directory.mkdirs();
            }
            mypath= new File(directory,fileName);
        }
        return mypath;
    }

    private File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }

    public Bitmap loadBitmap(){
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            // A missing file or a null path throws inside the try, so the method prints the trace
            // and returns null.
            fis = new FileInputStream(createFile());
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void deleteBitmap(){
        File file = createFile();
        if (file != null) {
            file.delete();
        }
    }


    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as readable but not writable, so createFile needs the fully
        // mounted state.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public void decodeSampleImage(Bitmap bitmap){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
    }

    public Bitmap scaleBitmap(Bitmap bitmapImg){

        int[] dimArray =  getScreenDimensions();
        int bmpWidth = dimArray[0];
        int bmpHeight= dimArray[1];

        // Example: on a 1080 by 1920 screen, a 500 by 500 image is stretched to 1080 by 1920
        // without keeping its aspect ratio, then drawn onto this blank ARGB_4444 bitmap, which
        // uses two bytes per pixel.
        Bitmap blankBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444);

        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapImg, bmpWidth, bmpHeight, false);

        Canvas canvas = new Canvas(blankBitmap);

        canvas.drawBitmap(bitmap, 0f, 0f, null);

        return blankBitmap ;
    }

    public Bitmap creatChainBitmap(Bitmap bitmapImg){

        // Works on a mutable ARGB_8888 copy, so the input bitmap is left unchanged; the zipper
        // drawable is stretched to the input's size and drawn over the image.
        Bitmap bitmapNewImg = bitmapImg.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap chainBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.straight_zip_4);
        chainBitmap = Bitmap.createScaledBitmap(chainBitmap, bitmapImg.getWidth(), bitmapImg.getHeight(), false);


        Canvas canvas = new Canvas(bitmapNewImg);
        canvas.drawBitmap(bitmapImg, 0f, 0f, null);
        canvas.drawBitmap(chainBitmap , 0f, 0f, null);


        return  bitmapNewImg;
    }

    public int[] getScreenDimensions() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    public Bitmap uriToBitmap(Uri uri) {
         Bitmap bitmap = null;
        try {
            // Uses only the URI's path component as a file path; decodeFile returns null when that
            // file cannot be decoded.
            bitmap =BitmapFactory.decodeFile(uri.getPath());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public String genrtFleName(){
        // nextInt(995) gives 0 to 994, so the number runs from 6 to 1000, for example w_42_.jpeg;
        // two saves can draw the same number and get the same name.
        int randomNum =  new Random().nextInt(995) + 6;
        return "w_"+randomNum+"_" + ".jpeg";
    }

}
