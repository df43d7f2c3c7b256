/*
 * Shows a dialog that prints the stored user ID followed by the thanksMessage text, opens the
 * store_url string as a view intent when the rating bar changes, and closes on the OK button. All
 * setup happens in onCreate. If PreferencesManager holds no user ID, onCreate returns before any
 * view is filled or listener set, so the OK button then does nothing.
 */
package com.DrateVik.WeatherWidget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

public class DialogActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dialog);
	        	
		PreferencesManager settings = PreferencesManager.getInstance(getApplicationContext());
				
		String id = settings.getUserId();
		
		if (id == null)
		{
			return;
		}					
		
		TextView msg = this.findViewById(R.id.message);
		
		msg.append(id);
		msg.append("\n\n");
		msg.append(getString(R.string.thanksMessage));
		
		RatingBar bar = this.findViewById(R.id.ratingBar);
		
		// The rating is set while no listener is attached, so this starting value does not itself
		// open the store page.
		bar.setRating(100);
		
		bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(getString(R.string.store_url)));
			    DialogActivity.this.startActivity(intent);
			}
		});
		
		TextView privacyPolicyText = this.findViewById(R.id.privacyPolicy);
		
		if (privacyPolicyText != null)
		{
			privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		this.findViewById(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		finish();
	}

}
