/*
 * Immutable holder for a single int position given at construction.
 */
package com.privomex.form.forum;

public class ForumSummary {
    private int position;

    public ForumSummary(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
