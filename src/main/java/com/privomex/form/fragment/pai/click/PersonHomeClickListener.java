/*
 * Opens the profile screen for the uid given at construction when a view is tapped, passing it as
 * a string under the "uid" extra. A uid of 0 is ignored, and the tap then does nothing.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privomex.form.activity.My.PersonHomeActivity;

public class PersonHomeClickListener implements View.OnClickListener {

	private Context context;
	private int uid;

	public PersonHomeClickListener(Context context, int uid) {
		this.context = context;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		if (uid == 0) {
			return;
		}
		Intent personHomeIntent = new Intent(context, PersonHomeActivity.class);
		personHomeIntent.putExtra("uid", uid + "");
		context.startActivity(personHomeIntent);
	}
}
