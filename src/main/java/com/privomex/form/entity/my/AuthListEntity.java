/*
 * Describes one row: an int group_id, name, text, color and direct strings, and an int is_show.
 * Values are stored exactly as set, and color stays a string that is not parsed here.
 */
package com.privomex.form.entity.my;

public class AuthListEntity {
    private int group_id;
    private String name;
    private String text;
    private String color;
    private String direct;
    /**
     * Plain int rather than boolean, so any value is kept; a new row reads 0.
     */
    private int is_show;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
