/*
 * Links a path to a record through paiId. id and paiId are nullable Longs, so unboxing either into
 * a long throws NullPointerException while it is unset.
 */
package com.privomex.form.entity.pai;

public class ImagePathEntity {
    private Long id;
    private Long paiId;
    private String path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaiId() {
        return paiId;
    }

    public void setPaiId(Long paiId) {
        this.paiId = paiId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
