/*
 * Asks for fine location access as soon as it is created, shows a long toast saying whether access
 * was granted, then finishes. Request code 0, passed in onCreate, is the only code
 * onRequestPermissionsResult handles; any other code leaves the activity open.
 */
package com.DrateVik.WeatherWidget;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class PermissionsActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},0);
	}
			
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    switch (requestCode)
	    {
		    case 0:
		    {
		        // If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		        {	        	
		        	Toast.makeText(PermissionsActivity.this, getString(R.string.permissionGranted), Toast.LENGTH_LONG).show();
				}
		        else
		        {	        	
		        	Toast.makeText(PermissionsActivity.this, getString(R.string.permissionDenied), Toast.LENGTH_LONG).show();
		        }
		        
		        // Finishing after either toast ends the activity once its single request is
		        // answered.
		        finish();
		        
		        return;
		    }
	    }
	}
	
}
