/*
 * Stand-in for the training server: exams, practice, the daily exam, surveys and the wrong-question
 * book. An "exam user" (examUsers in exams.json) is one user's sitting of one plan; it holds the
 * answers by question position. A question the app sees has the id examUserId * 100 + position,
 * so an answer sent with only that id finds its sitting. Hand-in scores the answers against the
 * questions' right ones.
 */
package com.evleria.stubserver;

import com.evleria.stubserver.TrainingServer.Ctx;
import com.evleria.stubserver.TrainingServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.evleria.stubserver.Store.i;
import static com.evleria.stubserver.Store.num;
import static com.evleria.stubserver.Store.objects;
import static com.evleria.stubserver.Store.s;

final class Exams {

    static final int WRONG = 0, RIGHT = 1, HALF = 2, PENDING = 3, UNGRADED = 4;
    static final String[] TYPE_NAMES = {"", "考试", "练习", "调查问卷", "班前一题"};
    static final String[] QUESTION_TYPES = {"", "单选题", "多选题", "判断题", "填空题", "简答题", "论述题"};

    private final Store db;
    private final Api api;

    Exams(Store db, Api api) {
        this.db = db;
        this.api = api;
    }

    // ---- model ----

    JsonObject examUser(Ctx c, int id) {
        JsonObject eu = db.byId("exams", "examUsers", id);
        if (eu == null || i(eu, "userId") != c.userId) throw new Fail("考试不存在");
        return eu;
    }

    JsonObject plan(JsonObject eu) {
        return db.byId("exams", "plans", i(eu, "planId"));
    }

    JsonObject paper(JsonObject eu) {
        return db.byId("exams", "papers", i(plan(eu), "paperId"));
    }

    List<Integer> questionIds(JsonObject eu) {
        JsonArray a = eu.has("questionIds") ? eu.getAsJsonArray("questionIds") : paper(eu).getAsJsonArray("questionIds");
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : a) ids.add(e.getAsInt());
        return ids;
    }

    JsonObject question(int qid) {
        return db.byId("exams", "questions", qid);
    }

    int type(JsonObject eu) {
        return i(plan(eu), "type");
    }

    static String answerAt(JsonObject eu, int pos) {
        return s(eu.getAsJsonObject("answers"), String.valueOf(pos));
    }

    /** The sitting and position a question id stands for: {examUserId, position}. */
    static int[] decode(int questionId) {
        return new int[]{questionId / 100, questionId % 100};
    }

    static int grade(JsonObject q, String answer) {
        String right = s(q, "questionAnswer").trim(), a = answer == null ? "" : answer.trim();
        int t = i(q, "questionType");
        if (right.isEmpty()) return UNGRADED;
        if (t == 5 || t == 6) return a.isEmpty() ? WRONG : PENDING;
        if (a.isEmpty()) return WRONG;
        if (t == 2) {
            String sa = sorted(a), sr = sorted(right);
            if (sa.equals(sr)) return RIGHT;
            for (char ch : sa.toCharArray()) if (sr.indexOf(ch) < 0) return WRONG;
            return HALF;
        }
        return a.equalsIgnoreCase(right) ? RIGHT : WRONG;
    }

    private static String sorted(String s) {
        char[] a = s.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(a);
        return new String(a);
    }

    static double points(JsonObject q, int grade) {
        return grade == RIGHT ? i(q, "score") : grade == HALF ? i(q, "score") / 2.0 : 0;
    }

    /**
     * Grades of a sitting's current answers, by position (index 0 = position 1). Written answers
     * (types 5, 6) wait for a marker; "marks" holds the points a marker gave, by position.
     */
    int[] grades(JsonObject eu) {
        List<Integer> ids = questionIds(eu);
        JsonObject marks = eu.getAsJsonObject("marks");
        int[] g = new int[ids.size()];
        for (int k = 0; k < g.length; k++) {
            JsonObject q = question(ids.get(k));
            g[k] = grade(q, answerAt(eu, k + 1));
            if (g[k] == PENDING && marks != null && marks.has(String.valueOf(k + 1))) {
                int m = i(marks, String.valueOf(k + 1));
                g[k] = m >= i(q, "score") ? RIGHT : m > 0 ? HALF : WRONG;
            }
        }
        return g;
    }

    double score(JsonObject eu) {
        List<Integer> ids = questionIds(eu);
        JsonObject marks = eu.getAsJsonObject("marks");
        int[] g = grades(eu);
        double sum = 0;
        for (int k = 0; k < g.length; k++) {
            int t = i(question(ids.get(k)), "questionType");
            boolean marked = (t == 5 || t == 6) && marks != null && marks.has(String.valueOf(k + 1));
            sum += marked ? i(marks, String.valueOf(k + 1)) : points(question(ids.get(k)), g[k]);
        }
        return sum;
    }

    /** Full marks of a sitting's questions; the pass mark keeps the paper's ratio (a daily sitting has its own questions). */
    int totalScore(JsonObject eu) {
        int sum = 0;
        for (int qid : questionIds(eu)) sum += i(question(qid), "score");
        return sum;
    }

    int passScore(JsonObject eu) {
        JsonObject paper = paper(eu);
        return i(paper, "totalScore") == 0 ? 0 : Math.round(i(paper, "passScore") * (float) totalScore(eu) / i(paper, "totalScore"));
    }

    boolean canExam(JsonObject eu) {
        JsonObject p = plan(eu);
        return Store.open(s(p, "startDate"), s(p, "endDate"))
                && (i(eu, "examStatus") != 1 || i(eu, "examNumber") < i(p, "maxExamNumber"));
    }

    List<JsonObject> sittings(int userId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject eu : objects(db.arr("exams", "examUsers"))) {
            if (i(eu, "userId") == userId && (type == 0 || type(eu) == type)) list.add(eu);
        }
        list.sort(Comparator.comparing((JsonObject eu) -> i(eu, "id")).reversed());
        return list;
    }

    JsonObject newSitting(int userId, JsonObject plan) {
        JsonObject eu = new JsonObject();
        eu.addProperty("id", db.newId());
        eu.addProperty("planId", i(plan, "id"));
        eu.addProperty("userId", userId);
        eu.addProperty("examStatus", 0);
        eu.addProperty("examNumber", 0);
        eu.add("answers", new JsonObject());
        db.arr("exams", "examUsers").add(eu);
        return eu;
    }

    // ---- JSON the app reads ----

    /** A row of the exam, practice, score and wrong-question lists (bean ExamPaper). */
    JsonObject paperRow(JsonObject eu) {
        JsonObject p = plan(eu), paper = paper(eu), o = new JsonObject();
        int status = i(eu, "examStatus");
        o.addProperty("id", i(eu, "id"));
        o.addProperty("type", i(p, "type"));
        o.addProperty("examPlanName", s(p, "examPlanName"));
        o.addProperty("paperName", s(paper, "paperName"));
        o.addProperty("paperTypeName", s(paper, "paperTypeName"));
        o.addProperty("duration", i(paper, "duration"));
        o.addProperty("startDate", s(p, "startDate"));
        o.addProperty("endDate", s(p, "endDate"));
        o.addProperty("showApp", i(p, "showApp"));
        o.addProperty("viewScore", i(p, "viewScore"));
        o.addProperty("canExam", canExam(eu) ? 1 : 0);
        o.addProperty("examStatus", status);
        o.addProperty("examNumber", i(eu, "examNumber"));
        o.addProperty("maxExamNumber", i(p, "maxExamNumber"));
        o.addProperty("startTime", s(eu, "startTime"));
        o.addProperty("submitTime", s(eu, "submitTime"));
        o.add("score", status == 1 ? num(score(eu)) : new JsonPrimitive(0));
        return o;
    }

    /** One sitting as an exam plan (bean ExamPlan): what the plan screen and the home list show. */
    JsonObject planJson(JsonObject eu) {
        JsonObject p = plan(eu), paper = paper(eu), o = new JsonObject();
        o.addProperty("id", i(eu, "id"));
        o.addProperty("examUserId", i(eu, "id"));
        o.addProperty("examPlanName", s(p, "examPlanName"));
        o.addProperty("title", s(p, "examPlanName"));
        o.addProperty("type", TYPE_NAMES[i(p, "type")]);
        o.addProperty("paperTitle", s(paper, "paperName"));
        o.addProperty("startDate", s(p, "startDate"));
        o.addProperty("endDate", s(p, "endDate"));
        o.addProperty("createDate", s(p, "createDate"));
        o.addProperty("passScore", passScore(eu));
        o.addProperty("totalScore", totalScore(eu));
        o.addProperty("duration", i(paper, "duration"));
        o.addProperty("examNumber", i(eu, "examNumber"));
        o.addProperty("maxExamNumber", i(p, "maxExamNumber"));
        o.addProperty("showApp", i(p, "showApp"));
        o.addProperty("examStatus", i(eu, "examStatus"));
        return o;
    }

    /** A question of a sitting (bean ExamQuestion); review adds the user's answer, the right one and the analysis. */
    JsonObject questionJson(JsonObject eu, int pos, boolean review) {
        int qid = questionIds(eu).get(pos - 1);
        JsonObject q = question(qid), o = new JsonObject();
        int t = i(q, "questionType");
        o.addProperty("id", i(eu, "id") * 100 + pos);
        o.addProperty("examUserId", i(eu, "id"));
        o.addProperty("questionId", qid);
        o.addProperty("questionType", t);
        o.addProperty("questionTypeName", QUESTION_TYPES[t]);
        o.addProperty("typeName", QUESTION_TYPES[t]);
        o.addProperty("title", s(q, "title"));
        o.addProperty("score", i(q, "score"));
        o.add("options", q.get("options").deepCopy());
        for (JsonObject opt : objects(q.getAsJsonArray("options"))) o.addProperty("option" + s(opt, "key"), s(opt, "value"));
        String answer = answerAt(eu, pos);
        if (review) {
            o.addProperty("answer", answer);
            o.addProperty("questionAnswer", s(q, "questionAnswer"));
            o.addProperty("analysis", s(q, "analysis"));
            o.addProperty("result", grade(q, answer));
        } else if (!answer.isEmpty()) {
            o.addProperty("userAnswer", answer);
        }
        return o;
    }

    JsonObject detail(JsonObject eu, String name) {
        JsonObject o = new JsonObject();
        JsonArray qs = new JsonArray();
        for (int pos = 1; pos <= questionIds(eu).size(); pos++) qs.add(questionJson(eu, pos, false));
        o.addProperty("id", i(eu, "id"));
        o.addProperty("paperName", name);
        o.add("examUserQuestions", qs);
        return o;
    }

    // ---- lists ----

    JsonElement examRecords(Ctx c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject eu : sittings(c.userId, c.optInt("type", 1))) rows.add(paperRow(eu));
        return Api.page(c, rows);
    }

    JsonElement scoreRecords(Ctx c) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject eu : sittings(c.userId, c.optInt("type", 1))) if (i(eu, "examStatus") == 1) done.add(eu);
        done.sort(Comparator.comparing((JsonObject eu) -> s(eu, "submitTime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject eu : done) rows.add(paperRow(eu));
        return Api.page(c, rows);
    }

    JsonElement practices(Ctx c) {
        String keyword = c.p("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject eu : sittings(c.userId, c.optInt("type", 2))) {
            JsonObject row = paperRow(eu);
            if (Api.matches(keyword, s(row, "examPlanName"), s(row, "paperName"))) rows.add(row);
        }
        return Api.page(c, rows);
    }

    int openCount(int userId, int type) {
        int n = 0;
        for (JsonObject eu : sittings(userId, type)) if (i(eu, "examStatus") != 1 && canExam(eu)) n++;
        return n;
    }

    JsonArray openPlans(int userId, int type) {
        JsonArray a = new JsonArray();
        for (JsonObject eu : sittings(userId, type)) if (i(eu, "examStatus") != 1 && canExam(eu)) a.add(planJson(eu));
        return a;
    }

    void addExamSummary(JsonObject o, int userId) {
        int done = 0, passed = 0;
        double sum = 0;
        for (JsonObject eu : sittings(userId, 1)) {
            if (i(eu, "examStatus") != 1) continue;
            double sc = score(eu);
            done++;
            sum += sc;
            if (sc >= passScore(eu)) passed++;
        }
        o.addProperty("examCount", done);
        o.addProperty("passedExamCount", passed);
        o.add("averageScore", num(done == 0 ? 0 : sum / done));
    }

    // ---- sitting an exam ----

    /** The course's final exam: finds or opens the user's sitting once the course is finished. */
    JsonElement courseExam(Ctx c) {
        int paperId = c.id("paperId"), courseId = c.id("courseId");
        JsonObject course = api.course(courseId), cu = api.courseUser(c.userId, courseId);
        if (cu == null || Api.progress(course, cu) < 100) throw new Fail("课程未完成");
        JsonObject plan = null;
        for (JsonObject p : objects(db.arr("exams", "plans"))) if (i(p, "courseId") == courseId && i(p, "paperId") == paperId) plan = p;
        if (plan == null) throw new Fail("当前课程没有考试");
        JsonObject eu = null;
        for (JsonObject x : sittings(c.userId, 1)) if (i(x, "planId") == i(plan, "id")) eu = x;
        if (eu == null) eu = newSitting(c.userId, plan);
        JsonObject o = new JsonObject();
        o.addProperty("id", i(eu, "id"));
        o.addProperty("examPlanName", s(plan, "examPlanName"));
        return o;
    }

    /** Opens a sitting: a finished one starts its next attempt while attempts are left. */
    JsonElement questions(Ctx c) {
        JsonObject eu = examUser(c, c.id("id")), p = plan(eu);
        if (!Store.open(s(p, "startDate"), s(p, "endDate"))) throw new Fail("该场考试未开始或已结束");
        if (i(eu, "examStatus") == 1) {
            if (i(eu, "examNumber") >= i(p, "maxExamNumber")) throw new Fail("考试次数已用完");
            JsonObject last = new JsonObject();
            last.add("answers", eu.get("answers"));
            last.addProperty("startTime", s(eu, "startTime"));
            last.addProperty("submitTime", s(eu, "submitTime"));
            last.add("score", num(score(eu)));
            if (eu.has("marks")) last.add("marks", eu.get("marks"));
            if (!eu.has("history")) eu.add("history", new JsonArray());
            eu.getAsJsonArray("history").add(last);
            eu.add("answers", new JsonObject());
            eu.remove("retry");
            eu.remove("marks");
            eu.remove("submitTime");
            eu.addProperty("examStatus", 0);
        }
        start(eu);
        return detail(eu, s(paper(eu), "paperName"));
    }

    private static void start(JsonObject eu) {
        if (i(eu, "examStatus") == 0) {
            eu.addProperty("examStatus", 2);
            eu.addProperty("startTime", Store.now());
        }
    }

    /** One answer, sent as the user moves to the next question. */
    JsonElement answer(Ctx c) {
        int[] ref = decode(c.id("id"));
        JsonObject eu = examUser(c, ref[0]);
        if (ref[1] < 1 || ref[1] > questionIds(eu).size()) throw new Fail("题目不存在");
        if (i(eu, "examStatus") == 1) throw new Fail("试卷已提交");
        if (i(eu, "examStatus") != 2) throw new Fail("请先开始考试");
        eu.getAsJsonObject("answers").addProperty(String.valueOf(ref[1]), c.p("answer"));
        c.msg = "保存成功";
        return new JsonPrimitive("保存成功");
    }

    /**
     * The answers in a submitted "str" (the app's ExamAnswerSubmit as JSON): read by value, as
     * {question id: answer}, so the field names of that bean don't matter: in each element of the
     * list, the first whole number is the question id and the first text the answer.
     */
    static List<Object[]> parseSubmit(String str, int[] examIdOut) {
        List<Object[]> out = new ArrayList<>();
        if (str == null || str.trim().isEmpty()) return out;
        JsonObject root;
        try {
            root = new JsonParser().parse(str).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("提交的答案格式错误");
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    Integer qid = null;
                    String ans = null;
                    for (Map.Entry<String, JsonElement> f : el.getAsJsonObject().entrySet()) {
                        if (!f.getValue().isJsonPrimitive()) continue;
                        JsonPrimitive v = f.getValue().getAsJsonPrimitive();
                        if (v.isNumber() && qid == null) qid = v.getAsInt();
                        else if (v.isString() && ans == null) ans = v.getAsString();
                    }
                    if (qid != null) out.add(new Object[]{qid, ans == null ? "" : ans});
                }
            } else if (e.getKey().toLowerCase().contains("exam") && e.getValue().isJsonPrimitive()
                    && e.getValue().getAsJsonPrimitive().isNumber() && examIdOut[0] == 0) {
                examIdOut[0] = e.getValue().getAsInt(); // the first non-zero exam id, e.g. examId
            }
        }
        return out;
    }

    /** Hand-in: the answers sent before plus those in "str"; the sitting is then scored. */
    JsonElement handIn(Ctx c) {
        int[] examId = {0};
        List<Object[]> answers = parseSubmit(c.params.get("str"), examId);
        int id = c.p("id").isEmpty() ? examId[0] : c.id("id");
        JsonObject eu = examUser(c, id);
        if (i(eu, "examStatus") == 1) throw new Fail("试卷已提交，请勿重复提交");
        for (Object[] a : answers) {
            int[] ref = decode((Integer) a[0]);
            if (ref[0] != id || ref[1] < 1 || ref[1] > questionIds(eu).size()) throw new Fail("答案与试卷不符");
            eu.getAsJsonObject("answers").addProperty(String.valueOf(ref[1]), (String) a[1]);
        }
        start(eu);
        eu.addProperty("examStatus", 1);
        eu.addProperty("examNumber", i(eu, "examNumber") + 1);
        eu.addProperty("submitTime", Store.now());
        c.msg = "交卷成功";
        return new JsonPrimitive(num(score(eu)).toString());
    }

    private JsonObject finished(Ctx c) {
        JsonObject eu = examUser(c, c.id("id"));
        if (i(eu, "examStatus") != 1) throw new Fail("考试尚未完成");
        if (i(plan(eu), "viewScore") != 1) throw new Fail("成绩暂未公布");
        return eu;
    }

    /** The counts and score of a handed-in sitting (bean ExamComplete). */
    JsonElement result(Ctx c) {
        JsonObject eu = finished(c), o = new JsonObject();
        int[] g = grades(eu);
        int right = 0, wrong = 0, half = 0, pending = 0, replied = 0;
        for (int k = 0; k < g.length; k++) {
            if (!answerAt(eu, k + 1).trim().isEmpty()) replied++;
            if (g[k] == RIGHT) right++;
            else if (g[k] == WRONG) wrong++;
            else if (g[k] == HALF) half++;
            else if (g[k] == PENDING) pending++;
        }
        double score = score(eu);
        o.addProperty("id", i(eu, "id"));
        o.addProperty("examPlanName", s(plan(eu), "examPlanName"));
        o.addProperty("examTime", s(eu, "submitTime"));
        o.addProperty("topicCount", g.length);
        o.addProperty("replyCount", replied);
        o.addProperty("correctCount", right);
        o.addProperty("errorCount", wrong);
        o.addProperty("halfRightCount", half);
        o.addProperty("notReviewCount", pending);
        o.add("score", num(score));
        o.addProperty("totalScore", totalScore(eu));
        o.addProperty("paperStatus", pending > 0 ? "待阅卷" : score >= passScore(eu) ? "及格" : "不及格");
        return o;
    }

    JsonElement review(Ctx c) {
        JsonObject eu = finished(c);
        JsonArray a = new JsonArray();
        for (int pos = 1; pos <= questionIds(eu).size(); pos++) a.add(questionJson(eu, pos, true));
        return a;
    }

    // ---- daily exam (type 4): one sitting a day, its questions picked by the date ----

    JsonElement daily(Ctx c) {
        int type = c.optInt("type", 4);
        JsonObject plan = null;
        for (JsonObject p : objects(db.arr("exams", "plans"))) {
            if (i(p, "type") == type && Store.open(s(p, "startDate"), s(p, "endDate"))) plan = p;
        }
        if (plan == null) throw new Fail("暂无班前一题");
        String today = Store.today();
        JsonObject eu = null;
        for (JsonObject x : sittings(c.userId, type)) if (s(x, "day").equals(today)) eu = x;
        if (eu == null) {
            eu = newSitting(c.userId, plan);
            eu.addProperty("day", today);
            JsonArray pool = db.byId("exams", "papers", i(plan, "paperId")).getAsJsonArray("questionIds"), picked = new JsonArray();
            int n = Math.max(1, i(plan, "dailyCount"));
            long start = LocalDate.now().toEpochDay() * n;
            for (int k = 0; k < Math.min(n, pool.size()); k++) picked.add(pool.get((int) ((start + k) % pool.size())));
            eu.add("questionIds", picked);
        }
        if (i(eu, "examStatus") == 1) throw new Fail("今日班前一题已完成");
        JsonObject o = new JsonObject();
        o.addProperty("id", i(eu, "id"));
        o.addProperty("examPlanName", s(plan, "examPlanName"));
        o.addProperty("startDate", today + " 00:00:00");
        o.addProperty("endDate", today + " 23:59:59");
        return o;
    }

    JsonElement dailyQuestions(Ctx c) {
        JsonObject eu = examUser(c, c.id("id"));
        if (i(eu, "examStatus") == 1) throw new Fail("今日班前一题已完成");
        if (!s(eu, "day").equals(Store.today())) throw new Fail("班前一题已过期");
        start(eu);
        return detail(eu, s(plan(eu), "examPlanName"));
    }

    // ---- wrong-question book: every objective question (types 1-4) not fully right in a handed-in sitting ----

    private List<Integer> wrongPositions(JsonObject eu) {
        List<Integer> list = new ArrayList<>();
        if (i(eu, "examStatus") != 1) return list;
        int[] g = grades(eu);
        List<Integer> ids = questionIds(eu);
        for (int k = 0; k < g.length; k++) {
            if ((g[k] == WRONG || g[k] == HALF) && i(question(ids.get(k)), "questionType") <= 4) list.add(k + 1);
        }
        return list;
    }

    private boolean corrected(JsonObject eu, int pos) {
        JsonObject retry = eu.getAsJsonObject("retry");
        return retry != null && retry.has(String.valueOf(pos))
                && grade(question(questionIds(eu).get(pos - 1)), s(retry, String.valueOf(pos))) == RIGHT;
    }

    /** Sittings that still have a wrong question not answered right since. */
    JsonElement wrongPapers(Ctx c) {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject eu : sittings(c.userId, 0)) {
            for (int pos : wrongPositions(eu)) {
                if (!corrected(eu, pos)) {
                    done.add(eu);
                    break;
                }
            }
        }
        done.sort(Comparator.comparing((JsonObject eu) -> s(eu, "submitTime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject eu : done) rows.add(paperRow(eu));
        return Api.page(c, rows);
    }

    /** The wrong questions of one sitting, with the latest answer (a retry replaces the first one). */
    JsonElement wrongQuestions(Ctx c) {
        JsonObject eu = examUser(c, c.id("id"));
        JsonObject retry = eu.getAsJsonObject("retry");
        JsonArray a = new JsonArray();
        for (int pos : wrongPositions(eu)) {
            JsonObject q = questionJson(eu, pos, true);
            if (retry != null && retry.has(String.valueOf(pos))) {
                q.addProperty("answer", s(retry, String.valueOf(pos)));
                q.addProperty("result", grade(question(questionIds(eu).get(pos - 1)), s(retry, String.valueOf(pos))));
            }
            a.add(q);
        }
        return a;
    }

    JsonElement wrongAnswer(Ctx c) {
        int[] ref = decode(c.id("id"));
        JsonObject eu = examUser(c, ref[0]);
        if (!wrongPositions(eu).contains(ref[1])) throw new Fail("该题不在错题本中");
        if (!eu.has("retry")) eu.add("retry", new JsonObject());
        eu.getAsJsonObject("retry").addProperty(String.valueOf(ref[1]), c.p("answer"));
        boolean right = corrected(eu, ref[1]);
        c.msg = right ? "回答正确" : "回答错误";
        return new JsonPrimitive(c.msg);
    }

    // ---- training survey (type 3): one sitting per user and training class ----

    JsonElement survey(Ctx c) {
        int seminarId = c.id("id");
        JsonObject sem = db.byId("seminars", "seminars", seminarId);
        if (sem == null || !Store.contains(sem.getAsJsonArray("attendees"), c.userId)) throw new Fail("您未参加该培训");
        int category = i(sem, "planCategory");
        if (category != 2 && category != 4) throw new Fail("该培训无需评估");
        if (Store.contains(sem.getAsJsonArray("assessed"), c.userId)) throw new Fail(204, "您已评估过该培训");
        JsonObject plan = null, eu = null;
        for (JsonObject p : objects(db.arr("exams", "plans"))) if (i(p, "type") == 3) plan = p;
        for (JsonObject x : sittings(c.userId, 3)) if (i(x, "seminarId") == seminarId) eu = x;
        if (eu == null) {
            eu = newSitting(c.userId, plan);
            eu.addProperty("seminarId", seminarId);
        }
        start(eu);
        JsonObject o = detail(eu, s(sem, "title"));
        // The survey screen builds each question's options itself from optionA..optionD.
        JsonArray plain = new JsonArray();
        for (JsonElement q : o.getAsJsonArray("examUserQuestions")) {
            JsonObject copy = q.getAsJsonObject().deepCopy();
            copy.add("options", new JsonArray());
            plain.add(copy);
        }
        o.add("questions", plain);
        return o;
    }

    JsonElement surveyCommit(Ctx c) {
        int[] examId = {0};
        List<Object[]> answers = parseSubmit(c.params.get("str"), examId);
        int id = !answers.isEmpty() ? decode((Integer) answers.get(0)[0])[0] : examId[0] != 0 ? examId[0] : c.optInt("id", 0);
        JsonObject eu = examUser(c, id);
        if (type(eu) != 3) throw new Fail("问卷不存在");
        JsonObject sem = db.byId("seminars", "seminars", i(eu, "seminarId"));
        if (i(eu, "examStatus") == 1 || Store.contains(sem.getAsJsonArray("assessed"), c.userId)) throw new Fail(204, "您已评估过该培训");
        for (Object[] a : answers) {
            int[] ref = decode((Integer) a[0]);
            if (ref[0] != id || ref[1] < 1 || ref[1] > questionIds(eu).size()) throw new Fail("答案与问卷不符");
            eu.getAsJsonObject("answers").addProperty(String.valueOf(ref[1]), (String) a[1]);
        }
        start(eu);
        eu.addProperty("examStatus", 1);
        eu.addProperty("examNumber", 1);
        eu.addProperty("submitTime", Store.now());
        sem.getAsJsonArray("assessed").add(c.userId);
        c.msg = "提交成功";
        return new JsonPrimitive("提交成功");
    }
}
