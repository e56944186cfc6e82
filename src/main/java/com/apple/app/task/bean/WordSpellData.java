/*
 * Plain serializable record of one spelling result: an id, the word and a right field, all strings
 * with plain accessors and no logic.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 单词拼写结果
 */
public class WordSpellData implements Serializable {

    private String id;
    private String word;
    private String right;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
