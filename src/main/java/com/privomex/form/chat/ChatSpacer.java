/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.privomex.form.chat;

public class ChatSpacer {
}
