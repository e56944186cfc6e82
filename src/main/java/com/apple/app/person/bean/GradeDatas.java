/*
 * Serializable wrapper for a grade report: data holds an int average score and a list of
 * per-homework entries, each with an id, a title and an int score. MyGradeDetailAdapter shows the
 * entries' titles and scores. The nested types are inner, not static, classes, so each instance
 * keeps a reference to the object that encloses it.
 */
package com.apple.app.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩单
 */
public class GradeDatas implements Serializable {

    private GradeData data;

    public GradeData getData() {
        return data;
    }

    public void setData(GradeData data) {
        this.data = data;
    }

    public class GradeData implements Serializable {

        /**
         * Stored as an int, so the average has no fractional part.
         */
        private int score_avg;
        /**
         * Null until set. The grade adapter calls size on the list it is given.
         */
        private List<GradeDetailData> report_list;

        public int getScore_avg() {
            return score_avg;
        }

        public void setScore_avg(int score_avg) {
            this.score_avg = score_avg;
        }

        public List<GradeDetailData> getReport_list() {
            return report_list;
        }

        public void setReport_list(List<GradeDetailData> report_list) {
            this.report_list = report_list;
        }

        /**
         * 单次作业成绩
         */
        public class GradeDetailData implements Serializable {

            private String homework_id;
            private String homework_title;
            private int score;

            public String getHomework_id() {
                return homework_id;
            }

            public void setHomework_id(String homework_id) {
                this.homework_id = homework_id;
            }

            public String getHomework_title() {
                return homework_title;
            }

            public void setHomework_title(String homework_title) {
                this.homework_title = homework_title;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
