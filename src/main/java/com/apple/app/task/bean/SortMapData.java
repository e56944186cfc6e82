/*
 * Pairs a name with a list of SortData entries stored under plateDatas. The getter returns the
 * stored list itself, or null if none was set.
 */
package com.apple.app.task.bean;

import java.io.Serializable;
import java.util.List;

public class SortMapData implements Serializable {

    private String name;
    private List<SortData> plateDatas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SortData> getPlateDatas() {
        return plateDatas;
    }

    public void setPlateDatas(List<SortData> plateDatas) {
        this.plateDatas = plateDatas;
    }
}
