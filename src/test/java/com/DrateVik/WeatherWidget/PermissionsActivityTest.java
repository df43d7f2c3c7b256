/*
 * Builds PermissionsActivity twice and feeds it first a granted, then a denied answer to its
 * fine-location request. Each time it checks for the matching toast and that the activity
 * finishes.
 */
package com.DrateVik.WeatherWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest
{
	@Test
	public void thePromptAsksForTheLocationToastsTheAnswerAndFinishes()
	{
		// These are parallel arrays: answers[i] is the grant result passed back, and toasts[i] is
		// the string expected for it.
		int[][] answers = { { PackageManager.PERMISSION_GRANTED }, { PackageManager.PERMISSION_DENIED } };
		int[] toasts = { R.string.permissionGranted, R.string.permissionDenied };

		for (int i = 0; i < answers.length; i++)
		{
			// A new activity is built each round, since the previous one is already finishing.
			PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
			PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

			// Hands the result back with the request's own code and permissions, as Android would
			// after the prompt.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers[i]);

			assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}
}
