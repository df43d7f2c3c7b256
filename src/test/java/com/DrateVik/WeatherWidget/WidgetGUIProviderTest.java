/*
 * Places a widget through Robolectric's AppWidgetManager shadow, then drives WidgetGUIProvider
 * with enable and disable broadcasts and direct updateWidget calls. The tests check the stored
 * preferences, the update alarm, the cached font and image files, and what the widget's views
 * show. The text and background helpers read the widget's current view and are shared with
 * UpdateServiceTest and WidgetHost. placeWidget resets the preferences singleton first, so each
 * test starts with a newly enabled provider.
 */
package com.DrateVik.WeatherWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetGUIProviderTest
{
	private Application app;
	private int widgetId;

	static String text(int widgetId, int viewId)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// getViewFor gives the view the widget shows now, so each call sees the latest update.
		return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	static int background(int widgetId)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		ImageView bg = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.bgImage);
		// Returns the resource id the background drawable was made from, which can be compared
		// with R.drawable constants.
		return shadowOf(bg.getDrawable()).getCreatedFromResId();
	}

	/** Places the widget as a launcher does; the first widget of the provider enables it. */
	static int placeWidget()
	{
		ReflectionHelpers.setStaticField(PreferencesManager.class, "instance", null);
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// Returns the new widget's id, which the helpers above take.
		return shadowOf(manager).createWidget(WidgetGUIProvider.class, R.layout.widget_layout);
	}

	private static JSONObject weather(String name, String main, String description) throws Exception
	{
		// Only the name and the condition vary. Every call gives temp 286.65, humidity 71 and
		// pressure 1014, which the assertions expect to see as 13°, "Humidity: 71%" and "Pressure:
		// 1014".
		return new JSONObject("{\"name\":\"" + name + "\",\"weather\":[{\"main\":\"" + main + "\",\"description\":\""
				+ description + "\"}],\"main\":{\"temp\":286.65,\"humidity\":71,\"pressure\":1014}}");
	}

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		widgetId = placeWidget();
	}

	@Test
	public void addingTheWidgetStoresAnIdSchedulesUpdatesCopiesGlyphsAndBindsRefresh()
	{
		PreferencesManager settings = PreferencesManager.getInstance(app);
		String userId = settings.getUserId();

		// The id must be fourteen upper-case hex digits; it is passed as the assertion message so
		// a failure shows it.
		assertTrue(userId, userId.matches("[0-9A-F]{14}"));
		assertEquals(app.getCacheDir().getAbsolutePath(), settings.getCacheDirPath());
		// The font file used for drawing has been copied into the cache directory.
		assertTrue(new File(app.getCacheDir(), "glyphs/DejaVuSans.ttf").length() > 0);

		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// The alarm repeats every two hours on elapsed-realtime time and fires UpdateService.
		assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarm.interval);
		assertEquals(UpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.refreshBtn).performClick();
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A second enable must keep the existing id rather than make a new one.
		new WidgetGUIProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		assertEquals(userId, settings.getUserId());
		assertTrue(settings.isWidgetActive());
	}

	@Test
	public void removingTheWidgetAsksForARatingOnceAndStopsRedrawingAndUpdatesUntilAddedAgain() throws Exception
	{
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		new WidgetGUIProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		// The first disable asks for a rating and cancels the update alarm.
		assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		new WidgetGUIProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		// A repeated disable does not show the dialog again.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(PreferencesManager.getInstance(app).isWidgetActive());

		WidgetGUIProvider.updateWidget(app, weather("Paris", "Clouds", "broken clouds"));
		// While the widget is inactive, an update leaves the temperature view empty.
		assertEquals("", text(widgetId, R.id.temp));

		new WidgetGUIProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		assertEquals(2 * AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().interval);
	}

	@Test
	public void weatherIsDrawnWithTheConditionsBackground() throws Exception
	{
		// The name carries a non-ASCII letter, and the update writes processed.png to the cache
		// directory.
		WidgetGUIProvider.updateWidget(app, weather("São Paulo", "Clouds", "broken clouds"));

		BufferedImage icon = ImageIO.read(new File(app.getCacheDir(), "processed.png"));
		// Counts pixels whose alpha, the top byte of ARGB, is over 128. For example, 0xFF336699
		// >>> 24 is 255 and counts, while a transparent 0x00FFFFFF gives 0.
		int drawn = 0;
		for (int x = 0; x < icon.getWidth(); x++)
			for (int y = 0; y < icon.getHeight(); y++)
				drawn += (icon.getRGB(x, y) >>> 24) > 128 ? 1 : 0;
		assertTrue(drawn > 100);
		assertTrue(icon.getHeight() >= 100);

		assertEquals("13\u00B0", text(widgetId, R.id.temp));
		assertEquals("Broken clouds\nHumidity: 71%\nPressure: 1014", text(widgetId, R.id.weatherInfo));
		// With weather shown, the placeholder text is cleared.
		assertEquals("", text(widgetId, R.id.weatherDefaultText));
		assertEquals(R.drawable.clouds, background(widgetId));

		WidgetGUIProvider.updateWidget(app, weather("Lima", "Mist", "mist"));
		// The Mist condition is expected to give the clear background.
		assertEquals(R.drawable.clear, background(widgetId));
	}

	@Test
	public void anUpdateInARestartedProcessStillShowsTheWeather() throws Exception
	{
		// Nulls the provider's static views, as in a freshly started process.
		ReflectionHelpers.setStaticField(WidgetGUIProvider.class, "widgetViews", null);
		WidgetGUIProvider.updateWidget(app, weather("Paris", "Clouds", "broken clouds"));
		assertEquals("13\u00B0", text(widgetId, R.id.temp));
	}

	@Test
	public void missingOrBadDataShowsTheDefaults() throws Exception
	{
		// Both a null object and one with no weather or main fields must fall back to the
		// defaults.
		for (JSONObject json : new JSONObject[] { null, new JSONObject("{\"name\":\"Paris\"}") })
		{
			// Real weather comes first, so seeing the defaults proves a redraw.
			WidgetGUIProvider.updateWidget(app, weather("Paris", "Rain", "light rain"));
			WidgetGUIProvider.updateWidget(app, json);

			assertEquals("-1\u00B0", text(widgetId, R.id.temp));
			assertEquals("No connection\nHumidity: 0%\nPressure: 0", text(widgetId, R.id.weatherInfo));
			assertEquals(R.drawable.atmosphere, background(widgetId));
		}
	}

	@Test
	public void aRenderFailureLeavesTheWidgetAsItWas() throws Exception
	{
		// Deleting every cached font file makes the drawing step fail.
		for (File glyph : new File(app.getCacheDir(), "glyphs").listFiles())
			assertTrue(glyph.delete());

		WidgetGUIProvider.updateWidget(app, weather("Paris", "Clouds", "broken clouds"));

		// No image is written, and the widget keeps its empty temperature and its placeholder
		// text.
		assertFalse(new File(app.getCacheDir(), "processed.png").exists());
		assertEquals("", text(widgetId, R.id.temp));
		assertEquals(app.getString(R.string.weatherDefaultText), text(widgetId, R.id.weatherDefaultText));
	}
}
