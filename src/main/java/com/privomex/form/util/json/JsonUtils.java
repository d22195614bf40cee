/*
 * Converts map-like data into an instance of clazz by writing it to a JSON string and parsing that
 * back with fastjson. Null input returns null, and the caller casts the Object result.
 */
package com.privomex.form.util.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * 把模块数据（JSONObject 或 Map）转换为实体
     */
    public static Object convert(Object data, Class<?> clazz) {
        if (data == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(data), clazz);
    }
}
