/*
 * Shows the given text in a dialog on long press and returns true to mark the long click as
 * consumed, so the regular click handler is not triggered as well.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.view.View;

import com.privomex.form.wedgit.dialog.TextDialog;

/**
 * 长按弹出文本对话框
 */
public class PaiLongClickListener implements View.OnLongClickListener {

	private String content;
	private Context context;

	public PaiLongClickListener(Context context, String content) {
		this.context = context;
		this.content = content;
	}

	@Override
	public boolean onLongClick(View v) {
		new TextDialog(context, content).show();
		return true;
	}
}
