/*
 * Carries a teacher id and that teacher's classes, each an id plus a name; ClassListAdapter shows
 * the names. ClassData is a non-static inner class, so every class entry keeps a reference to the
 * enclosing ClassListData.
 */
package com.apple.app.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的班级列表
 */
public class ClassListData implements Serializable {

    private String teacher_id;
    /**
     * When passed to ClassListAdapter, this order is the row order.
     */
    private List<ClassData> class_list;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public List<ClassData> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassData> class_list) {
        this.class_list = class_list;
    }

    public class ClassData implements Serializable {

        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
