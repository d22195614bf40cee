/** Stand-in for Qiniu's PLDroid short-video SDK: a built-in colour filter. */
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private final String name;

    public PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
