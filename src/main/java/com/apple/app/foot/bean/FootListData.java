/*
 * Holds a parsed list response: an error code plus the homework and exam records that
 * FootPrintAdapter shows one per row.
 */
package com.apple.app.foot.bean;

import java.io.Serializable;
import java.util.List;

public class FootListData implements Serializable{
    /**
     * Response status code, kept exactly as received.
     */
    private int error_code;
    private List<FootData> data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<FootData> getData() {
        return data;
    }

    public void setData(List<FootData> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each FootData holds a reference to an enclosing FootListData;
     * it does not itself implement Serializable.
     */
    public class FootData{
        private String homework_exam_id;
        /**
         * FootPrintAdapter compares this as a string against "2" to pick which screen a redo
         * opens.
         */
        private String eh_type;
        /**
         * Passed as the id when the score detail screen is opened.
         */
        private String eh_id;
        /**
         * FootPrintAdapter reads 1 as awaiting grading, 3 as not done, and any other value as
         * scored.
         */
        private int status;
        private String teacher_comments;
        private int score;
        /**
         * Passed to Utils.formatTime for display; 0 leaves the shown end time blank.
         */
        private long endtime;
        private String title;

        public String getHomework_exam_id() {
            return homework_exam_id;
        }

        public void setHomework_exam_id(String homework_exam_id) {
            this.homework_exam_id = homework_exam_id;
        }

        public String getEh_type() {
            return eh_type;
        }

        public void setEh_type(String eh_type) {
            this.eh_type = eh_type;
        }

        public String getEh_id() {
            return eh_id;
        }

        public void setEh_id(String eh_id) {
            this.eh_id = eh_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacher_comments() {
            return teacher_comments;
        }

        public void setTeacher_comments(String teacher_comments) {
            this.teacher_comments = teacher_comments;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
