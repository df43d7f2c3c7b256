/*
 * Runs on each start command to pick a location and start a weather request for it, then stops
 * itself. onStartCommand first checks fine location permission; on Android M or later, a missing
 * permission launches PermissionsActivity and skips the fetch. Otherwise it uses the passive
 * provider's last fix when loadLastLocation accepts it, or fixed default coordinates, and
 * fetchWeather hands the built URL to WeatherFetchTask. The static settings field is reloaded from
 * PreferencesManager before each use.
 */
package com.DrateVik.WeatherWidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

public class UpdateService extends Service
{
	private Location lastLocation = null;
	private static PreferencesManager settings;
	
	private boolean loadLastLocation()
	{
		if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{			
			return false;
		}
				
		LocationManager manager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		
		if (manager == null)
		{
			return false;
		}
		
		if (!manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
		{
			return false;
		}
				
		lastLocation = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		
		if (lastLocation != null)
		{			
			// Accept the location only if it is at most three hours old
			if ((SystemClock.elapsedRealtimeNanos() - lastLocation.getElapsedRealtimeNanos()) / 1000000L <= 10800000L)
			{
				return true;
			}
		}
		
		return false;
	}
		
	private boolean requestLocationPermission()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				Intent dialogIntent = new Intent(getApplicationContext(),PermissionsActivity.class);
				dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(dialogIntent);
			        
				return true;
			}
        }
		
		return false;
    }
	
	protected void fetchWeather(double lat,double lon)
	{
		settings = PreferencesManager.getInstance(getApplicationContext());
		
		// Read stored user ID
		String id = settings.getUserId();
		
		// The decimal point is percent-encoded, so 51.51 becomes 51%2E51 in the query.
		String latitude = Double.toString(lat).replace(".", "%2E");
	    String longitude = Double.toString(lon).replace(".", "%2E");
				    
	    // The weather.url system property can override the base URL, and the stored user ID goes
	    // in the calback parameter.
	    new WeatherFetchTask().execute(getApplicationContext(), System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/weather/") +
	     "?lat=" + latitude + "&lon=" + longitude + "&calback=" + id +
	     "&appid=YOUR_OPENWEATHERMAP_APP_ID");
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		settings = PreferencesManager.getInstance(getApplicationContext());
		
		try
		{
			// requestLocationPermission returns true only when it has just launched the permission
			// screen, so the fetch waits for a later start.
			if (!requestLocationPermission())
			{
				double latitude;
				double longitude;
			    
				if ((loadLastLocation()) && (lastLocation != null))
				{
					// Use old location
					latitude = lastLocation.getLatitude();
				    longitude = lastLocation.getLongitude();
				}
				else
				{
					// Use default weather location
					latitude = 51.51;
				    longitude = -0.13;
				}
				
				fetchWeather(latitude,longitude);
			}
			
			stopSelf();
		}
		catch (Exception e)
		{
			return START_STICKY;
		}
		
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() 
	{
	}

}
