/*
 * Holds a string status code and a list of entries, each with a name string and a user code
 * string; it has getters and setters only.
 */
package com.apple.app.person.bean;

import java.util.List;

public class TeacherListData {

    private String error_code;
    private List<TeacherData> teacher_list;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public List<TeacherData> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherData> teacher_list) {
        this.teacher_list = teacher_list;
    }

    /**
     * A non-static inner class, so each entry needs an enclosing TeacherListData; the list getter
     * returns the stored reference, which is null until set.
     */
    public class TeacherData{
        private String nicename;
        private String user_code;

        public String getNicename() {
            return nicename;
        }

        public void setNicename(String nicename) {
            this.nicename = nicename;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }
    }

}
