/*
 * Plain serializable record for one letter in a spelling exercise: its text plus a selection flag
 * held as a string.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 拼写的一个字母
 */
public class SpellWord implements Serializable {

    private String name;
    private String is_select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}
