/** Stand-in for hulab DebugKit's debug panel: keeps the functions added to it (a(function)). */
package com.hulab.debugkit;

import java.util.ArrayList;
import java.util.List;

public class DevTool {
    private final List<a> functions = new ArrayList<>();

    public void a(a function) {
        functions.add(function);
    }

    public List<a> getFunctions() {
        return functions;
    }
}
