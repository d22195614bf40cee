/*
 * Holds an image path and an async flag; the constructor sets only the path.
 */
package com.privomex.form.entity.video;

public class VideoImageEntity {
    private String imagePath;
    /**
     * False until setAsync(true) is called.
     */
    private boolean async;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
