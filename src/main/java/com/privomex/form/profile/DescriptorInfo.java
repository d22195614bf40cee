/*
 * Plain holder of an int rank and a string version with accessors only; rank reads as 0 and
 * version as null until set.
 */
package com.privomex.form.profile;

public class DescriptorInfo {
    private int rank;
    private String version;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
