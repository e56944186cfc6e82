/*
 * Serializable entry for the common-problems list, holding an int isTitle flag, a name, content
 * text and a mutable click flag. It only stores values; callers set and read click through the
 * setter and getter.
 */
package com.apple.app.person.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class ProblemData implements Serializable {

    private int isTitle;
    private String name;
    private String content;
    private boolean click;

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
