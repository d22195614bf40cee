/*
 * Frame overlay with a top-right column that holds a toggle label and a hidden panel. Pages
 * register debug entries on the DevTool returned by getDebugTool. togglePanel rebuilds the panel
 * from debugTool.getFunctions() each time it opens, so entries added after construction still
 * appear. run shows each entry's result, or its exception, in the shared result text at the bottom
 * of the panel.
 */
package com.privomex.form.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hulab.debugkit.DevTool;
import com.hulab.debugkit.a;
import com.privomex.form.R;

/**
 * 调试面板（DebugKit）：右上角的 DEBUG 按钮展开 / 收起面板，面板列出页面加入的调试功能，
 * 点一项就执行它并显示结果。
 */
public class DebugView extends FrameLayout {
    private final DevTool debugTool = new DevTool();
    private final LinearLayout panel;
    private final TextView resultText;

    public DebugView(Activity activity) {
        super(activity);
        // 6dp converted to pixels, used as padding for the toggle and the result text.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END);
        // Top-end gravity pins the column, and so the toggle, to the top-right corner in
        // left-to-right layouts.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        TextView toggle = new TextView(activity);
        toggle.setText(R.string.wd_debug);
        toggle.setTextColor(Color.WHITE);
        toggle.setBackgroundColor(0x99000000);
        toggle.setPadding(padding, padding, padding, padding);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel();
            }
        });
        column.addView(toggle);

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        panel.setVisibility(View.GONE);
        column.addView(panel);

        // It is not added to the panel here; togglePanel appends it after the buttons each time it
        // opens.
        resultText = new TextView(activity);
        resultText.setTextColor(Color.WHITE);
        resultText.setPadding(padding, padding, padding, padding);
    }

    public DevTool getDebugTool() {
        return debugTool;
    }

    private void togglePanel() {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }
        // Clearing first avoids duplicate buttons left from earlier openings.
        panel.removeAllViews();
        int index = 1;
        for (final a function : debugTool.getFunctions()) {
            Button button = new Button(getContext());
            // An entry without a title is labelled by its 1-based position, so the third untitled
            // entry reads #3.
            button.setText(TextUtils.isEmpty(function.getTitle()) ? "#" + index : function.getTitle());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    run(function);
                }
            });
            panel.addView(button);
            index++;
        }
        // The previous result is cleared on each opening.
        resultText.setText("");
        panel.addView(resultText);
        panel.setVisibility(View.VISIBLE);
    }

    private void run(a function) {
        try {
            // A null result shows an empty line. Any exception thrown by the entry is caught and
            // shown as its toString text instead of ending the page.
            Object result = function.call();
            resultText.setText(result == null ? "" : String.valueOf(result));
        } catch (Exception e) {
            resultText.setText(String.valueOf(e));
        }
    }
}
