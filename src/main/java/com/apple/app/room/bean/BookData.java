/*
 * Holds one textbook and its units as plain serializable fields with getters and setters and no
 * logic of its own. ClassBookAdapter shows a unit list by reading each BookContentData's unit
 * title. BookContentData is a non-static inner class, so each unit keeps a hidden reference to its
 * enclosing BookData, and Java serialization of a unit also writes that book.
 */
package com.apple.app.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课本及其单元
 */
public class BookData implements Serializable {

    private String book_id;
    private String book_name;
    private String book_cover;
    /**
     * Null until set; nothing here supplies an empty default.
     */
    private List<BookContentData> unit_list;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_cover() {
        return book_cover;
    }

    public void setBook_cover(String book_cover) {
        this.book_cover = book_cover;
    }

    public List<BookContentData> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<BookContentData> unit_list) {
        this.unit_list = unit_list;
    }

    /**
     * 单元
     */
    public class BookContentData implements Serializable {

        private String unit_id;
        private String unit_title;
        private String has_words;

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getUnit_title() {
            return unit_title;
        }

        public void setUnit_title(String unit_title) {
            this.unit_title = unit_title;
        }

        public String getHas_words() {
            return has_words;
        }

        public void setHas_words(String has_words) {
            this.has_words = has_words;
        }
    }
}
