/*
 * Opens the post detail screen when a view is tapped, passing the post id captured at construction
 * as a string under the "id" extra. The receiving activity reads that same key.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privomex.form.activity.Pai.PaiDetailActivity;

public class PaiDetailClickListener implements View.OnClickListener {

	private Context context;
	private String postId;

	public PaiDetailClickListener(Context context, String postId) {
		this.context = context;
		this.postId = postId;
	}

	@Override
	public void onClick(View v) {
		Intent intent0 = new Intent(context, PaiDetailActivity.class);
		intent0.putExtra("id", postId);
		context.startActivity(intent0);
	}
}
