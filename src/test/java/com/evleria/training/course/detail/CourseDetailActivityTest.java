/*
 * Checks a course's detail screen and the PDF and video study screens it opens, against the stub
 * server's data for the signed-in user. Most tests open a course by id, tap a courseware row, and
 * take the intent that the tap started. They then launch the study screen from that intent and let
 * simulated time pass. The learning-time label and the server's seconds for each ware, read
 * through courseUser, show whether time was counted and reported. Refusals come from overwriting
 * the stored token or from starting a screen without its course. The tests then check that exactly
 * one dialog appears and that the count stops.
 */
package com.evleria.training.course.detail;

import static com.evleria.training.TestSupport.*;
import static com.evleria.training.course.CourseTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evleria.training.R;
import com.evleria.training.exam.answer.ExamAnswerActivity;
import com.evleria.training.utils.SpUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A course's detail, studying a courseware (PDF and video), the course's exam. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Launches the detail for a course id and waits until the title is filled, which shows that
     * the course has loaded.
     */
    private CourseDetailActivity open(int courseId) {
        CourseDetailActivity detail = launch(CourseDetailActivity.class,
                new Intent().putExtra("id", courseId));
        waitFor("the course", () -> text(detail, R.id.tv_course_title).length() > 0);
        return detail;
    }

    @Test
    public void showsTheCourseAndItsCoursewares() {
        CourseDetailActivity detail = open(1);
        // Course 1 is finished: progress is 100%, it has two coursewares, and the first ware's
        // learned time equals its length.
        assertEquals("[必修]调车作业专题课程（1）", text(detail, R.id.tv_course_title));
        assertEquals("学习状态：已完成", text(detail, R.id.tv_study_status));
        assertEquals("有效期至：2099-12-31", text(detail, R.id.tv_expiry_date));
        assertEquals("学习进度：100.0%", text(detail, R.id.tv_progress));
        assertEquals(2, count(detail.findViewById(R.id.recycler_view)));
        android.view.View ware = row(detail.findViewById(R.id.recycler_view), 0);
        assertEquals("03:00/03:00", ((TextView) ware.findViewById(R.id.tv_learn_progress)).getText().toString());
    }

    @Test
    public void anIdOfZeroClosesWithItsToast() {
        // With no "id" extra the screen shows its not-found toast and finishes.
        CourseDetailActivity detail = launch(CourseDetailActivity.class, new Intent());
        assertEquals("课程不存在", latestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theExamOpensOnlyForAFinishedCourseThatHasOne() {
        // Three courses cover the exam button's three outcomes. Course 11 is unfinished, course 12
        // is finished but has no exam, and course 1 starts the answer screen with a positive exam
        // id.
        CourseDetailActivity detail = open(11);
        click(detail, R.id.exam_root);
        assertEquals("课程未完成", latestToast());

        detail = open(12);
        click(detail, R.id.exam_root);
        assertEquals("当前课程没有考试", latestToast());

        detail = open(1);
        click(detail, R.id.exam_root);
        Intent exam = waitForStart(detail);
        assertEquals(ExamAnswerActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getIntExtra("id", 0) > 0);
    }

    /**
     * Opens the course, taps the courseware at that position, and returns the started intent
     * without launching it.
     */
    private Intent study(int courseId, int position) {
        CourseDetailActivity detail = open(courseId);
        row(detail.findViewById(R.id.recycler_view), position).performClick();
        return waitForStart(detail);
    }

    @Test
    public void aPdfCoursewareDownloadsThenCountsAndReportsTheLearningTime() {
        // Course 7's first ware is PDF 113, and the server already holds a record for it for user
        // 1 before any studying.
        Intent pdf = study(7, 0);
        assertEquals(CourseLearnPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(113, pdf.getIntExtra("id", 0));
        assertTrue(courseUser(1, 7).getAsJsonObject("wares").has("113"));

        CourseLearnPDFActivity learn = launch(CourseLearnPDFActivity.class, pdf);
        // Time is passed only after the counter reports itself live, so the expected seconds start
        // from the loaded PDF.
        waitRunning("the PDF to load", () -> learn.getCounter().getCountIsLive());
        // 10.5 seconds rather than 10 leave room for the tenth tick to land. The label then shows
        // 10 seconds of the ware's 4 minutes, and the server holds 10 for ware 113.
        pass(10500);
        assertEquals("学习时间：00:10/04:00", text(learn, R.id.tv_time));
        waitFor("the progress report", () -> courseUser(1, 7).getAsJsonObject("wares").get("113").getAsInt() == 10);

        // Passes one second at a time until a dialog appears, up to second 310 at most. The
        // question comes at 05:00, which is 300 seconds and past the ware's 04:00 length, so
        // counting continued beyond the length.
        for (int second = 11; second <= 310 && ShadowDialog.getLatestDialog() == null; second++) pass(1000);
        assertEquals("学习时间：05:00/04:00", text(learn, R.id.tv_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否继续学习?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void aVideoCoursewareCountsWhilePlaying() {
        // Course 7's second ware is a video. Its count is started by pressing the player's start
        // button; after 10.5 seconds the label shows 10 seconds of 5 minutes and the server holds
        // 10 for ware 114.
        Intent video = study(7, 1);
        assertEquals(CourseLearnVideoActivity.class.getName(), video.getComponent().getClassName());

        CourseLearnVideoActivity learn = launch(CourseLearnVideoActivity.class, video);
        ((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) learn.findViewById(R.id.detail_player))
                .getStartButton().performClick();
        pass(10500);
        assertEquals("学习时间：00:10/05:00", text(learn, R.id.time_tv));
        waitFor("the progress report", () -> courseUser(1, 7).getAsJsonObject("wares").get("114").getAsInt() == 10);

        // As with the PDF, the question comes at 300 seconds, which here equals the 05:00 length.
        for (int second = 11; second <= 310 && ShadowDialog.getLatestDialog() == null; second++) pass(1000);
        assertEquals("学习时间：05:00/05:00", text(learn, R.id.time_tv));
        // Confirming the dialog answers the question and lets the video's count go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        pass(10500);
        // one second a second after the question, as before it
        assertEquals("学习时间：05:10/05:00", text(learn, R.id.time_tv));
    }

    /**
     * Text of the dialog that a refused progress report brings up; the tests find that dialog by
     * this text.
     */
    private static final String REFUSED = "不在培训时间内或课程未开启，学习将不进行计时！";

    @Test
    public void aRefusedPdfReportAsksOnceAndStopsTheCount() {
        // A "duration" extra of 3725 seconds sets the length the label shows: 3600 + 2 × 60 + 5
        // gives 01:02:05.
        Intent pdf = study(7, 0).putExtra("duration", 3725);
        CourseLearnPDFActivity learn = launch(CourseLearnPDFActivity.class, pdf);
        assertEquals("学习时间：00:00/01:02:05", text(learn, R.id.tv_time));
        waitRunning("the PDF to load", () -> learn.getCounter().getCountIsLive());
        // The token is overwritten only after the PDF has loaded, so the load succeeds and the
        // report at 10 seconds is refused.
        SpUtils.putString("token", "expired");
        pass(10500);
        Dialog refused = dialog(REFUSED);
        // Thirty more seconds bring no new dialog and leave the label at 00:10, which shows that
        // the refusal asked once and stopped the count.
        pass(30000);
        assertSame(refused, ShadowDialog.getLatestDialog());
        assertEquals("学习时间：00:10/01:02:05", text(learn, R.id.tv_time));
    }

    @Test
    public void aVideoOpenedByItsIdAloneStopsTheCountOnARefusedReport() {
        CourseDetailActivity detail = open(7);
        // Starts the video screen with only ware id 114, then launches it from the intent that the
        // detail screen recorded.
        CourseLearnVideoActivity.start(detail, 114);
        CourseLearnVideoActivity video = launch(CourseLearnVideoActivity.class, waitForStart(detail));
        ((StandardGSYVideoPlayer) video.findViewById(R.id.detail_player)).getStartButton().performClick();
        pass(10500);
        // no course id came with the start, so the report is refused
        Dialog refused = dialog(REFUSED);
        pass(30000);
        assertSame(refused, ShadowDialog.getLatestDialog());
        // With no length given, the total reads 00:00, and the count stops at 10 seconds.
        assertEquals("学习时间：00:10/00:00", text(video, R.id.time_tv));
    }

    @Test
    public void aReportRefusedAfterTheScreenIsGoneShowsNoDialog() {
        // Both study intents are taken first, so both detail screens are set up before the token
        // is overwritten.
        Intent pdf = study(7, 0), video = study(7, 1);
        // The latest dialog before the reports; it is compared at the end to show that no dialog
        // was added.
        Dialog before = ShadowDialog.getLatestDialog();
        SpUtils.putString("token", "expired");
        ActivityController<CourseLearnPDFActivity> pdfLearn = Robolectric.buildActivity(CourseLearnPDFActivity.class, pdf).setup();
        ActivityController<CourseLearnVideoActivity> videoLearn = Robolectric.buildActivity(CourseLearnVideoActivity.class, video).setup();
        // Each screen sends a report at once and is destroyed straight after, so the refused
        // answers arrive after their screens are gone.
        pdfLearn.get().updateProgress();
        videoLearn.get().updateProgress();
        pdfLearn.pause().stop().destroy();
        videoLearn.pause().stop().destroy();
        // The answers are awaited in real time rather than simulated time, giving them two seconds
        // to come back.
        long answered = System.currentTimeMillis() + 2000;
        waitFor("the refused reports' answers", () -> System.currentTimeMillis() > answered);
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
