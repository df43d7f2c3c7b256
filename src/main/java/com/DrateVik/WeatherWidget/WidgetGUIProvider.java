/*
 * Drives a home-screen weather widget. onEnabled does first-run setup, schedules an inexact
 * two-hour alarm that starts UpdateService, and builds the shared RemoteViews with a refresh
 * button bound to the same service; onDisabled may show DialogActivity and cancels that alarm.
 * updateWidget fills WeatherData from a JSON object or defaults, then calls the native
 * stringToImgJNI with the cache path, name, main condition and size 50. It then loads
 * processed.png from that path if present and pushes the views. The static widgetViews and
 * settings fields are shared across instances, but updateIntent belongs to each instance, so
 * createUpdateIntent must run before scheduleUpdates or the alarm cancel.
 */
package com.DrateVik.WeatherWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import com.DrateVik.util.StreamUtils;

public class WidgetGUIProvider extends AppWidgetProvider
{
	private static PreferencesManager settings;
	private PendingIntent updateIntent = null;
	private static RemoteViews widgetViews;
	
	static
	{
		// Loaded when the class is initialised, so stringToImgJNI is callable from every method,
		// static ones included.
		System.loadLibrary("stringToImgJNI");
	}
	
	/**
	 * Returns a status; updateWidget treats anything but 0 as failure and leaves the views
	 * unchanged.
	 */
	public static native int stringToImgJNI(String cachePath,String city,String condition,int textSize);
	
	/**
	 * Looks up a WidgetResources.Drawable field by the lowercased name, so "Rain" looks for the
	 * field rain. An unknown name falls back to R.drawable.clear.
	 */
	private static int getDrawableId(String name)
	{
		try
		{
			Field field = WidgetResources.Drawable.class.getField(name.toLowerCase());
			
			return field.getInt(null);
		}
		catch (IllegalAccessException | NoSuchFieldException e)
		{
			return R.drawable.clear;
		}
	}
	
	protected void createUpdateIntent(Context context)
	{
		Intent updateService = new Intent(context,UpdateService.class);
			
		if (updateIntent == null)
		{
			// Request code 0 with the same service intent yields a PendingIntent that matches one
			// built elsewhere, which onDisabled relies on to cancel the alarm.
			updateIntent = PendingIntent.getService(context, 0, updateService, PendingIntent.FLAG_UPDATE_CURRENT);		
		}
	}
	
	protected void bindRefreshButton(Context context,PendingIntent pendingService)
	{
		widgetViews.setOnClickPendingIntent(R.id.refreshBtn, pendingService);
		pushWidgetUpdate(context);
	}
	
	protected static void updateWidget(Context context,JSONObject json)
	{		
		settings = PreferencesManager.getInstance(context);
		
		String cachePath = settings.getCacheDirPath();
				
		// Runs on every update, so a glyphs directory removed after a failed copy is filled again
		// here.
		extractGlyphs(context);
		
		WeatherData weather = new WeatherData();
		
		boolean parsed = false;
		
		if (json != null)
		{	        
	        try
	        {	    	    	
	        	weather.populateFromJson(json);
	        	
	        	parsed = true;
	        }
	        catch (JSONException e)
	        {
	        	
	        }
		}
		
		// parsed stays false for a null json or a JSONException, and in either case the values
		// from setDefaults are drawn.
		if (!parsed)
		{
			// Use default data
			weather.setDefaults();
		}
				
		try
		{
			int result = stringToImgJNI(cachePath, weather.getName(), weather.getMain(), 50);
			
			// The native result is checked first; a nonzero result, or a widget not marked active,
			// returns without touching the views.
			if ((result != 0) || (context == null) || (settings == null) || (!settings.isWidgetActive()))
			{
				return;
			}
			
			// A process started by the alarm or the button has no views yet: rebuild them, refresh bound.
			if (widgetViews == null)
			{
				widgetViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout);
				widgetViews.setOnClickPendingIntent(R.id.refreshBtn, PendingIntent.getService(context, 0, new Intent(context,UpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT));
			}
			
			File generatedFile = new File(cachePath + File.separator + "processed.png");
			
			// If no image was written, the icon action is skipped and the pushed views carry no
			// new bitmap.
			if (generatedFile.exists())
			{
				Bitmap image = BitmapFactory.decodeFile(generatedFile.getAbsolutePath());
		    
				widgetViews.setImageViewBitmap(R.id.iconImage, image);
			}
			
			widgetViews.setImageViewResource(R.id.bgImage,getDrawableId(weather.getMain()));		
			
			widgetViews.setTextViewText(R.id.temp,weather.getTemperature() + "\u00B0");
			// Produces three lines: the description, then "Humidity: <n>%", then "Pressure: <n>"
			// with no unit.
			widgetViews.setTextViewText(R.id.weatherInfo,weather.getDescription() + "\nHumidity: " + weather.getHumidity() + "%\nPressure: " + weather.getPressure());
			
			widgetViews.setTextViewText(R.id.weatherDefaultText,"");
			
			pushWidgetUpdate(context);
		}
		catch (Exception e)
		{
			
		}
	}
	
	protected void scheduleUpdates(Context context)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		// Without updateIntent no alarm is set; onEnabled creates it before this runs.
		if ((am != null) && (updateIntent != null))
		{
			// The first run comes 20000 ms after now on the elapsed clock, then roughly every two
			// hours. ELAPSED_REALTIME does not wake the device, so an alarm that falls due while
			// the device sleeps waits until it wakes.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 20000, AlarmManager.INTERVAL_HOUR * 2, updateIntent);
		}
	}
	
	private void setupWidget(Context context)
	{
		settings = PreferencesManager.getInstance(context);
		
		// Clearing firstEnable means later onEnabled calls skip setupWidget, so the same user ID
		// is kept.
		settings.setFirstEnable(false);
		settings.setCacheDirPath(context.getCacheDir().getAbsolutePath());
		
		// Generate user ID
		String id = StreamUtils.generateId();
		
		settings.setUserId(id);		
		
		extractGlyphs(context);
	}
	
	private static void extractGlyphs(Context context)
	{
		try
		{
			File glyphsOutputDirectory = new File(context.getCacheDir() + File.separator + "glyphs");
		    
			if ((!glyphsOutputDirectory.exists()) && (glyphsOutputDirectory.mkdir()))
		    {
				AssetManager assetManager = context.getAssets();
				
				String[] glyphs = assetManager.list("glyphs");
				
				for (String glyph : glyphs)
				{					
					InputStream input = assetManager.open("glyphs" + File.separator + glyph);
					
					File glyphFile = new File(glyphsOutputDirectory,glyph);
					OutputStream output = new FileOutputStream(glyphFile);
					
					StreamUtils.copyStream(input, output);
					
					input.close();
					
					output.flush();
					output.close();
				}
		    }
		}
		catch (IOException e1)
		{
			// A partly filled glyphs directory would pass as complete, so it is removed for a retry.
			File glyphsOutputDirectory = new File(context.getCacheDir() + File.separator + "glyphs");
			
			for (File glyphFile : glyphsOutputDirectory.listFiles())
			{
				glyphFile.delete();
			}
			
			glyphsOutputDirectory.delete();
		}
	}
	
	private static void pushWidgetUpdate(Context context)
	{
		ComponentName myWidget = new ComponentName(context,WidgetGUIProvider.class);
		
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		
		// The ComponentName names the class rather than one widget ID, so the same views go to
		// every instance of this provider.
		manager.updateAppWidget(myWidget, widgetViews);
	}
	
	private void showRateDialog(Context context)
	{				 
		settings = PreferencesManager.getInstance(context);
		
		// Cleared before the dialog starts, so only the first disable shows it.
		settings.setFirstDisable(false);
		
		Intent dialogIntent = new Intent(context,DialogActivity.class);
		
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(dialogIntent);
	}
	
	@Override
	public void onEnabled(Context context)
	{	
		try
		{
			settings = PreferencesManager.getInstance(context);
			
			createUpdateIntent(context);			
			
	        if (settings.isFirstEnable())
	        {	        	
	        	setupWidget(context);
	        }
	        
	        // Alarms do not outlive a reboot or the last widget's removal, so each enable sets it.
	        scheduleUpdates(context);
	        
	        widgetViews = new RemoteViews(context.getPackageName(),R.layout.widget_layout);	        	        	 
		    
		    // Binding also pushes the views, so the widget shows the layout with a working refresh
		    // button before any weather arrives.
		    bindRefreshButton(context,updateIntent);
		    
		    // Set last, because updateWidget returns without drawing until this flag is true.
		    settings.setWidgetActive(true);
		}
		catch (Exception e)
		{
			
		}
	}
	
	@Override
	public void onDisabled(Context context)
	{ 		
		try
		{
			settings = PreferencesManager.getInstance(context);
			
			if (settings.isFirstDisable())
			{
				showRateDialog(context);
			}
			
			settings.setWidgetActive(false);
			
			// The last widget is gone: stop the periodic updates until one is added again.
			createUpdateIntent(context);
			((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(updateIntent);
			
			super.onDisabled(context);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{			
		// Does nothing; refreshing is left to UpdateService, started by the alarm and the refresh
		// button.
		return;
	}

}
