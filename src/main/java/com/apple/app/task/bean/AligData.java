/*
 * Plain serializable record for a Chinese–English pairing item with id, text, word and right, all
 * strings, accessed through getters and setters with no logic.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 中英对照
 */
public class AligData implements Serializable {

    private String id;
    private String text;
    private String word;
    /**
     * No value range is enforced here.
     */
    private String right;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
