/*
 * Holds a parsed score-detail response: an error code and one ScoreData with the student's score,
 * the class average, the end time, the item type and a per-topic breakdown. The nested types are
 * non-static inner classes, so each instance keeps a reference to its enclosing object.
 */
package com.apple.app.foot.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreDatas implements Serializable{
    private int error_code;
    private ScoreData data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public ScoreData getData() {
        return data;
    }

    public void setData(ScoreData data) {
        this.data = data;
    }

    public class ScoreData{
        private long endtime;
        private int score;
        private int class_avg_score;
        /**
         * Stored as an int here, while FootListData keeps eh_type as a String.
         */
        private int eh_type;
        /**
         * Per-topic breakdown, with each entry pairing a topic title and its score.
         */
        private List<ScoreListData> topics;

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getClass_avg_score() {
            return class_avg_score;
        }

        public void setClass_avg_score(int class_avg_score) {
            this.class_avg_score = class_avg_score;
        }

        public int getEh_type() {
            return eh_type;
        }

        public void setEh_type(int eh_type) {
            this.eh_type = eh_type;
        }

        public List<ScoreListData> getTopics() {
            return topics;
        }

        public void setTopics(List<ScoreListData> topics) {
            this.topics = topics;
        }

        /**
         * One topic of the breakdown: its title and the score earned on it.
         */
        public class ScoreListData{
            private int topic_score;
            private String topic_title;

            public int getTopic_score() {
                return topic_score;
            }

            public void setTopic_score(int topic_score) {
                this.topic_score = topic_score;
            }

            public String getTopic_title() {
                return topic_title;
            }

            public void setTopic_title(String topic_title) {
                this.topic_title = topic_title;
            }
        }
    }
}
