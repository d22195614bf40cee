/*
 * Subclasses the Umeng Meizu push receiver unchanged, adding or overriding nothing.
 */
package com.privomex.form;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
}
