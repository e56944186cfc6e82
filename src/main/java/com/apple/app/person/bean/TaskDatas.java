/*
 * Wraps a numeric status code around one data object that holds two int scores, a long value and a
 * list of per-topic entries; each entry holds a string id, an int sum and an int type. The three
 * levels are nested non-static classes, so inner objects exist only within an outer instance, and
 * all three implement Serializable. Nothing here computes or checks values.
 */
package com.apple.app.person.bean;

import java.io.Serializable;
import java.util.List;

public class TaskDatas implements Serializable {
    private int error_code;
    private TaskData data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public TaskData getData() {
        return data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }

    public class TaskData implements Serializable {
        private int score_homework;
        private int score_avg;
        private long start_homework;
        /**
         * Null until set; the getter hands back the same list, so changes made through it affect
         * this object.
         */
        private List<TaskListData> topic_list;

        public int getScore_homework() {
            return score_homework;
        }

        public void setScore_homework(int score_homework) {
            this.score_homework = score_homework;
        }

        public int getScore_avg() {
            return score_avg;
        }

        public void setScore_avg(int score_avg) {
            this.score_avg = score_avg;
        }

        public long getStart_homework() {
            return start_homework;
        }

        public void setStart_homework(long start_homework) {
            this.start_homework = start_homework;
        }

        public List<TaskListData> getTopic_list() {
            return topic_list;
        }

        public void setTopic_list(List<TaskListData> topic_list) {
            this.topic_list = topic_list;
        }

        public class TaskListData implements Serializable {
            private String topic_id;
            /**
             * The getter and setter keep the double-underscore spelling, so any code that reads
             * this field by name must use that exact spelling.
             */
            private int score__sum;
            private int child_type;

            public String getTopic_id() {
                return topic_id;
            }

            public void setTopic_id(String topic_id) {
                this.topic_id = topic_id;
            }

            public int getScore__sum() {
                return score__sum;
            }

            public void setScore__sum(int score__sum) {
                this.score__sum = score__sum;
            }

            public int getChild_type() {
                return child_type;
            }

            public void setChild_type(int child_type) {
                this.child_type = child_type;
            }
        }
    }

}
