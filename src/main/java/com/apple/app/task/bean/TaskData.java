/*
 * Holds one topic entry: a numeric id, title, type and done flag. It has the same shape as
 * SelfTaskData without the homework id, and its title is under topics_title rather than
 * topics_name.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

public class TaskData implements Serializable{

    private int topics_id;
    private String topics_title;
    private int type;
    private int is_done;

    public int getTopics_id() {
        return topics_id;
    }

    public void setTopics_id(int topics_id) {
        this.topics_id = topics_id;
    }

    public String getTopics_title() {
        return topics_title;
    }

    public void setTopics_title(String topics_title) {
        this.topics_title = topics_title;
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
