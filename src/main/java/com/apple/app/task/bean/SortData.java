/*
 * Plain serializable section record with an int id and a name; PlateAdapter and UnitAdapter
 * display the name.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 板块
 */
public class SortData implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
