/*
 * Holds a status code and a list of records; each record carries a title, a list of detail
 * strings, an integer flag and a long time value. There is no logic beyond getters and setters.
 */
package com.apple.app.person.bean;

import java.io.Serializable;
import java.util.List;

public class MessageData {

    private int error_code;
    /**
     * Stays null until setRecords_list is called; the getter returns the stored list itself, not a
     * copy.
     */
    private List<PushData> records_list;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<PushData> getRecords_list() {
        return records_list;
    }

    public void setRecords_list(List<PushData> records_list) {
        this.records_list = records_list;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MessageData instance.
     */
    public class PushData implements Serializable {
        private List<String> detail_list;
        private String title;
        private int is_exam_homework;
        private long createtime;

        public List<String> getDetail_list() {
            return detail_list;
        }

        public void setDetail_list(List<String> detail_list) {
            this.detail_list = detail_list;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIs_exam_homework() {
            return is_exam_homework;
        }

        public void setIs_exam_homework(int is_exam_homework) {
            this.is_exam_homework = is_exam_homework;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }
    }

}
