/*
 * Holds a string status code and one nested profile record made of strings plus an integer gender;
 * it has only getters and setters, with no validation or conversion.
 */
package com.apple.app.person.bean;

public class StudentInfoData {

    /**
     * Here error_code is a String, unlike the int codes in the sibling beans of this package, so
     * comparisons against it need string equality.
     */
    private String error_code;
    private StudentInfo student_info;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public StudentInfo getStudent_info() {
        return student_info;
    }

    public void setStudent_info(StudentInfo student_info) {
        this.student_info = student_info;
    }

    /**
     * A non-static inner class: creating one needs an enclosing StudentInfoData instance.
     */
    public class StudentInfo {
        private String avatar;
        private String nicename;
        private String user_code;
        private String school_name;
        private String class_name;
        /**
         * gender is the only numeric field; it defaults to 0 when never set.
         */
        private int gender;
        /**
         * birthday is kept as raw text; nothing here parses or checks its format.
         */
        private String birthday;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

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

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
