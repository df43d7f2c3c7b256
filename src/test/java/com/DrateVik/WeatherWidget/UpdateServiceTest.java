/*
 * Starts the local weather server from stubs/WeatherStub.java once for the class and points the
 * app at it through the weather.url system property. It then places a widget, runs UpdateService
 * as its alarm would and reads what the widget shows. The expected texts come from the rows of the
 * server's data file nearest the given points. refresh, awaitFetch and locate are static so that
 * WidgetHost can drive the widget the same way.
 */
package com.DrateVik.WeatherWidget;

import static com.DrateVik.WeatherWidget.WidgetGUIProviderTest.background;
import static com.DrateVik.WeatherWidget.WidgetGUIProviderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest
{
	private static Process stub;
	private static String stubUrl;
	private Application app;
	private int widgetId;

	@BeforeClass
	public static void startWeatherStub() throws Exception
	{
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WeatherStub.java", "0").start();
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		stubUrl = "http://" + line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterClass
	public static void stopWeatherStub()
	{
		stub.destroy();
		// Keeps the address from leaking into other test classes.
		System.clearProperty("weather.url");
	}

	@Before
	public void setUp()
	{
		// This is set again before every test because the failure test repoints it.
		System.setProperty("weather.url", stubUrl + "/data/2.5/weather/");
		app = RuntimeEnvironment.getApplication();
		widgetId = WidgetGUIProviderTest.placeWidget();
	}

	/** Runs the service as the alarm starts it, and lets its fetch finish. */
	static void refresh() throws InterruptedException
	{
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		awaitFetch();
	}

	/** Waits for the fetch task's background work, then runs its onPostExecute. */
	static void awaitFetch() throws InterruptedException
	{
		CountDownLatch fetched = new CountDownLatch(1);
		// Tasks on the serial executor run one after another, so this countdown runs only after
		// work queued there before it.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(30, TimeUnit.SECONDS));
		// Runs the pending main-looper messages, where onPostExecute is posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Grants the permission and gives the passive provider a location, as Android would. */
	static void locate(Double lat, Double lon)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = null;
		// A null lat leaves no last known location, and lon is then not read.
		if (lat != null)
		{
			location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(lat);
			location.setLongitude(lon);
			// The location is stamped with the current elapsed time so it counts as fresh.
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		}
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
	}

	@Test
	public void refreshShowsTheWeatherOfAFreshLocation() throws Exception
	{
		locate(48.85, 2.35);
		refresh();

		assertEquals("13\u00B0", text(widgetId, R.id.temp));
		assertEquals("Broken clouds\nHumidity: 71%\nPressure: 1014", text(widgetId, R.id.weatherInfo));
		assertEquals(R.drawable.clouds, background(widgetId));
	}

	@Test
	public void aStaleOrMissingLocationAsksForLondon() throws Exception
	{
		locate(null, null);
		refresh();
		assertEquals("Light rain\nHumidity: 87%\nPressure: 1009", text(widgetId, R.id.weatherInfo));

		// Puts the defaults back first, so the no-location text checked below must come from the
		// second fetch.
		WidgetGUIProvider.updateWidget(app, null);
		locate(48.85, 2.35);
		// Advances the clock by 3 h 1 min, so the location just stamped is older than three hours;
		// the expected text is then the same as with no location.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3).plusMinutes(1));
		refresh();
		assertEquals("Light rain\nHumidity: 87%\nPressure: 1009", text(widgetId, R.id.weatherInfo));
	}

	@Test
	public void withoutThePermissionThePromptOpensAndNothingIsFetched() throws Exception
	{
		refresh();

		assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Nothing was fetched, so the temperature view keeps its empty layout text.
		assertEquals("", text(widgetId, R.id.temp));
	}

	@Test
	public void anUnreachableOrFailingServiceShowsTheDefaults() throws Exception
	{
		locate(48.85, 2.35);
		// Port 1 gives a refused connection. The unknown path gets a 404 from the server, which
		// registers a handler only under /data/2.5/weather.
		for (String url : new String[] { "http://127.0.0.1:1/", stubUrl + "/no/such/path/" })
		{
			// A good fetch comes first so the defaults below show a change rather than the
			// widget's starting state.
			refresh();
			assertEquals("13\u00B0", text(widgetId, R.id.temp));

			System.setProperty("weather.url", url);
			refresh();

			assertEquals("-1\u00B0", text(widgetId, R.id.temp));
			assertEquals("No connection\nHumidity: 0%\nPressure: 0", text(widgetId, R.id.weatherInfo));
			System.setProperty("weather.url", stubUrl + "/data/2.5/weather/");
		}
	}
}
