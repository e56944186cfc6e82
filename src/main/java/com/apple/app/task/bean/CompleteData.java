/*
 * Holds the outcome of finishing a homework: an integer status and score, plus an error code,
 * reward coin amount and week number kept as strings. It has only plain getters and setters. It is
 * Serializable, so any field added here must also be of a serializable type.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

/**
 * 作业完成的内容主体
 */

public class CompleteData implements Serializable {

    private int status;
    private String error_code;
    private String reward_coin;
    private String home_work_week_num;
    private int score;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(String reward_coin) {
        this.reward_coin = reward_coin;
    }

    public String getHome_work_week_num() {
        return home_work_week_num;
    }

    public void setHome_work_week_num(String home_work_week_num) {
        this.home_work_week_num = home_work_week_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
