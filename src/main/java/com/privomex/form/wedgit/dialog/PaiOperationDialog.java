/*
 * Static helper that shows a two-item list dialog and maps the tapped row to one of two listener
 * calls, passing the user id or post id the caller supplied.
 */
package com.privomex.form.wedgit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.privomex.form.R;

/**
 * 动态的“更多”操作：不看此人的动态、隐藏这条动态（只在本地信息流里移除）
 */
public class PaiOperationDialog {

    public interface OnPaiActionListener {
        void onRemoveUser(int userId);

        void onRemovePost(int id);
    }

    public static void show(Context context, final int userId, final int postId, final OnPaiActionListener listener) {
        new AlertDialog.Builder(context)
                .setItems(R.array.pai_operation_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 removes the user and every other index goes to onRemovePost, so
                        // the string array must list the user action first. The listener must not
                        // be null.
                        if (which == 0) {
                            listener.onRemoveUser(userId);
                        } else {
                            listener.onRemovePost(postId);
                        }
                    }
                }).show();
    }
}
