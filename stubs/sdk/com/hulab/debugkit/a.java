/** Stand-in for hulab DebugKit's DebugFunction (obfuscated `a`): a named action of the debug panel. */
package com.hulab.debugkit;

import java.util.concurrent.Callable;

public abstract class a implements Callable<Object> {
    private final String title;

    public a(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Runs the action; its answer is shown in the panel. */
    public abstract String a() throws Exception;
}
