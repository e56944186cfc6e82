// Part of the stand-in for the school's back end (see FunServer): topic lists, questions, answers, scoring, finishing, share page.
package com.apple.server;

import com.apple.server.FunServer.Req;
import com.apple.server.Store.Q;
import com.apple.server.Store.Result;
import com.apple.server.Store.Student;
import com.apple.server.Store.Topic;
import com.apple.server.Store.Work;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.apple.server.FunServer.m;
import static com.apple.server.FunServer.no;

/** Homework, tests and self-study: topic lists, questions, answers, uploads, finishing and the share page. */
final class Homework {
    private Homework() { }

    static void register(FunServer s) {
        s.route("/homework_topics_list", "topics of a homework", r -> m("homework_topics_list", topicList(r, kind(r, "homework_id"), false)));
        s.route("/exam_topics_list", "topics of a test", r -> m("exam_topics_list", topicList(r, kind(r, "exam_id"), false)));
        s.route("/study_homework_list", "self-study homework of a unit", Homework::studyList);
        s.route("/make_homework_list", "homework left to make up", Homework::makeUpList);
        s.route("/homework_info", "questions of a topic", Homework::info);
        s.route("/exam_info", "questions of a test topic", Homework::info);
        s.route("/post_homework", "answers of homework questions", r -> answer(r, "homework_id"));
        s.route("/post_exam", "answers of test questions", r -> answer(r, "exam_id"));
        s.route("/post_study_homework", "answers of self-study questions", r -> answer(r, "homework_id"));
        s.route("/post_media", "upload for a homework question", r -> upload(r, "homework_id"));
        s.route("/post_exam_media", "upload for a test question", r -> upload(r, "exam_id"));
        s.route("/post_study_media", "upload for a self-study question", r -> upload(r, "homework_id"));
        s.route("/read_voice", "recognise a recording (its text lines)", Homework::readVoice);
        s.route("/homework_finish", "finish a homework: score and coins", r -> finish(r, "homework_id"));
        s.route("/exam_finish", "finish a test: score and coins", r -> finish(r, "exam_id"));
        s.route("/study_homework_finish", "finish a self-study homework: score and coins", r -> finish(r, "homework_id"));
    }

    static Work work(Req r, String key) {
        String id = r.str(key).isEmpty() && key.equals("homework_id") ? r.str("sys_homework_id") : r.str(key);
        if (id.isEmpty()) throw no("缺少参数 " + key);
        Work w = id.matches("\\d{1,9}") ? r.store.works.get(Integer.parseInt(id)) : null;
        if (w == null) throw no(key.equals("exam_id") ? "测验不存在" : "作业不存在");
        return w;
    }

    /** work(), refusing a work of another kind than the endpoint's: exam_* tests, *study* self-study, the others homework. */
    static Work kind(Req r, String key) {
        Work w = work(r, key);
        String want = r.path.contains("exam") ? "exam" : r.path.contains("study") ? "study" : "homework";
        if (!want.equals(w.kind)) throw no(want.equals("exam") ? "测验不存在" : "作业不存在");
        return w;
    }

    /** The work's topics with this student's is_done; as Strings for the self-study bean. */
    static List<Object> topicList(Req r, Work w, boolean strings) {
        Student s = r.user();
        List<Object> list = new ArrayList<>();
        List<String> plates = new ArrayList<>();
        for (Topic t : w.topics) {
            if (!plates.contains(t.plate_name)) plates.add(t.plate_name);
            int done = s.done.containsKey(t.topics_id) ? 1 : 0, plate = plates.indexOf(t.plate_name) + 1;
            list.add(strings
                    ? m("topics_id", "" + t.topics_id, "topic_title", t.title, "type", "" + t.type, "is_done", "" + done,
                        "plate_name", t.plate_name, "plate_id", "" + plate)
                    : m("topics_id", t.topics_id, "topic_title", t.title, "type", t.type, "is_done", done,
                        "plate_name", t.plate_name, "plate_id", plate));
        }
        return list;
    }

    static Map<String, Object> studyList(Req r) {
        String book = r.need("book_id"), unit = r.need("unit_id");
        for (Work w : r.store.works.values()) {
            if ("study".equals(w.kind) && w.book_id.equals(book) && w.unit_id.equals(unit)) {
                return m("data", m("homework_id", "" + w.id, "homework_type", "study", "homework_title", w.title,
                        "topic_list", topicList(r, w, true)));
            }
        }
        throw no("本单元暂无自学练习");
    }

    /** Homework of the student's class, not the newest one, given out and not finished by him. */
    static List<Work> makeUp(Store store, Student s) {
        Work newest = ClassRoom.newest(store, s, "homework");
        List<Work> list = new ArrayList<>();
        for (Work w : store.worksOf(s)) {
            if ("homework".equals(w.kind) && w != newest && w.start <= Store.now() && !s.results.containsKey(w.id)) list.add(w);
        }
        list.sort((a, b) -> Long.compare(b.start, a.start));
        return list;
    }

    static Map<String, Object> makeUpList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Work w : makeUp(r.store, r.user())) {
            Set<String> plates = new LinkedHashSet<>();
            for (Topic t : w.topics) if (!t.plate_name.isEmpty()) plates.add(t.plate_name);
            list.add(m("homework_id", w.id, "plate_name", plates.isEmpty() ? w.title : String.join("、", plates),
                    "unit_title", w.unit_title, "homework_title", w.title, "book_title", w.book_title,
                    "starttime", w.start, "endtime", w.end, "topics_count", w.topics.size()));
        }
        return m("homework_list", list);
    }

    static Map<String, Object> info(Req r) {
        String id = r.need("topics_id");
        Topic t = id.matches("\\d{1,9}") ? r.store.topics.get(Integer.parseInt(id)) : null;
        if (t == null) throw no("题目不存在");
        List<Object> content = new ArrayList<>();
        int order = 0;
        for (Q q : t.content) {
            content.add(m("unit_id", q.unit_id, "order", "" + (++order), "topic_text", q.topic_text, "topic_text_tag", q.topic_text_tag,
                    "file_image", r.url(q.file_image), "file_video", r.url(q.file_video), "option_tag", q.option_tag,
                    "option_a", q.option_a, "option_b", q.option_b, "option_c", q.option_c, "option_d", q.option_d,
                    "option_desc", q.option_desc, "option_right", q.option_right));
        }
        return m("data", m("topic_id", "" + t.topics_id, "topic_title", t.title, "type", "" + t.type,
                "topic_content", t.topic_content, "content", content));
    }

    /** The questions named by answer_index ("u1_u2"), all of the given work. */
    private static List<Q> questions(Req r, Work w, String index) {
        List<Q> list = new ArrayList<>();
        for (String id : index.split("_")) {
            if (id.trim().isEmpty()) continue;
            Q q = r.store.units.get(id.trim());
            if (q == null || (w != null && q.topic.work != w)) throw no("题目不存在");
            list.add(q);
        }
        return list;
    }

    /** post_homework / post_exam / post_study_homework: stores and scores the answers, marks their topics done. */
    static Map<String, Object> answer(Req r, String key) {
        Student s = r.user();
        Work w = r.str(key).isEmpty() ? null : kind(r, key);
        String index = r.str("answer_index");
        Set<Integer> done = new LinkedHashSet<>();
        List<Q> qs = questions(r, w, index);
        List<String> answers = split(qs, r.params.getOrDefault("answer_content", ""));
        for (int i = 0; i < qs.size(); i++) {
            Q q = qs.get(i);
            s.answers.put(q.unit_id, answers.get(i));
            s.scores.put(q.unit_id, score(q, answers.get(i)));
            done.add(q.topic.topics_id);
        }
        for (int t : done) s.done.putIfAbsent(t, Store.now());
        return m("topics_done", done);
    }

    /** One answer per question: "_" joins them; spelling also marks blank letters with "_". */
    private static List<String> split(List<Q> qs, String content) {
        List<String> list = new ArrayList<>();
        int sum = qs.size() - 1;
        for (Q q : qs) sum += q.option_right.length();
        boolean spelling = qs.stream().allMatch(q -> q.topic.type == 8 || q.topic.type == 13);
        if (spelling && content.length() == sum) {
            int pos = 0;
            for (Q q : qs) {
                list.add(content.substring(pos, pos + q.option_right.length()));
                pos += q.option_right.length() + 1;
            }
            return list;
        }
        list.addAll(Arrays.asList(content.split("_", -1)));
        while (list.size() < qs.size()) list.add("");
        return list;
    }

    /** 100 for a right answer (letter or text, case and spacing ignored), else 0; writing: 100 when handed in. */
    static int score(Q q, String answer) {
        if (q.topic.type == 7 || q.option_right.isEmpty()) return answer.trim().isEmpty() ? 0 : 100;
        return norm(answer).equalsIgnoreCase(norm(q.option_right)) ? 100 : 0;
    }

    private static String norm(String s) {
        return s.replace('’', '\'').replaceAll("\\s+", " ").trim().replaceAll("[.!?。！？]+$", "").trim();
    }

    /** post_*media: one question's recording (score sent) or a writing's picture. */
    static Map<String, Object> upload(Req r, String key) {
        Student s = r.user();
        Work w = r.str(key).isEmpty() ? null : kind(r, key);
        List<Q> qs = questions(r, w, r.need("answer_index"));
        FunServer.Upload file = file(r);
        String path = file == null ? "" : r.store.saveMedia(file);
        Set<Topic> touched = new LinkedHashSet<>();
        for (Q q : qs) {
            if (q.topic.voice()) {
                s.scores.put(q.unit_id, Math.max(0, Math.min(100, r.num("score", 0))));
                if (!path.isEmpty()) s.answers.put(q.unit_id, path);
            } else {
                String a = path.isEmpty() ? r.str("answer_content") : path;
                s.answers.put(q.unit_id, a);
                s.scores.put(q.unit_id, score(q, a));
            }
            touched.add(q.topic);
        }
        List<Integer> done = new ArrayList<>();
        for (Topic t : touched) {
            if (t.voice() && !t.content.stream().allMatch(q -> s.scores.containsKey(q.unit_id))) continue;
            s.done.putIfAbsent(t.topics_id, Store.now());
            done.add(t.topics_id);
        }
        return m("file_url", r.url(path), "topics_done", done);
    }

    /** The uploaded file: the part named "file", else the first one (null when none). */
    private static FunServer.Upload file(Req r) {
        FunServer.Upload file = r.files.get("file");
        return file == null && !r.files.isEmpty() ? r.files.values().iterator().next() : file;
    }

    static Map<String, Object> readVoice(Req r) {
        FunServer.Upload file = file(r);
        if (file == null) throw no("没有收到录音");
        List<String> lines = new ArrayList<>();
        for (String line : new String(file.data(), StandardCharsets.UTF_8).split("\\r?\\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        return m("data", lines);
    }

    /** Finishing: score = average of the question scores; coins by the rules, given the first time only. */
    static Map<String, Object> finish(Req r, String key) {
        Student s = r.user();
        Work w = kind(r, key);
        Result res = s.results.get(w.id);
        if (res == null) {
            Store st = r.store;
            res = new Result();
            res.time = Store.now();
            res.score = st.workScore(s, w);
            // a writing handed in as a photo waits for the teacher: no score yet (status 0)
            res.status = w.topics.stream().anyMatch(t -> t.type == 7
                    && t.content.stream().anyMatch(q -> s.answers.getOrDefault(q.unit_id, "").startsWith("/media/"))) ? 0 : 1;
            s.results.put(w.id, res);
            for (Result o : s.results.values()) if (o.time >= Store.weekStart()) res.home_work_week_num++;
            res.reward_coin = st.rule("coin_one_homework") + (res.status == 1 && res.score >= 90 ? st.rule("coin_90_exam") : 0)
                    + (res.home_work_week_num == 2 ? st.rule("coin_two_homework_week") : 0);
            String what = (w.exam() ? "测验" : "作业") + "《" + w.title + "》";
            if (res.reward_coin > 0) st.giveCoins(s, res.reward_coin, "完成" + what);
            st.push(s, "奖励消息", "完成" + what + "，获得" + res.reward_coin + "学币",
                    res.status == 0 ? "等待老师评分" : "成绩" + res.score + "分", w.exam() ? 1 : 0);
        }
        return m("status", res.status, "score", res.score, "reward_coin", res.reward_coin,
                "home_work_week_num", res.home_work_week_num, "user_coin", s.coins);
    }

    /** GET /homework_share?r=<base64 of the finish reply + user_id + homework_id|exam_id|study_id>. */
    static String sharePage(Req r) {
        String raw = r.params.getOrDefault("r", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Fun学</title></head><body>");
        try {
            JsonObject j = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonObject();
            Student s = r.store.students.get(num(j, "user_id"));
            int id = num(j, "homework_id") + num(j, "exam_id") + num(j, "study_id");
            Work w = r.store.works.get(id);
            boolean exam = j.has("exam_id");
            html.append("<h1>").append(esc(s == null ? "Fun学同学" : s.nicename)).append("完成了").append(exam ? "英语测验" : "英语作业").append("</h1>");
            if (w != null) html.append("<p>").append(esc(w.title)).append("</p>");
            html.append(num(j, "status") == 0 ? "<p>等待老师评分</p>" : "<p>成绩：" + num(j, "score") + "分</p>");
            html.append("<p>获得学币：").append(num(j, "reward_coin")).append("</p>");
        } catch (RuntimeException e) {
            html.append("<h1>分享内容无效</h1>");
        }
        return html.append("<p>Fun学 —— 快来一起学英语吧！</p></body></html>").toString();
    }

    private static int num(JsonObject j, String k) {
        try { return j.has(k) ? j.get(k).getAsInt() : 0; } catch (RuntimeException e) { return 0; }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
