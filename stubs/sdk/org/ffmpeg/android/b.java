/** Stand-in for android-ffmpeg-java's ShellUtils (obfuscated `b`): holds the shell callback. */
package org.ffmpeg.android;

public class b {
    /** ShellCallback: a(String) = a line of output, a(int) = the process finished with this exit value. */
    public interface a {
        void a(String shellLine);

        void a(int exitValue);
    }
}
