/*
 * Holds only a boxed Long id, which stays null until set.
 */
package com.privomex.form.entity.forum;

public class TypesBean {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
