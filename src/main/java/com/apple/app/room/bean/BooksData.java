/*
 * Wraps a list of textbook summaries, each with an id, name, cover, type and listen field, all
 * held as strings with plain accessors. BookListData is a non-static inner class, so every entry
 * references its enclosing BooksData and serializing an entry carries the wrapper along. Nothing
 * here validates or converts the string fields; any meaning of book_type or is_listen lies with
 * the code that reads them.
 */
package com.apple.app.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课本列表
 */
public class BooksData implements Serializable {

    private List<BookListData> books_list;

    public List<BookListData> getBooks_list() {
        return books_list;
    }

    public void setBooks_list(List<BookListData> books_list) {
        this.books_list = books_list;
    }

    public class BookListData implements Serializable {

        private String book_id;
        private String book_name;
        private String book_cover;
        private String book_type;
        private String is_listen;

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

        public String getBook_type() {
            return book_type;
        }

        public void setBook_type(String book_type) {
            this.book_type = book_type;
        }

        public String getIs_listen() {
            return is_listen;
        }

        public void setIs_listen(String is_listen) {
            this.is_listen = is_listen;
        }
    }
}
