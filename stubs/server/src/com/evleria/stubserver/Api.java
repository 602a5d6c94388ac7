/*
 * Stand-in for the training server: the endpoints of the app's IApiService (account, home,
 * library, courses, offline training, certificates, credit hours); the exam endpoints are in
 * Exams. Every answer is worked out from the data in Store.
 */
package com.evleria.stubserver;

import com.evleria.stubserver.TrainingServer.Ctx;
import com.evleria.stubserver.TrainingServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.evleria.stubserver.Store.copy;
import static com.evleria.stubserver.Store.i;
import static com.evleria.stubserver.Store.num;
import static com.evleria.stubserver.Store.objects;
import static com.evleria.stubserver.Store.s;

/**
 * Api maps each endpoint, keyed as the HTTP method and path joined by one space (for example "GET
 * user/home/getHomeVO"), to a Handler. TrainingServer finds the handler through route. Account,
 * home, library, course, certificate and credit-hour handlers live here, and exam and survey
 * handlers are delegated to Exams. Handlers read and change the JSON held in Store directly. They
 * report a refused request by throwing Fail with the message for the app, and several set c.msg
 * for a successful one. The course helpers (progress, studied, courseJson) are shared with Exams,
 * which receives this Api.
 */
final class Api {

    /**
     * One endpoint: it takes the request context and returns the JSON body, or throws Fail to
     * refuse the request.
     */
    interface Handler {
        JsonElement handle(Ctx c);
    }

    private final TrainingServer server;
    private final Store db;
    private final Exams exams;
    /**
     * Keyed by "GET path" or "POST path". Registering the same key twice keeps the later handler.
     */
    private final Map<String, Handler> routes = new HashMap<>();

    /**
     * db and exams must be set before the registrations below. A method reference such as
     * exams::survey captures the exams object when it is evaluated, so building Exams later would
     * fail here.
     */
    Api(TrainingServer server) {
        this.server = server;
        this.db = server.store;
        this.exams = new Exams(db, this);
        // account
        post("loginAuthenticate", this::login);
        // Reads the multipart part named "files" from c.parts rather than from form parameters.
        post("files/upload", this::upload);
        post("user/message/editPassword", this::editPassword);
        post("user/message/edit", this::editUser);
        post("user/message/add", this::feedback);
        get("user/message/info", c -> userJson(user(c)));
        get("user/home/getUserEventCount", this::eventCount);
        get("user/home/getQualityUserInfo", this::qualityInfo);
        // home and library
        get("user/home/getHomeVO", this::home);
        get("user/library/getPage", this::library);
        get("user/select/getLibraryCommonCategoryList", c -> db.arr("library", "commonCategories"));
        get("user/select/getLibrarySpecialCategoryList", c -> db.arr("library", "specialCategories"));
        get("user/select/getJobList", c -> db.arr("users", "jobs"));
        // certificates and credit hours
        get("user/message/userScore", this::creditHours);
        get("user/message/userRanking", this::ranking);
        get("user/message/certificateList", this::certificates);
        get("user/message/certificate", this::certificate);
        // offline training and its survey
        get("user/seminar/page", this::seminars);
        get("user/seminar/surveySearch", exams::survey);
        post("user/seminar/surveyCommit", exams::surveyCommit);
        // courses
        get("user/select/getOnlineCommonCategory", c -> db.arr("courses", "commonCategories"));
        get("user/select/getOnlineSpecialCategory", c -> db.arr("courses", "specialCategories"));
        get("user/course/getCoursePage", this::coursePage);
        get("user/course/getPage", this::mineCourses);
        get("user/course/getCourseDetail", c -> courseJson(course(c.id("courseId")), c.userId, true));
        // These three POST handlers change the caller's course selection and study record in the
        // courses store.
        post("user/course/courseApply", this::courseApply);
        post("user/course/startCourseWare", this::startCourseWare);
        post("user/course/updateCourseUserAuto", this::courseProgress);
        get("user/course/getCourseUserNotes", c -> notes(c, 1));
        get("user/course/getCourseUserProblems", c -> notes(c, 2));
        post("user/course/addOnlineCourseUserNote", this::addNote);
        // exams, practice, daily exam, wrong questions
        get("user/exam/getPage", exams::examRecords);
        get("user/exam/getExamScorePageInfo", exams::scoreRecords);
        get("user/exam/getPracticeTestsPage", exams::practices);
        get("user/exam/getErrorExamPage", exams::wrongPapers);
        get("user/exam/getErrorQuestionList", exams::wrongQuestions);
        post("user/exam/submitExamErrorAnswer", exams::wrongAnswer);
        get("user/exam/getUserExamInfo", c -> exams.planJson(exams.examUser(c, c.id("examUserId"))));
        get("user/exam/getExamByPaperId", exams::courseExam);
        get("user/exam/getExamRecordQuestions", exams::questions);
        post("user/exam/submitExamAnswer", exams::answer);
        post("user/exam/submitExamPaper", exams::handIn);
        get("user/exam/getResultsDetails", exams::result);
        get("user/exam/getByExamUserId", exams::review);
        get("user/exam/getDailyExam", exams::daily);
        get("user/exam/getDailyExamQuestions", exams::dailyQuestions);
    }

    /**
     * Returns null when nothing is registered for this method and path. The method text must match
     * "GET" or "POST" exactly as registered.
     */
    Handler route(String method, String path) {
        return routes.get(method + " " + path);
    }

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    // ---- shared helpers ----

    static String md5(String plain) {
        // The digest is formatted as lowercase hex padded to 32 digits. BigInteger drops leading
        // zero bytes, so the padding is needed: a digest whose first byte is 0x0a still yields a
        // string starting with "0a". Stored passwords hold this hash, which is what login and
        // editPassword compare against.
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller's record, looked up by c.userId in the users list of the users section.
     */
    JsonObject user(Ctx c) {
        return db.byId("users", "users", c.userId);
    }

    static JsonObject userJson(JsonObject u) {
        return copy(u, "username");
    }

    /** One page of a list: pageIndex counts from 1, pageNum echoes it. */
    static JsonObject page(Ctx c, List<? extends JsonElement> all) {
        int size = Math.max(1, c.optInt("pageSize", 20));
        int index = Math.max(1, c.optInt("pageIndex", 1));
        JsonArray content = new JsonArray();
        for (int k = (index - 1) * size; k < Math.min(all.size(), index * size); k++) content.add(all.get(k));
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("pageNum", index);
        o.addProperty("pageSize", size);
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        o.addProperty("totalElements", all.size());
        return o;
    }

    /**
     * The whole list as one page: pageSize equals the item count, and totalPages is 1 even for an
     * empty list, unlike page, which reports 0.
     */
    static JsonObject single(List<? extends JsonElement> all) {
        JsonArray content = new JsonArray();
        for (JsonElement e : all) content.add(e);
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("pageNum", 1);
        o.addProperty("pageSize", all.size());
        o.addProperty("totalPages", 1);
        o.addProperty("totalElements", all.size());
        return o;
    }

    /**
     * An empty keyword matches everything. Otherwise the test is a case-insensitive substring
     * check against each text, so "java" matches "Intro to Java".
     */
    static boolean matches(String keyword, String... texts) {
        if (keyword.isEmpty()) return true;
        for (String t : texts) if (t.toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** Filters by the category/job keys the list screens send (commonCategoryId, specialCategoryId, jobId). */
    static boolean categoryMatch(Ctx c, JsonObject o) {
        // Each of these keys that the request sends with a non-empty value must equal the object's
        // field compared as text. With jobId=3, only objects whose jobId is 3 pass. Keys that are
        // absent or empty do not filter.
        for (String key : new String[]{"commonCategoryId", "specialCategoryId", "jobId"}) {
            String v = c.p(key);
            if (!v.isEmpty() && !v.equals(String.valueOf(i(o, key)))) return false;
        }
        return true;
    }

    // ---- account ----

    private JsonElement login(Ctx c) {
        // The password is taken straight from c.params, so a missing one (null) can be told apart
        // and rejected together with an empty one.
        String name = c.p("username"), password = c.params.get("password");
        if (name.isEmpty() || password == null || password.isEmpty()) throw new Fail("请输入用户名和密码");
        for (JsonObject u : objects(db.arr("users", "users"))) {
            // The stored password is the md5 hex of the plain password, so the typed password is
            // hashed before comparing. The first user with a matching name and hash wins.
            if (s(u, "username").equals(name) && s(u, "password").equals(md5(password))) {
                server.issueToken(c, i(u, "id"));
                c.msg = "登录成功";
                return userJson(u);
            }
        }
        throw new Fail("用户名或密码错误");
    }

    private JsonElement upload(Ctx c) {
        TrainingServer.Part part = c.parts.get("files");
        JsonObject r = new JsonObject();
        // A missing or empty file is not a Fail. The app receives uploaded=false with a null url.
        if (part == null || part.data.length == 0) {
            r.addProperty("uploaded", false);
            r.add("url", JsonNull.INSTANCE);
            return r;
        }
        // The greedy ".*[/\\]" strips everything up to the last slash or backslash, and every
        // other character outside A-Za-z0-9._- becomes "_". For example, "C:\pics\my photo.png"
        // becomes "my photo.png", then "my_photo.png".
        String name = part.filename == null ? "file" : part.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        // The url path holds today's date as yyyyMMdd plus a fresh store id. The id keeps two
        // uploads of the same file name from sharing one url.
        String url = "/files/upload/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + db.newId() + "_" + name;
        // The bytes are kept in db.uploads under the url that is returned, so that url is the key
        // for reading the file again.
        db.uploads.put(url, part.data);
        r.addProperty("uploaded", true);
        r.addProperty("url", url);
        return r;
    }

    private JsonElement editPassword(Ctx c) {
        JsonObject u = user(c);
        String old = c.params.get("oldPassword"), pw = c.params.get("password"), sure = c.params.get("surePassword");
        // The checks run in order: old password, then a blank new password, then the confirmation.
        // Any failure throws before the stored hash is touched. A new password is only trimmed for
        // the blank check and is hashed exactly as sent.
        if (old == null || !md5(old).equals(s(u, "password"))) throw new Fail("原密码错误");
        if (pw == null || pw.trim().isEmpty()) throw new Fail("新密码不能为空");
        if (!pw.equals(sure)) throw new Fail("两次输入的密码不一致");
        u.addProperty("password", md5(pw));
        c.msg = "密码修改成功";
        return new JsonPrimitive("密码修改成功");
    }

    private JsonElement editUser(Ctx c) {
        JsonObject u = user(c);
        int changed = 0;
        // Only keys present in the request are applied. A present but empty value is stored as an
        // empty string, except realname, which must not be empty.
        for (String key : new String[]{"faceimage", "address", "email", "realname", "mobile", "sex"}) {
            if (!c.params.containsKey(key)) continue;
            String v = c.p(key);
            if (key.equals("realname") && v.isEmpty()) throw new Fail("姓名不能为空");
            if (key.equals("sex")) {
                // sex must be the text "1" or "2" and is stored as a number. Other keys are stored
                // as text.
                if (!v.equals("1") && !v.equals("2")) throw new Fail("性别参数错误");
                u.addProperty("sex", Integer.parseInt(v));
            } else {
                u.addProperty(key, v);
            }
            changed++;
        }
        // A request carrying none of these keys is refused rather than reported as a change.
        if (changed == 0) throw new Fail("没有要修改的信息");
        c.msg = "修改成功";
        return new JsonObject();
    }

    private JsonElement feedback(Ctx c) {
        // Only content is required. title and platform may be empty and are stored as sent.
        if (c.p("content").isEmpty()) throw new Fail("请输入反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("id", db.newId());
        f.addProperty("userId", c.userId);
        f.addProperty("title", c.p("title"));
        f.addProperty("content", c.p("content"));
        f.addProperty("platform", c.p("platform"));
        f.addProperty("createDate", Store.now());
        db.arr("users", "feedbacks").add(f);
        c.msg = "提交成功";
        return new JsonPrimitive("提交成功");
    }

    /**
     * Counts the caller's unfinished course selections (progress below 100), skipping selections
     * whose course is not in the store. Open exam and practice counts come from Exams with type 1
     * for exams and 2 for practices.
     */
    private JsonElement eventCount(Ctx c) {
        int courses = 0, certs = 0;
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            if (i(cu, "userId") == c.userId && course != null && progress(course, cu) < 100) courses++;
        }
        for (JsonObject cert : objects(db.arr("certificates", "certificates"))) if (i(cert, "userId") == c.userId) certs++;
        JsonObject o = new JsonObject();
        o.addProperty("myCourseCount", courses);
        o.addProperty("myExerciseCount", exams.openCount(c.userId, 2));
        o.addProperty("myExamCount", exams.openCount(c.userId, 1));
        o.addProperty("myCertificateCount", certs);
        return o;
    }

    /** Job-competency summary for the bundled page: the user and what the data says about their learning. */
    private JsonElement qualityInfo(Ctx c) {
        // organization holds the station, workshop and team names. Every course the caller
        // selected counts, and those at 100% progress also count as finished.
        JsonObject u = user(c), org = u.getAsJsonObject("organization");
        int courses = 0, done = 0, seconds = 0;
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            if (i(cu, "userId") != c.userId) continue;
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            courses++;
            if (progress(course, cu) >= 100) done++;
            seconds += studied(course, cu);
        }
        int certs = 0;
        for (JsonObject cert : objects(db.arr("certificates", "certificates"))) if (i(cert, "userId") == c.userId) certs++;
        JsonObject o = new JsonObject();
        o.addProperty("userId", c.userId);
        o.addProperty("realname", s(u, "realname"));
        o.addProperty("jobName", s(u, "jobName"));
        o.addProperty("stationName", s(org, "stationName"));
        o.addProperty("workshopName", s(org, "workshopName"));
        o.addProperty("teamName", s(org, "teamName"));
        o.addProperty("skillLevelName", s(u, "skillLevelName"));
        o.addProperty("courseCount", courses);
        o.addProperty("finishedCourseCount", done);
        // Hours come from summed capped study seconds, so 5400 s gives 1.5.
        o.add("learnHours", num(seconds / 3600.0));
        exams.addExamSummary(o, c.userId);
        o.addProperty("certificateCount", certs);
        return o;
    }

    // ---- home and library ----

    private JsonElement home(Ctx c) {
        JsonObject o = new JsonObject();
        List<JsonObject> announces = objects(db.arr("home", "announces"));
        // createDate values are compared as text, so newest-first depends on every date using one
        // format whose text order is time order.
        announces.sort(Comparator.comparing((JsonObject a) -> s(a, "createDate")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject x : announces) a.add(x);
        o.add("announces", a);
        JsonArray courses = new JsonArray();
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            // Only the caller's unfinished courses appear on the home page, in summary form
            // without coursewares.
            if (i(cu, "userId") == c.userId && progress(course, cu) < 100) courses.add(courseJson(course, c.userId, false));
        }
        o.add("onlineCourses", courses);
        o.add("examPlans", exams.openPlans(c.userId, 1));
        o.add("practices", exams.openPlans(c.userId, 2));
        o.add("circulars", db.arr("home", "circulars"));
        return o;
    }

    private JsonElement library(Ctx c) {
        String keyword = c.p("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : objects(db.arr("library", "items"))) {
            // The keyword is matched against the title and against the JSON text of
            // libraryTagList, so it can hit any tag name in that array.
            if (categoryMatch(c, item) && matches(keyword, s(item, "title"), item.get("libraryTagList").toString())) list.add(item);
        }
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "createDate")).reversed());
        return page(c, list);
    }

    // ---- certificates, credit hours ----

    private JsonElement certificates(Ctx c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cert : objects(db.arr("certificates", "certificates"))) {
            // Only the caller's certificates are returned, all at once through single rather than
            // paged.
            if (i(cert, "userId") == c.userId) list.add(copy(cert, "educationals", "adaptiveList", "qualificationList"));
        }
        return single(list);
    }

    private JsonElement certificate(Ctx c) {
        JsonObject cert = db.byId("certificates", "certificates", c.id("id"));
        // A certificate owned by another user gets the same refusal as one that does not exist.
        if (cert == null || i(cert, "userId") != c.userId) throw new Fail("证书不存在");
        JsonObject o = new JsonObject();
        o.add("sysUser", userJson(user(c)));
        o.add("sysUserCertificate", copy(cert, "educationals", "adaptiveList", "qualificationList"));
        o.add("educationals", cert.get("educationals"));
        o.add("adaptiveList", cert.get("adaptiveList"));
        o.add("qualificationList", cert.get("qualificationList"));
        return o;
    }

    /** Hours studied and credits of finished courses, one row per job the courses belong to. */
    private JsonElement creditHours(Ctx c) {
        // Without an "id" parameter, the caller's own figures are reported. With one, that user's
        // figures are reported, after checking the user exists.
        int uid = c.p("id").isEmpty() ? c.userId : c.id("id");
        if (db.byId("users", "users", uid) == null) throw new Fail("用户不存在");
        // TreeMap orders the rows by jobId ascending. Example: two courses of job 3, one finished
        // with credit 2 and 1800 s studied, one unfinished with 900 s, give totalTime 0.75 and
        // totalScore 2.
        Map<Integer, int[]> perJob = new TreeMap<>(); // job -> {seconds, credits}
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            if (i(cu, "userId") != uid) continue;
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            int[] sum = perJob.computeIfAbsent(i(course, "jobId"), k -> new int[2]);
            sum[0] += studied(course, cu);
            if (progress(course, cu) >= 100) sum[1] += i(course, "credit");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : perJob.entrySet()) {
            JsonObject job = Store.find(db.arr("users", "jobs"), "id", e.getKey());
            JsonObject r = new JsonObject();
            r.addProperty("jobId", e.getKey());
            r.addProperty("jobName", s(job, "name"));
            r.add("totalTime", num(e.getValue()[0] / 3600.0));
            r.addProperty("totalScore", e.getValue()[1]);
            rows.add(r);
        }
        return single(rows);
    }

    /** The user's place among the users of the same station, by credits, then hours. */
    private JsonElement ranking(Ctx c) {
        String station = s(user(c).getAsJsonObject("organization"), "stationName");
        Map<Integer, int[]> totals = new HashMap<>(); // user -> {credits, seconds}
        // Only users whose organization has the caller's stationName are ranked. The caller always
        // shares their own station, so mine below is found as long as the caller is in the users
        // list.
        for (JsonObject u : objects(db.arr("users", "users"))) {
            if (s(u.getAsJsonObject("organization"), "stationName").equals(station)) totals.put(i(u, "id"), new int[2]);
        }
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            int[] t = totals.get(i(cu, "userId"));
            if (t == null) continue;
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            if (progress(course, cu) >= 100) t[0] += i(course, "credit");
            t[1] += studied(course, cu);
        }
        int[] mine = totals.get(c.userId);
        int rank = 1;
        // The rank is 1 plus the number of users strictly ahead: more credits, or equal credits
        // and more seconds. Ties share a place. With totals A (4, 100), B (4, 200) and the caller
        // (4, 100), the caller's rank is 2, since only B is ahead.
        for (int[] t : totals.values()) if (t[0] > mine[0] || (t[0] == mine[0] && t[1] > mine[1])) rank++;
        JsonObject r = new JsonObject();
        r.addProperty("stationRanking", rank);
        r.add("learnTime", num(mine[1] / 3600.0));
        r.addProperty("score", mine[0]);
        JsonArray list = new JsonArray();
        list.add(r);
        // The app receives the result as an array with one element.
        return list;
    }

    // ---- offline training ----

    /** The user's training classes; status 0 = not yet assessed, 1 = assessed. */
    private JsonElement seminars(Ctx c) {
        String status = c.p("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sem : objects(db.arr("seminars", "seminars"))) {
            // Only classes whose attendees contain the caller are listed. Being in assessed gives
            // status 1, otherwise 0, and a non-empty status parameter keeps only that status.
            if (!Store.contains(sem.getAsJsonArray("attendees"), c.userId)) continue;
            int st = Store.contains(sem.getAsJsonArray("assessed"), c.userId) ? 1 : 0;
            if (!status.isEmpty() && !status.equals(String.valueOf(st))) continue;
            JsonObject o = copy(sem, "attendees", "assessed");
            o.addProperty("status", st);
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "createDate")).reversed());
        return page(c, list);
    }

    // ---- courses ----

    JsonObject course(int id) {
        // Throws instead of returning null, so callers can use the result directly.
        JsonObject course = db.byId("courses", "courses", id);
        if (course == null) throw new Fail("课程不存在");
        return course;
    }

    /**
     * Linear scan for the caller's selection of a course. null means the course is not selected,
     * which progress and courseJson treat as zero progress.
     */
    JsonObject courseUser(int userId, int courseId) {
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            if (i(cu, "userId") == userId && i(cu, "courseId") == courseId) return cu;
        }
        return null;
    }

    static int studied(JsonObject course, JsonObject cu) {
        int sum = 0;
        // Per courseware, the seconds recorded under its id as a string key are capped at its
        // duration. Durations 300 and 600 with wares {"7":400,"8":120} give 300 + 120 = 420.
        for (JsonObject w : objects(course.getAsJsonArray("coursewares"))) sum += Math.min(i(cu.getAsJsonObject("wares"), String.valueOf(i(w, "id"))), i(w, "duration"));
        return sum;
    }

    static double progress(JsonObject course, JsonObject cu) {
        if (cu == null) return 0;
        int total = 0;
        for (JsonObject w : objects(course.getAsJsonArray("coursewares"))) total += i(w, "duration");
        // The percentage is rounded down to one decimal: 420 s of 900 gives floor(466.66) / 10 =
        // 46.6. A course whose coursewares total zero seconds counts as 100, that is, finished.
        return total == 0 ? 100 : Math.floor(studied(course, cu) * 1000.0 / total) / 10.0;
    }

    static String minutes(int seconds) {
        // 125 seconds becomes "2分5秒".
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** A course as the user sees it: selection, progress, status, and (for the detail) the coursewares. */
    JsonObject courseJson(JsonObject course, int userId, boolean detail) {
        JsonObject cu = courseUser(userId, i(course, "id"));
        JsonObject o = copy(course, "coursewares", "isElective", "credit", "startDate");
        boolean elective = i(course, "isElective") == 1, open = Store.open(s(course, "startDate"), s(course, "endDate"));
        double p = progress(course, cu);
        int total = 0;
        JsonArray wares = new JsonArray();
        for (JsonObject w : objects(course.getAsJsonArray("coursewares"))) {
            total += i(w, "duration");
            JsonObject wo = w.deepCopy();
            String key = String.valueOf(i(w, "id"));
            // A courseware counts as started once startCourseWare has put its key into wares, even
            // with 0 seconds studied.
            boolean started = cu != null && cu.getAsJsonObject("wares").has(key);
            wo.addProperty("studyDuration", started ? Math.min(i(cu.getAsJsonObject("wares"), key), i(w, "duration")) : 0);
            wo.addProperty("exists", started);
            wares.add(wo);
        }
        o.addProperty("isElectiveName", elective ? "选修" : "必修");
        o.addProperty("haveSelect", cu != null ? 1 : 0);
        // Only an unselected elective course inside its date window can be applied for.
        o.addProperty("canApply", cu == null && elective && open ? 1 : 0);
        // Checked in order: not selected, finished, no courseware started, otherwise learning. A
        // selected course with zero total duration therefore shows as finished.
        o.addProperty("courseStatusName", cu == null ? "未选修" : p >= 100 ? "已完成" : cu.getAsJsonObject("wares").size() == 0 ? "未开始" : "学习中");
        o.add("nowProcess", num(p));
        o.addProperty("canExam", cu != null && p >= 100 ? 1 : 0);
        o.addProperty("learnedTime", cu == null ? "" : s(cu, "lastStudy"));
        o.addProperty("haveStudyDuration", minutes(cu == null ? 0 : studied(course, cu)));
        o.addProperty("sumCourseWareDuration", minutes(total));
        o.addProperty("lastDay", s(course, "endDate"));
        if (detail) o.add("coursewares", wares);
        return o;
    }

    private JsonElement coursePage(Ctx c) {
        String keyword = c.p("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : objects(db.arr("courses", "courses"))) {
            // Lists every matching course, selected or not. The keyword is searched in the title
            // and the description.
            if (categoryMatch(c, course) && matches(keyword, s(course, "title"), s(course, "description"))) list.add(courseJson(course, c.userId, false));
        }
        return page(c, list);
    }

    /** The user's courses; studyStatus 3 = all, 2 = not finished, 1 = finished. */
    private JsonElement mineCourses(Ctx c) {
        String status = c.p("studyStatus");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cu : objects(db.arr("courses", "courseUsers"))) {
            if (i(cu, "userId") != c.userId) continue;
            JsonObject course = db.byId("courses", "courses", i(cu, "courseId"));
            boolean done = progress(course, cu) >= 100;
            // && binds tighter than ||: status 2 drops finished courses, status 1 drops unfinished
            // ones, and any other value (3 or empty) keeps all.
            if (status.equals("2") && done || status.equals("1") && !done) continue;
            list.add(courseJson(course, c.userId, false));
        }
        return page(c, list);
    }

    private JsonElement courseApply(Ctx c) {
        JsonObject course = course(c.id("courseId"));
        // Checked in order: an existing selection first, then whether the course is elective and
        // inside its date window.
        if (courseUser(c.userId, i(course, "id")) != null) throw new Fail("您已选修该课程");
        if (i(course, "isElective") != 1 || !Store.open(s(course, "startDate"), s(course, "endDate"))) throw new Fail("当前课程不允许申请");
        JsonObject cu = new JsonObject();
        cu.addProperty("userId", c.userId);
        cu.addProperty("courseId", i(course, "id"));
        cu.addProperty("applyDate", Store.now());
        // A new selection starts with an empty wares object, which courseJson reports as "未开始".
        cu.add("wares", new JsonObject());
        db.arr("courses", "courseUsers").add(cu);
        c.msg = "选课成功";
        return new JsonObject();
    }

    private JsonObject courseOfWare(int wareId) {
        for (JsonObject course : objects(db.arr("courses", "courses"))) {
            // The first course whose coursewares contain this id.
            if (Store.find(course.getAsJsonArray("coursewares"), "id", wareId) != null) return course;
        }
        throw new Fail("课件不存在");
    }

    private JsonElement startCourseWare(Ctx c) {
        int wareId = c.id("courseWareId");
        JsonObject course = courseOfWare(wareId), cu = courseUser(c.userId, i(course, "id"));
        if (cu == null) throw new Fail("请先选修该课程");
        if (!Store.open(s(course, "startDate"), s(course, "endDate"))) throw new Fail("不在培训时间内");
        JsonObject wares = cu.getAsJsonObject("wares");
        // The key is added only if absent, so reopening a courseware keeps the seconds already
        // studied. courseProgress refuses coursewares that were never started here.
        if (!wares.has(String.valueOf(wareId))) wares.addProperty(String.valueOf(wareId), 0);
        cu.addProperty("lastStudy", Store.now());
        return new JsonObject();
    }

    /** Sent every 10 s while a courseware is open: adds those 10 s, up to the courseware's duration. */
    private JsonElement courseProgress(Ctx c) {
        int courseId = c.id("courseId"), wareId = c.id("courseWareId");
        JsonObject course = course(courseId), cu = courseUser(c.userId, courseId);
        JsonObject ware = Store.find(course.getAsJsonArray("coursewares"), "id", wareId);
        if (ware == null) throw new Fail("课件不存在");
        String key = String.valueOf(wareId);
        if (cu == null || !cu.getAsJsonObject("wares").has(key) || !Store.open(s(course, "startDate"), s(course, "endDate"))) {
            throw new Fail("不在培训时间内或课程未开启");
        }
        JsonObject wares = cu.getAsJsonObject("wares");
        // Each call adds 10 s capped at the duration: a 25 s courseware reaches 10, 20, 25, then
        // stays at 25.
        wares.addProperty(key, Math.min(i(wares, key) + 10, i(ware, "duration")));
        cu.addProperty("lastStudy", Store.now());
        return new JsonObject();
    }

    /** type 1: the user's own notes; type 2: every learner's questions on the course, with answers. */
    private JsonElement notes(Ctx c, int type) {
        int courseId = course(c.id("courseId")).get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : objects(db.arr("courses", "notes"))) {
            // && binds tighter than ||, so the user check applies only to type 1. Type 2 questions
            // from every learner on the course pass.
            if (i(n, "courseId") != courseId || i(n, "type") != type || type == 1 && i(n, "userId") != c.userId) continue;
            JsonObject o = n.deepCopy();
            o.addProperty("userName", s(db.byId("users", "users", i(n, "userId")), "realname"));
            list.add(o);
        }
        // Sorted by id, highest first.
        list.sort(Comparator.comparing((JsonObject x) -> i(x, "id")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private JsonElement addNote(Ctx c) {
        int courseId = course(c.id("courseId")).get("id").getAsInt(), type = c.id("type");
        // Only 1 (note) and 2 (question) are accepted, and content must be non-empty. answers
        // starts as an empty array.
        if (type != 1 && type != 2) throw new Fail("参数type错误");
        if (c.p("content").isEmpty()) throw new Fail(type == 1 ? "请输入课程笔记" : "请输入问题");
        JsonObject n = new JsonObject();
        n.addProperty("id", db.newId());
        n.addProperty("courseId", courseId);
        n.addProperty("userId", c.userId);
        n.addProperty("type", type);
        n.addProperty("content", c.p("content"));
        n.addProperty("createDate", Store.now());
        n.add("answers", new JsonArray());
        db.arr("courses", "notes").add(n);
        c.msg = "提交成功";
        return new JsonObject();
    }
}
