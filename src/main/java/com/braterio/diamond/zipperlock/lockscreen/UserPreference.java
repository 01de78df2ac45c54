/*
 * Keeps one shared wrapper around a private preferences file that holds a run marker, a selected
 * wallpaper position and a selected wallpaper path. getInstance returns the shared object, and
 * init must be called with a context before any getter or saver, because they use the preferences
 * and editor that init creates.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {

    SharedPreferences SF;
    public static UserPreference userPreference;
    private SharedPreferences.Editor editor;
    private String SF_NAM = "sfPreferences";
    private String KEY_FRUN_ORUPDATED ="FirstRun";
    private String KEY_SELECT_WALLPAPER_POS ="index";
    private String KEY_SELECT_WALL_PATH ="Path";

    private UserPreference(){}

    public static UserPreference getInstance(){
        if (userPreference==null){
            userPreference = new UserPreference();
        }
        return userPreference;
    }

    /**
     * Each call rebinds the file and creates a new editor, and returns the instance for chaining.
     */
    public UserPreference init(Context context){
        SF = context.getSharedPreferences(SF_NAM, Context.MODE_PRIVATE);
        editor = SF.edit();
        return this;
    }

    public void saveIsFirstRunORUpdated(int currntClss){
        editor.putInt(KEY_FRUN_ORUPDATED, currntClss);
        editor.commit();
        editor.apply();
    }

    public void saverSlctImgPth(String path){
        editor.putString(KEY_SELECT_WALL_PATH, path);
        editor.commit();
        editor.apply();
    }

    public void saverSlctImgPosition(int slctdPos){
        editor.putInt(KEY_SELECT_WALLPAPER_POS, slctdPos);
        editor.commit();
        editor.apply();
    }

    public int getIsFirstRunORUpdated(){
        return SF.getInt(KEY_FRUN_ORUPDATED,0 );
    }

    public String getSlctImagPath(){
        return SF.getString(KEY_SELECT_WALL_PATH, null);
    }

    public int getSlctdImagPos(){
        // Returns -1 when no position was ever saved.
        return SF.getInt(KEY_SELECT_WALLPAPER_POS,-1 );
    }


}
