/*
 * Holds one homework's detail: a string error code and a TopicData with the topic's id and content
 * plus a list of HomeWorkContentData questions. Each question carries its order, unit id, prompt
 * text and tag, image and video references, option tags, four option texts, an option description
 * and the right option. Both nested classes are non-static inner classes, so each question links
 * to its TopicData and that to its TopicsData, and serializing a question writes the whole chain.
 * getContent is the only getter that guards against null; every other getter returns its field as
 * stored.
 */
package com.apple.app.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情
 */

public class TopicsData implements Serializable {

    private String error_code;

    private TopicData data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public TopicData getData() {
        return data;
    }

    public void setData(TopicData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, it is constructed from an existing outer object, as
     * topicsData.new TopicData().
     */
    public class TopicData implements Serializable {
        private String topic_id;
        private String topic_content;
        private List<HomeWorkContentData> content;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_content() {
            return topic_content;
        }

        public void setTopic_content(String topic_content) {
            this.topic_content = topic_content;
        }

        public List<HomeWorkContentData> getContent() {
            // The fallback list is created fresh on every call and never stored, so adding to it
            // does not change this object. For example, with content null, getContent().add(x)
            // followed by getContent().size() still gives 0. When content was set, the stored list
            // itself is returned.
            return content == null ? new ArrayList<HomeWorkContentData>() : content;//没有题目时为空列表
        }

        public void setContent(List<HomeWorkContentData> content) {
            this.content = content;
        }

        /**
         * The four answer choices are fixed fields a to d, not a list. option_tag is a separate
         * List<String>, and nothing here ties its length to those four fields.
         */
        public class HomeWorkContentData implements Serializable {
            /**
             * order is a String, so sorting questions by it compares text unless it is parsed
             * first: as strings, "10" comes before "9".
             */
            private String order;
            private String unit_id;
            private String topic_text;
            private String topic_text_tag;
            private String file_image;
            private String file_video;
            private List<String> option_tag;
            private String option_a;
            private String option_b;
            private String option_c;
            private String option_d;
            private String option_desc;
            /**
             * Nothing here checks option_right against the option fields; it is stored exactly as
             * given.
             */
            private String option_right;

            public String getTopic_text_tag() {
                return topic_text_tag;
            }

            public void setTopic_text_tag(String topic_text_tag) {
                this.topic_text_tag = topic_text_tag;
            }

            public List<String> getOption_tag() {
                return option_tag;
            }

            public void setOption_tag(List<String> option_tag) {
                this.option_tag = option_tag;
            }

            public String getFile_video() {
                return file_video;
            }

            public void setFile_video(String file_video) {
                this.file_video = file_video;
            }

            public String getFile_image() {
                return file_image;
            }

            public void setFile_image(String file_image) {
                this.file_image = file_image;
            }

            public String getTopic_text() {
                return topic_text;
            }

            public void setTopic_text(String topic_text) {
                this.topic_text = topic_text;
            }

            public String getOption_b() {
                return option_b;
            }

            public void setOption_b(String option_b) {
                this.option_b = option_b;
            }

            public String getOption_c() {
                return option_c;
            }

            public void setOption_c(String option_c) {
                this.option_c = option_c;
            }

            public String getOption_a() {
                return option_a;
            }

            public void setOption_a(String option_a) {
                this.option_a = option_a;
            }

            public String getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public String getOption_d() {
                return option_d;
            }

            public void setOption_d(String option_d) {
                this.option_d = option_d;
            }

            public String getOption_right() {
                return option_right;
            }

            public void setOption_right(String option_right) {
                this.option_right = option_right;
            }

            public String getOption_desc() {
                return option_desc;
            }

            public void setOption_desc(String option_desc) {
                this.option_desc = option_desc;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }
        }
    }
}
