/*
 * Bean for one recorded action: a nullable Long id, a numeric type, an action type string, the
 * target id as a string and a long time value.
 */
package com.privomex.form.entity;

public class StatisticsEntity {
    /**
     * Boxed Long, so the id can stay null until a value is assigned.
     */
    private Long id;
    private int type;
    private String act_type;
    private String target_id;
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
