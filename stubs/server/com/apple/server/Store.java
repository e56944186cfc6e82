// Part of the stand-in for the school's back end (see FunServer): the in-memory state, seeded from seed.json.
package com.apple.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/** State of the stand-in back end: the seed (seed.json) and all that the app stored since the last reset. */
final class Store {
    static final long DAY = 86400;

    // ---- shapes of seed.json (transient fields: state kept by the server) ----
    static final class Seed { String version; Map<String, String> rules; List<Teacher> teachers; List<Clazz> classes;
        List<Student> students; List<Book> books; List<Work> works; }
    static final class Teacher { String teacher_id, number, nicename, user_code; List<String> class_ids; }
    static final class Clazz { String class_id, class_name, school_name; int class_type; }
    static final class Coin { String reason; int coin_num, days; long create; }
    static final class Push { String title; List<String> detail_list; long createtime; int is_exam_homework; }
    static final class Result { int score, status, reward_coin, home_work_week_num; long time; }
    static final class Student {
        int id, coins, gender;
        String mobile, user_code, nicename, password, class_id = "", avatar = "", birthday = "";
        List<Coin> coin_log = new ArrayList<>();
        transient String book_id = "";
        transient Map<Integer, Long> done = new HashMap<>();        // topic id -> when done
        transient Map<String, Integer> scores = new HashMap<>();    // unit id (question) -> score 0..100
        transient Map<String, String> answers = new HashMap<>();    // unit id -> answer text or upload path
        transient Map<Integer, Result> results = new HashMap<>();   // work id -> finished result
        transient List<Push> pushes = new ArrayList<>();
    }
    static final class Book { String book_id, book_name, book_cover = "", book_type, is_listen; List<Unit> units; }
    static final class Unit { String unit_id, unit_title, has_words = "1"; List<Plate> plates; }
    static final class Plate { String plate_name; List<String> words; } // "word|translation"
    /** A homework, exam or self-study homework (kind "homework", "exam", "study"); ids unique over all kinds. */
    static final class Work {
        int id, start_days, end_days;
        String kind, class_id = "", book_id = "", unit_id = "", title, book_title = "", unit_title = "";
        List<Topic> topics;
        transient long start, end;
        boolean exam() { return "exam".equals(kind); }
    }
    static final class Topic {
        int topics_id, type;
        String title, plate_name = "", topic_content = "";
        List<Q> content;
        transient Work work;
        boolean voice() { return type == 9 || type == 10 || type == 12 || type == 15 || type == 16; }
    }
    /** A question (HomeWorkContentData); unit_id is unique over the whole seed. */
    static final class Q {
        String unit_id, topic_text = "", topic_text_tag = "", file_image = "", file_video = "",
                option_a = "", option_b = "", option_c = "", option_d = "", option_desc = "", option_right = "";
        List<String> option_tag = new ArrayList<>();
        transient Topic topic;
    }
    record Code(String code, long expires) {}

    Seed seed;
    final Map<Integer, Student> students = new LinkedHashMap<>();
    final Map<Integer, Work> works = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new HashMap<>();
    final Map<String, Q> units = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<String> sms = new ArrayList<>();
    final Map<String, FunServer.Upload> media = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Set<String> audioNames = new HashSet<>();
    final SecureRandom random = new SecureRandom();

    Store() { reset(); }

    void reset() {
        seed = FunServer.GSON.fromJson(SEED, Seed.class);
        for (Map<?, ?> m : List.of(students, works, topics, units, tokens, codes, media)) m.clear();
        sms.clear(); feedback.clear(); audioNames.clear();
        long now = now();
        for (Student s : seed.students) {
            students.put(s.id, s);
            for (Coin c : s.coin_log) c.create = now + c.days * DAY;
        }
        for (Work w : seed.works) {
            w.start = now + w.start_days * DAY;
            w.end = now + w.end_days * DAY;
            works.put(w.id, w);
            for (Topic t : w.topics) {
                t.work = w;
                topics.put(t.topics_id, t);
                for (Q q : t.content) {
                    q.topic = t;
                    units.put(q.unit_id, q);
                    if (q.option_right.isEmpty() && (t.type == 11 || t.type == 14)) q.option_right = q.option_desc;
                    if (q.file_video.startsWith("/audio/")) audioNames.add(q.file_video.substring(7));
                }
            }
        }
        for (Book b : seed.books) for (Unit u : b.units) for (Plate p : u.plates) for (String w : p.words) audioNames.add(word(w)[0] + ".mp3");
    }

    /** seed.json, read once: each reset parses it anew, since the parsed seed is changed as the app works. */
    private static final String SEED = readSeed();

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Files.readString(Path.of("stubs/server/seed.json")); // run from the project folder without the class path entry
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (class path /seed.json or stubs/server/seed.json)", e);
        }
    }

    // ---- time ----
    static long now() { return System.currentTimeMillis() / 1000; }
    static long weekStart() { return LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }
    static long monthStart() { return LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(); }

    // ---- people ----
    Student byLogin(String name) {
        for (Student s : students.values()) if (name.equals(s.mobile) || name.equals(s.user_code)) return s;
        return null;
    }
    Student byMobile(String mobile) {
        for (Student s : students.values()) if (mobile.equals(s.mobile)) return s;
        return null;
    }
    Student newStudent(String mobile, String password) {
        Student s = new Student();
        int code = 100000;
        for (Student o : students.values()) {
            s.id = Math.max(s.id, o.id);
            try { code = Math.max(code, Integer.parseInt(o.user_code)); } catch (NumberFormatException ignored) { }
        }
        s.id++;
        s.user_code = String.valueOf(code + 1);
        s.mobile = mobile; s.password = password; s.nicename = "同学" + mobile.substring(mobile.length() - 4);
        students.put(s.id, s);
        return s;
    }
    String newToken(Student s) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s.id);
        return t;
    }
    Clazz clazz(String id) {
        for (Clazz c : seed.classes) if (c.class_id.equals(id)) return c;
        return null;
    }
    /** The student's class mates (himself included); just himself when in no class. */
    List<Student> classmates(Student s) {
        List<Student> list = new ArrayList<>();
        for (Student o : students.values()) if (o == s || (!s.class_id.isEmpty() && s.class_id.equals(o.class_id))) list.add(o);
        return list;
    }

    // ---- work ----
    /** Homework and tests of the student's class; the self-study homework when he is in no class. */
    List<Work> worksOf(Student s) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            if (s.class_id.isEmpty() ? "study".equals(w.kind) : s.class_id.equals(w.class_id)) list.add(w);
        }
        return list;
    }
    int topicScore(Student s, Topic t) {
        int sum = 0;
        for (Q q : t.content) sum += s.scores.getOrDefault(q.unit_id, 0);
        return avg(sum, t.content.size());
    }
    int workScore(Student s, Work w) {
        int sum = 0, n = 0;
        for (Topic t : w.topics) for (Q q : t.content) { sum += s.scores.getOrDefault(q.unit_id, 0); n++; }
        return avg(sum, n);
    }
    /** Average score of all who finished the work (0 when nobody did). */
    int averageScore(Work w) {
        int sum = 0, n = 0;
        for (Student o : students.values()) {
            Result r = o.results.get(w.id);
            if (r != null) { sum += r.score; n++; }
        }
        return avg(sum, n);
    }
    /** The rounded average of n scores summing to sum (0 for none). */
    static int avg(int sum, int n) {
        return n == 0 ? 0 : Math.round((float) sum / n);
    }
    int rule(String name) {
        try { return Integer.parseInt(seed.rules.getOrDefault(name, "0")); } catch (NumberFormatException e) { return 0; }
    }

    // ---- coins, messages, files ----
    void giveCoins(Student s, int n, String reason) {
        s.coins += n;
        Coin c = new Coin();
        c.reason = reason; c.coin_num = n; c.create = now();
        s.coin_log.add(c);
    }
    void push(Student s, String title, String line1, String line2, int exam) {
        s.pushes.add(message(title, line1, line2, now(), exam));
    }
    static Push message(String title, String line1, String line2, long time, int exam) {
        Push p = new Push();
        p.title = title; p.detail_list = List.of(line1, line2); p.createtime = time; p.is_exam_homework = exam;
        return p;
    }
    /** Keeps an upload; returns its path "/media/<id>". */
    String saveMedia(FunServer.Upload u) {
        String id = String.valueOf(media.size() + 1);
        media.put(id, u);
        return "/media/" + id;
    }
    /** A word's recording: a few frames of silent MPEG audio, for every word and listening question of the seed. */
    FunServer.Upload audio(String name) {
        return audioNames.contains(name) ? new FunServer.Upload(name, "audio/mpeg", SILENCE) : null;
    }
    private static final byte[] SILENCE = new byte[417 * 4], COVER = blankPng();
    static {
        for (int i = 0; i < SILENCE.length; i += 417) {
            SILENCE[i] = (byte) 0xFF; SILENCE[i + 1] = (byte) 0xFB; SILENCE[i + 2] = (byte) 0x90; SILENCE[i + 3] = (byte) 0x64;
        }
    }
    /** A book's cover (the path the seed gives it): a plain 60x80 PNG. */
    FunServer.Upload cover(String path) {
        if (seed.books.stream().noneMatch(b -> b.book_cover.equals(path))) return null;
        return new FunServer.Upload(path.substring(7), "image/png", COVER);
    }
    private static byte[] blankPng() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
    static String[] word(String entry) {
        int bar = entry.indexOf('|');
        return bar < 0 ? new String[]{entry, ""} : new String[]{entry.substring(0, bar), entry.substring(bar + 1)};
    }
}
