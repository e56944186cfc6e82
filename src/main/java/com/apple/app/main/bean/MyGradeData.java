/*
 * Holds the grade summary response that GradesFragment parses with Gson: an integer error code
 * plus a nested GradeData with four homework counters, all read and written through plain getters
 * and setters.
 */
package com.apple.app.main.bean;

import java.io.Serializable;

public class MyGradeData  implements Serializable{
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public GradeData getData() {
        return data;
    }

    public void setData(GradeData data) {
        this.data = data;
    }

    /**
     * When the response has no data object this stays null, and GradesFragment then keeps its
     * placeholder values.
     */
    private GradeData data;

    /**
     * Inner (non-static) counter block; GradesFragment treats count_homework as the total, shows
     * done_homework over it as in 3/5, and shows exceed and item_finish as plain numbers.
     */
    public class GradeData implements Serializable{
        public GradeData() {
        }

        public int getCount_homework() {
            return count_homework;
        }

        public void setCount_homework(int count_homework) {
            this.count_homework = count_homework;
        }

        public int getExceed() {
            return exceed;
        }

        public void setExceed(int exceed) {
            this.exceed = exceed;
        }

        public int getDone_homework() {
            return done_homework;
        }

        public void setDone_homework(int done_homework) {
            this.done_homework = done_homework;
        }

        public int getItem_finish() {
            return item_finish;
        }

        public void setItem_finish(int item_finish) {
            this.item_finish = item_finish;
        }

        private int count_homework;
        private int done_homework;
        private int exceed;
        private int item_finish;
    }
}
