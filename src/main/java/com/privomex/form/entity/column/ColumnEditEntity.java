/*
 * Holds a single boxed Long id, which stays null until set.
 */
package com.privomex.form.entity.column;

public class ColumnEditEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
