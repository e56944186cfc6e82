/*
 * Serializable record for one home-screen work item: an int type code plus name, id and title
 * strings. It only stores values. What each type code means is decided by the code that reads it.
 */
package com.apple.app.main.bean;

import java.io.Serializable;

/**
 * 首页作业/测试
 */
public class WorkData implements Serializable {

    private int type;
    private String name;
    private String id;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
