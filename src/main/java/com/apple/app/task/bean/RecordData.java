/*
 * Plain serializable record of one read-aloud recording: id, title, local file path and score.
 * RepeatResultAdapter shows the title and turns the score into whole points capped at 100.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 跟读/朗读录音
 */
public class RecordData implements Serializable {

    private String id;
    private String title;
    private String filePath;
    /**
     * A primitive, so it reads 0.0 until set.
     */
    private double score;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
