/** Stand-in for the Easemob (Hyphenate) IM SDK: client events (no 2.x data to migrate here, so never fired). */
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
