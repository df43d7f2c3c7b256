/*
 * Checks the rating dialog that DialogActivity shows. With a user id stored in PreferencesManager,
 * the dialog prints that id, opens the store page once a rating is set and closes on OK. With no
 * id stored, rating and OK do nothing. Each test prepares preferences before building the
 * activity, because the assertions depend on what the activity reads while it is being set up.
 */
package com.DrateVik.WeatherWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest
{
	private Application app;

	@Before
	public void setUp()
	{
		// Clears the PreferencesManager singleton so getInstance builds a fresh one over this
		// test's Application, instead of keeping an id stored by an earlier test.
		ReflectionHelpers.setStaticField(PreferencesManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theDialogShowsTheIdOpensTheStorePageOnRatingAndClosesOnOk()
	{
		PreferencesManager.getInstance(app).setUserId("0123456789ABCD");
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();

		String message = ((TextView) activity.findViewById(R.id.message)).getText().toString();
		// The message is the userId label, then the id, a blank line and the thanks text.
		assertEquals(app.getString(R.string.userId) + "0123456789ABCD\n\n" + app.getString(R.string.thanksMessage), message);

		((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(3);
		// Setting a rating of 3 should already have started an ACTION_VIEW intent aimed at the
		// store address.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.getString(R.string.store_url), store.getDataString());

		activity.findViewById(R.id.btnOk).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAStoredIdNothingIsBound()
	{
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();

		// With no id stored, the message holds only the label, and neither the rating bar nor OK
		// has a listener that reacts.
		assertEquals(app.getString(R.string.userId), ((TextView) activity.findViewById(R.id.message)).getText().toString());
		((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(3);
		assertNull(shadowOf(app).getNextStartedActivity());
		activity.findViewById(R.id.btnOk).performClick();
		assertFalse(activity.isFinishing());
	}
}
