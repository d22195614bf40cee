/*
 * Plain mutable record of a name, an int value, ints named size and total, and a long timestamp.
 * Each has a getter and a setter, with no checks between them.
 */
package com.privomex.form.forum;

public class ForumStats {
    private String name;
    private int value;
    private int size;
    private int total;
    /**
     * Stored as a long whose units are chosen by the caller; it stays 0 until setTimestamp runs.
     */
    private long timestamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
