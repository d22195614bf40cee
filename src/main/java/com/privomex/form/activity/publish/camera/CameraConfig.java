/*
 * Groups the shooting page's mode enums with one helper that turns a filter file name into the
 * label shown to the user.
 */
package com.privomex.form.activity.publish.camera;

/**
 * 拍摄页的模式与状态
 */
public class CameraConfig {

    /** 拍摄页的来源：决定拍完后的去向 */
    public enum CAMERA_USE_MODE {
        PHOTO, PAI, FORUM, FRIEND, JS
    }

    public enum CAPTURE_MODE {
        PHOTO, VIDEO
    }

    public enum FLASH_STATE {
        ON, OFF, DISABLE
    }

    public enum RecordState {
        STATE_BEFORE_RECORD, STATE_CLOCK, STATE_RECORDING, STATE_RECORD_STOP
    }

    public enum SPEED {
        SPEED_VERY_SLOW, SPEED_SLOW, SPEED_STANDARD, SPEED_FAST, SPEED_VERY_FAST
    }

    /**
     * @param filterName 滤镜名，可带目录与扩展名（如 filters/candy.png）
     * @return 显示给用户的滤镜名
     */
    public static String getFilterDesc(String filterName) {
        // A null or empty name, or one starting with "none", gets the fixed original-image label.
        if (filterName == null || filterName.isEmpty() || filterName.startsWith("none")) {
            return "原图";
        }
        // Keeps the text after the last slash and drops the last extension: filters/candy.png
        // gives candy. A name like .hidden keeps its leading dot, because only a dot past position
        // 0 is cut.
        String name = filterName.substring(filterName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
