package com.privomex.form.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start of the app here: runs {@link Launcher} (StartActivity under Robolectric) outside surefire. */
public class LaunchMain {
    public static void main(String[] args) {
        // Launcher runs as a JUnit test so that Robolectric sets up Android. The exit code is 1 on
        // any failure.
        Result r = new JUnitCore().run(Launcher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
