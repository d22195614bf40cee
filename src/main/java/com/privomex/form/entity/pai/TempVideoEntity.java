/*
 * Holds only a nullable Long id, which stays null until setId is called.
 */
package com.privomex.form.entity.pai;

public class TempVideoEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
