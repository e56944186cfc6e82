/*
 * Holds one self-study task entry: homework id, topic id, type and done flag as ints, plus the
 * topic name. Int fields that were never set read as 0, so a missing is_done looks the same as an
 * explicit 0.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

public class SelfTaskData implements Serializable {
    private int homework_id;
    private int topics_id;
    private int type;
    private int is_done;
    private String topics_name;

    public int getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public int getTopics_id() {
        return topics_id;
    }

    public void setTopics_id(int topics_id) {
        this.topics_id = topics_id;
    }

    public String getTopics_name() {
        return topics_name;
    }

    public void setTopics_name(String topics_name) {
        this.topics_name = topics_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_done() {
        return is_done;
    }

    public void setIs_done(int is_done) {
        this.is_done = is_done;
    }
}
