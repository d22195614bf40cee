/*
 * Wraps one string that is set in the constructor and returned unchanged by getText.
 */
package com.privomex.form.text;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
