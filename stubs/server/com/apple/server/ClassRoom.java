// Part of the stand-in for the school's back end (see FunServer): classes, carousel, books and units.
package com.apple.server;

import com.apple.server.FunServer.Req;
import com.apple.server.Store.Book;
import com.apple.server.Store.Clazz;
import com.apple.server.Store.Student;
import com.apple.server.Store.Teacher;
import com.apple.server.Store.Work;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.apple.server.FunServer.m;
import static com.apple.server.FunServer.no;

/** Classes and teachers, the home page carousel, text books and their units. */
final class ClassRoom {
    private ClassRoom() { }

    static void register(FunServer s) {
        s.route("/find_teacher", "find a teacher by number or user code", ClassRoom::findTeacher);
        s.route("/apply_join_class", "join a class (approved at once)", ClassRoom::joinClass);
        s.route("/my_teacher_list", "teachers of the student's class", ClassRoom::myTeachers);
        s.route("/carousel", "home cards: newest homework and test, make-up", ClassRoom::carousel);
        s.route("/classroom_books", "GET: all books; POST: the chosen (or last) book with units", ClassRoom::books);
        s.route("/classroom_units", "a unit's plates and words", ClassRoom::unit);
    }

    static Map<String, Object> findTeacher(Req r) {
        String cond = r.need("conditions");
        for (Teacher t : r.store.seed.teachers) {
            if (!cond.equals(t.number) && !cond.equals(t.user_code)) continue;
            List<Object> list = new ArrayList<>();
            for (String id : t.class_ids) {
                Clazz c = r.store.clazz(id);
                list.add(m("class_id", c.class_id, "class_name", c.class_name, "class_type", c.class_type));
            }
            return m("teacher_id", t.teacher_id, "nicename", t.nicename, "class_list", list);
        }
        throw no("未找到该老师");
    }

    static Map<String, Object> joinClass(Req r) {
        Student s = r.user();
        Clazz c = r.store.clazz(r.need("class_id"));
        if (c == null) throw no("班级不存在");
        String tid = r.str("teacher_id");
        if (!tid.isEmpty() && r.store.seed.teachers.stream().noneMatch(t -> t.teacher_id.equals(tid) && t.class_ids.contains(c.class_id))) {
            throw no("该老师没有这个班级");
        }
        s.class_id = c.class_id;
        r.store.push(s, "班级消息", "加入班级", "你已加入" + c.class_name, 0);
        return m("class_id", c.class_id, "class_name", c.class_name, "status", 1);
    }

    static Map<String, Object> myTeachers(Req r) {
        Student s = r.user();
        List<Object> list = new ArrayList<>();
        for (Teacher t : r.store.seed.teachers) {
            if (!s.class_id.isEmpty() && t.class_ids.contains(s.class_id)) {
                list.add(m("teacher_id", t.teacher_id, "nicename", t.nicename, "user_code", t.user_code,
                        "class_name", r.store.clazz(s.class_id).class_name));
            }
        }
        return m("teacher_list", list);
    }

    static Map<String, Object> carousel(Req r) {
        Student s = r.user();
        Clazz c = r.store.clazz(s.class_id);
        if (c == null) {
            return m("user_class", 0, "class_type", 0, "new_homework", 0, "new_homework_title", "",
                    "new_test", 0, "new_test_title", "", "wait_homework", 0);
        }
        Work hw = newest(r.store, s, "homework"), test = newest(r.store, s, "exam");
        return m("user_class", 1, "class_type", c.class_type,
                "new_homework", hw == null ? 0 : hw.id, "new_homework_title", hw == null ? "" : hw.title,
                "new_test", test == null ? 0 : test.id, "new_test_title", test == null ? "" : test.title,
                "wait_homework", Homework.makeUp(r.store, s).isEmpty() ? 0 : 1);
    }

    /** The class's newest homework or test already given out (null when none). */
    static Work newest(Store store, Student s, String kind) {
        Work best = null;
        for (Work w : store.worksOf(s)) {
            if (!kind.equals(w.kind) || w.start > Store.now()) continue;
            if (best == null || w.start > best.start || (w.start == best.start && w.id > best.id)) best = w;
        }
        return best;
    }

    static Map<String, Object> books(Req r) {
        List<Book> all = r.store.seed.books;
        if ("GET".equals(r.method)) {
            List<Object> list = new ArrayList<>();
            for (Book b : all) {
                list.add(m("book_id", b.book_id, "book_name", b.book_name, "book_cover", r.url(b.book_cover),
                        "book_type", b.book_type, "is_listen", b.is_listen));
            }
            return m("books_list", list);
        }
        Student s = r.userOrNull();
        String id = r.str("book_id");
        if (id.isEmpty() && s != null) id = s.book_id;
        Book book = id.isEmpty() ? all.get(0) : null;
        for (Book b : all) if (b.book_id.equals(id)) book = b;
        if (book == null) throw no("课本不存在");
        if (s != null) s.book_id = book.book_id;
        List<Object> units = new ArrayList<>();
        for (Store.Unit u : book.units) units.add(m("unit_id", u.unit_id, "unit_title", u.unit_title, "has_words", u.has_words));
        return m("book_id", book.book_id, "book_name", book.book_name, "book_cover", r.url(book.book_cover),
                "book_type", book.book_type, "is_listen", book.is_listen, "unit_list", units);
    }

    static Map<String, Object> unit(Req r) {
        String id = r.need("unit_id");
        for (Book b : r.store.seed.books) {
            for (Store.Unit u : b.units) {
                if (!u.unit_id.equals(id)) continue;
                List<Object> plates = new ArrayList<>();
                for (Store.Plate p : u.plates) {
                    List<Object> words = new ArrayList<>();
                    for (String w : p.words) {
                        String[] wt = Store.word(w);
                        words.add(m("word", wt[0], "audio", r.url("/audio/" + wt[0] + ".mp3"), "translation", wt[1]));
                    }
                    plates.add(m("plate_name", p.plate_name, "word_list", words));
                }
                return m("unit_id", u.unit_id, "unit_title", u.unit_title, "book_name", b.book_name, "plate_list", plates);
            }
        }
        throw no("单元不存在");
    }
}
