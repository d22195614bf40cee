/*
 * Holds a single boxed Long id, which is null until set.
 */
package com.privomex.form.entity.my;

public class ImageEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
