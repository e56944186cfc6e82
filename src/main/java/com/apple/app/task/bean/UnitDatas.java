/*
 * Holds a unit's homework list: an int error code and a list of UnitData items. Each item has an
 * int homework id, book, homework, plate and unit titles, start and end times and a topic count.
 * UnitData is a non-static inner class, so it references its UnitDatas, is constructed as
 * unitDatas.new UnitData(), and is serialized along with that outer object.
 */
package com.apple.app.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单元作业数据集合
 */
public class UnitDatas implements Serializable {

    private int error_code;

    /**
     * This stays null until it is set, and the getter has no empty-list fallback.
     */
    private List<UnitData> homework_list;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<UnitData> getHomework_list() {
        return homework_list;
    }

    public void setHomework_list(List<UnitData> homework_list) {
        this.homework_list = homework_list;
    }

    public class UnitData implements Serializable {
        /**
         * The homework id is an int here but a String in TodayTaskListData and PlateData. Moving
         * ids between them needs Integer.parseInt or String.valueOf.
         */
        private int homework_id;
        private String book_title;
        private String homework_title;
        /**
         * plate_name is the one field UnitData has that TodayTaskListData lacks; the other fields
         * match by name, though homework_id differs in type.
         */
        private String plate_name;
        private String unit_title;
        private long starttime;
        private long endtime;
        private int topics_count;

        public int getHomework_id() {
            return homework_id;
        }

        public void setHomework_id(int homework_id) {
            this.homework_id = homework_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public String getHomework_title() {
            return homework_title;
        }

        public void setHomework_title(String homework_title) {
            this.homework_title = homework_title;
        }

        public String getPlate_name() {
            return plate_name;
        }

        public void setPlate_name(String plate_name) {
            this.plate_name = plate_name;
        }

        public String getUnit_title() {
            return unit_title;
        }

        public void setUnit_title(String unit_title) {
            this.unit_title = unit_title;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getTopics_count() {
            return topics_count;
        }

        public void setTopics_count(int topics_count) {
            this.topics_count = topics_count;
        }
    }
}
