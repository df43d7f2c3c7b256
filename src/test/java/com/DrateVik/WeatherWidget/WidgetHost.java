package com.DrateVik.WeatherWidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the widget in its host, as a launcher and Android would. Not a test; run it with
 * mvn test -Dtest=WidgetHost -Dweather.url=http://127.0.0.1:PORT/data/2.5/weather/ [-Dlat=.. -Dlon=..]
 * It places the widget, grants the location permission, presses Refresh, runs the service that
 * starts, prints what the widget shows and draws it to target/widget.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetHost
{
	@Test
	public void run() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		int widgetId = WidgetGUIProviderTest.placeWidget();
		String lat = System.getProperty("lat");
		UpdateServiceTest.locate(lat == null ? null : Double.valueOf(lat), lat == null ? null : Double.valueOf(System.getProperty("lon")));

		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
		widget.findViewById(R.id.refreshBtn).performClick();
		Intent refresh = shadowOf(app).getNextStartedService();
		Robolectric.buildService(UpdateService.class, refresh).create().startCommand(0, 1);
		UpdateServiceTest.awaitFetch();

		widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
		System.out.println("temp: " + WidgetGUIProviderTest.text(widgetId, R.id.temp));
		System.out.println("weatherInfo: " + WidgetGUIProviderTest.text(widgetId, R.id.weatherInfo).replace("\n", " | "));
		System.out.println("background: " + app.getResources().getResourceEntryName(WidgetGUIProviderTest.background(widgetId)));

		widget.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 600, 320);
		Bitmap picture = Bitmap.createBitmap(600, 320, Bitmap.Config.ARGB_8888);
		widget.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/widget.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn: target/widget.png");
	}
}
