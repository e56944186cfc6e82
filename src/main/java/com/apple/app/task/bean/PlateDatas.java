/*
 * Holds a plate's homework list: an integer error code and one PlateData, which carries the
 * homework's type, title and id and a list of PlateList topic entries. PlateData and PlateList are
 * non-static inner classes, so each instance holds a reference to its enclosing object.
 * Serializing a PlateList therefore also writes its PlateData and PlateDatas, and all three must
 * stay Serializable.
 */
package com.apple.app.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 板块作业列表数据集合
 */
public class PlateDatas implements Serializable {

    /**
     * Unlike TodayTaskData, TopicsData and CompleteData, the error code here is an int, so it is
     * compared as a number, not as text.
     */
    private int error_code;

    private PlateData data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public PlateData getData() {
        return data;
    }

    public void setData(PlateData data) {
        this.data = data;
    }

    /**
     * Being a non-static inner class, it can only be constructed from an existing outer object, as
     * plateDatas.new PlateData().
     */
    public class PlateData implements Serializable {
        private String homework_type;
        private String homework_title;
        private String homework_id;
        /**
         * topic_list stays null until it is set, and the getter returns it as is; there is no
         * empty-list fallback like the one in TopicData.getContent.
         */
        private List<PlateList> topic_list;

        public String getHomework_type() {
            return homework_type;
        }

        public void setHomework_type(String homework_type) {
            this.homework_type = homework_type;
        }

        public String getHomework_title() {
            return homework_title;
        }

        public void setHomework_title(String homework_title) {
            this.homework_title = homework_title;
        }

        public String getHomework_id() {
            return homework_id;
        }

        public void setHomework_id(String homework_id) {
            this.homework_id = homework_id;
        }

        public List<PlateList> getTopic_list() {
            return topic_list;
        }

        public void setTopic_list(List<PlateList> topic_list) {
            this.topic_list = topic_list;
        }

        /**
         * Every field here is a String, including the ids and is_done, so checking whether a topic
         * is done compares text, unlike TaskData and SelfTaskData, where is_done is an int.
         */
        public class PlateList implements Serializable {
            private String type;
            private String topics_id;
            private String is_done;
            private String plate_id;
            private String plate_name;
            private String topic_title;

            public String getPlate_name() {
                return plate_name;
            }

            public void setPlate_name(String plate_name) {
                this.plate_name = plate_name;
            }

            public String getTopics_id() {
                return topics_id;
            }

            public void setTopics_id(String topics_id) {
                this.topics_id = topics_id;
            }

            public String getTopic_title() {
                return topic_title;
            }

            public void setTopic_title(String topic_title) {
                this.topic_title = topic_title;
            }

            public String getIs_done() {
                return is_done;
            }

            public void setIs_done(String is_done) {
                this.is_done = is_done;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPlate_id() {
                return plate_id;
            }

            public void setPlate_id(String plate_id) {
                this.plate_id = plate_id;
            }
        }
    }
}
