/*
 * A TextView badge that shows a count, capped at 99+.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 消息数角标
 */
public class MsgView extends TextView {

    public MsgView(Context context) {
        super(context);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsgNum(int num) {
        // E.g. 100 and above show 99+, while 99 shows 99.
        setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
