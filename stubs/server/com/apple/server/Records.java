// Part of the stand-in for the school's back end (see FunServer): coins, rankings, grades, footprint, messages.
package com.apple.server;

import com.apple.server.FunServer.Req;
import com.apple.server.Store.Coin;
import com.apple.server.Store.Result;
import com.apple.server.Store.Student;
import com.apple.server.Store.Topic;
import com.apple.server.Store.Work;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import static com.apple.server.FunServer.m;

/** Coins, rankings, grades, footprint, score details and messages: all worked out from the stored state. */
final class Records {
    private Records() { }

    static void register(FunServer s) {
        s.route("/coin_rule_list", "the coin rules", r -> m("rules", r.store.seed.rules));
        s.route("/coin_ranking", "class ranking by coins", r -> m("coin_ranking_list", ranking(r, o -> o.coins)));
        s.route("/coin_up_ranking", "class ranking by coins earned this month",
                r -> m("coin_up_ranking_list", ranking(r, o -> earned(o, Store.monthStart()))));
        s.route("/my_coin_list", "coin balance and records (paged)", Records::coinList);
        s.route("/bonuses", "coins received", Records::bonuses);
        s.route("/grade", "this month's homework counts", Records::grade);
        s.route("/grade_report", "finished work with scores", Records::gradeReport);
        s.route("/grade_details", "one work's score per topic", Records::gradeDetails);
        s.route("/footprint", "past homework (eh_type 1) or tests (2), paged", Records::footprint);
        s.route("/score_detail", "one work's score per topic", Records::scoreDetail);
        s.route("/push_records", "messages: work given out, rewards, class", Records::pushRecords);
    }

    static List<Object> ranking(Req r, ToIntFunction<Student> value) {
        List<Student> mates = r.store.classmates(r.user());
        mates.sort(Comparator.comparingInt(value).reversed().thenComparingInt(o -> o.id));
        List<Object> list = new ArrayList<>();
        for (Student o : mates) {
            list.add(m("fun_user_id", o.id, "user_code", o.user_code, "user_name", o.nicename, "avatar", r.url(o.avatar),
                    "user_coin", value.applyAsInt(o)));
        }
        return list;
    }

    static int earned(Student s, long since) {
        int n = 0;
        for (Coin c : s.coin_log) if (c.create >= since && c.coin_num > 0) n += c.coin_num;
        return n;
    }

    private static List<Object> coins(Student s) {
        List<Coin> log = new ArrayList<>(s.coin_log);
        log.sort((a, b) -> Long.compare(b.create, a.create));
        List<Object> list = new ArrayList<>();
        for (Coin c : log) list.add(m("reason", c.reason, "coin_num", c.coin_num, "create", c.create));
        return list;
    }

    static Map<String, Object> coinList(Req r) {
        Student s = r.user();
        return m("total", s.coins, "coin_list", page(coins(s), r.num("page", 1), r.num("per_page", 10)));
    }

    static Map<String, Object> bonuses(Req r) {
        Student s = r.user();
        return m("data", m("coin_count", earned(s, 0), "record_list", coins(s)));
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Work given out and still running this month. */
    private static List<Work> thisMonth(Store st, Student s) {
        List<Work> list = new ArrayList<>();
        for (Work w : st.worksOf(s)) if (w.end >= Store.monthStart() && w.start <= Store.now()) list.add(w);
        return list;
    }

    private static int doneCount(Store st, Student s) {
        int n = 0;
        for (Work w : thisMonth(st, s)) if (s.results.containsKey(w.id)) n++;
        return n;
    }

    static Map<String, Object> grade(Req r) {
        Student s = r.user();
        int done = doneCount(r.store, s), fewer = 0, mates = 0, items = 0;
        for (Student o : r.store.classmates(s)) {
            if (o == s) continue;
            mates++;
            if (doneCount(r.store, o) < done) fewer++;
        }
        for (long t : s.done.values()) if (t >= Store.monthStart()) items++;
        return m("data", m("count_homework", thisMonth(r.store, s).size(), "done_homework", done,
                "exceed", mates == 0 ? 0 : fewer * 100 / mates, "item_finish", items));
    }

    static Map<String, Object> gradeReport(Req r) {
        Student s = r.user();
        List<Work> done = new ArrayList<>();
        for (Work w : r.store.works.values()) if (s.results.containsKey(w.id)) done.add(w);
        done.sort((a, b) -> Long.compare(s.results.get(b.id).time, s.results.get(a.id).time));
        List<Object> list = new ArrayList<>();
        int sum = 0;
        for (Work w : done) {
            Result res = s.results.get(w.id);
            sum += res.score;
            list.add(m("homework_id", "" + w.id, "homework_title", w.title, "score", res.score, "createtime", res.time,
                    "eh_type", w.exam() ? 2 : 1));
        }
        return m("data", m("score_avg", Store.avg(sum, done.size()), "report_list", list));
    }

    private static int scoreOf(Store st, Student s, Work w) {
        Result res = s.results.get(w.id);
        return res == null ? st.workScore(s, w) : res.score;
    }

    static Map<String, Object> gradeDetails(Req r) {
        Student s = r.user();
        Work w = Homework.work(r, "homework_id");
        List<Object> topics = new ArrayList<>();
        for (Topic t : w.topics) {
            topics.add(m("topic_id", "" + t.topics_id, "topic_title", t.title, "child_type", t.type, "score__sum", r.store.topicScore(s, t)));
        }
        return m("data", m("homework_title", w.title, "score_homework", scoreOf(r.store, s, w), "score_avg", r.store.averageScore(w),
                "start_homework", w.start, "topic_list", topics));
    }

    static Map<String, Object> footprint(Req r) {
        Student s = r.user();
        boolean exams = r.num("eh_type", 1) == 2;
        List<Work> ws = new ArrayList<>();
        for (Work w : r.store.worksOf(s)) if (w.exam() == exams && w.start <= Store.now()) ws.add(w);
        ws.sort((a, b) -> Long.compare(b.end, a.end));
        List<Object> list = new ArrayList<>();
        for (Work w : ws) {
            Result res = s.results.get(w.id);
            list.add(m("title", w.title, "endtime", w.end, "status", res == null ? 3 : res.status == 0 ? 1 : 2, // 1: waits for the teacher
                    "score", res == null ? 0 : res.score,
                    "teacher_comments", res == null ? "" : comment(res.score), "eh_id", "" + w.id, "eh_type", exams ? "2" : "1",
                    "homework_exam_id", "" + w.id));
        }
        return m("data", page(list, r.num("page", 1), r.num("pageSize", 10)));
    }

    /** The stand-in teacher's comment on a score. */
    static String comment(int score) {
        return score >= 90 ? "完成得很好，继续保持！" : score >= 60 ? "不错，还可以做得更好！" : "要多加练习哦，加油！";
    }

    static Map<String, Object> scoreDetail(Req r) {
        Student s = r.user();
        Work w = Homework.work(r, "eh_id");
        List<Object> topics = new ArrayList<>();
        for (Topic t : w.topics) topics.add(m("topic_title", t.title, "topic_score", r.store.topicScore(s, t), "type", t.type));
        return m("data", m("title", w.title, "endtime", w.end, "score", scoreOf(r.store, s, w),
                "class_avg_score", r.store.averageScore(w), "eh_type", w.exam() ? 2 : 1, "topics", topics));
    }

    /** Messages: each homework or test given to the student's class, then his own (rewards, joining a class). */
    static Map<String, Object> pushRecords(Req r) {
        Student s = r.user();
        List<Store.Push> all = new ArrayList<>(s.pushes);
        for (Work w : r.store.worksOf(s)) {
            if ("study".equals(w.kind) || w.start > Store.now()) continue;
            all.add(Store.message(w.exam() ? "测试通知" : "作业通知", (w.exam() ? "老师布置了新测试：" : "老师布置了新作业：") + w.title,
                    "共" + w.topics.size() + "道题，请在截止时间前完成", w.end, w.exam() ? 1 : 0));
        }
        all.sort((a, b) -> Long.compare(b.createtime, a.createtime));
        return m("records_list", all);
    }
}
