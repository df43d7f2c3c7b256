/*
 * Keeps one shared instance wrapping the app's default SharedPreferences and reads and writes five
 * keys: a user id, a cache directory path, and flags for widget activity, first enable and first
 * disable. Setters write through apply(), which commits asynchronously, and getters fall back to
 * true for the three flags and null for the two strings when a key was never set.
 */
package com.DrateVik.WeatherWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//singleton class
public class PreferencesManager {
    private static PreferencesManager instance = null;

    private SharedPreferences prefs = null;

    private PreferencesManager(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Created on the first call, and only that call's context is used; later calls return the same
     * instance whatever context they pass.
     */
    public static PreferencesManager getInstance(Context context){
        if(instance == null)
            instance = new PreferencesManager(context);

        return instance;
    }

    protected void setUserId(String userId){
        prefs.edit().putString("userId", userId).apply();
    }
    protected void setWidgetActive(boolean isWidgetActive){
        prefs.edit().putBoolean("widgetActive", isWidgetActive).apply();
    }
    protected boolean isWidgetActive(){
        return prefs.getBoolean("widgetActive", true);
    }
    protected String getUserId(){
        return prefs.getString("userId", null);
    }
    protected void setCacheDirPath (String filePath){
        prefs.edit().putString("cacheDirPath", filePath).apply();
    }
    protected void setFirstEnable(boolean firstEnable){
        prefs.edit().putBoolean("isFirstEnable", firstEnable).apply();
    }
    protected void setFirstDisable(boolean firstDisable){
        prefs.edit().putBoolean("isFirstDisable", firstDisable).apply();
    }
    protected boolean isFirstEnable(){
        return prefs.getBoolean("isFirstEnable", true);
    }
    protected boolean isFirstDisable(){
        return prefs.getBoolean("isFirstDisable", true);
    }
    protected String getCacheDirPath (){
        return prefs.getString("cacheDirPath", null) ;
    }

}
