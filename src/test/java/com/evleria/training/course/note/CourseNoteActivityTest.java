/*
 * Checks the course note screens with the stub server: the note list for course 1, one note's
 * detail, and writing a new note. The writing screen is started for a result. The test launches
 * it, submits, and then feeds RESULT_OK back to the list by hand, which makes the list show the
 * new note. A second test overwrites the token so that the list request is refused.
 */
package com.evleria.training.course.note;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.R;
import com.evleria.training.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course notes: the list, a note's detail, writing one (an empty one is refused). */
@RunWith(RobolectricTestRunner.class)
public class CourseNoteActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Reads the content text of the note row at that position.
     */
    private static String content(View list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void listsShowsAndWritesNotes() {
        CourseNoteActivity notes = launch(CourseNoteActivity.class, new Intent().putExtra("id", 1));
        View list = notes.findViewById(R.id.recycler_view);
        // Course 1 starts with two notes.
        waitFor("the notes", () -> count(list) == 2);
        assertEquals("停车信号：昼间展开的红色信号旗。", content(list, 0));

        row(list, 0).performClick();
        // The row tap's started intent opens the detail, which shows the same content and the
        // note's saved time.
        NoteDetailActivity detail = launch(NoteDetailActivity.class, shadowOf(notes).getNextStartedActivity());
        assertEquals("停车信号：昼间展开的红色信号旗。", text(detail, R.id.tv_content));
        assertEquals("2024-03-02 20:15:00", text(detail, R.id.tv_time));

        click(notes, R.id.ib_option);
        // The write screen is started for a result, and its intent is kept so the same request can
        // be answered later.
        Intent write = shadowOf(notes).getNextStartedActivityForResult().intent;
        CourseNoteSubmitActivity submit = launch(CourseNoteSubmitActivity.class, write);
        ((TextView) submit.findViewById(R.id.et_content)).setText("  ");
        click(submit, R.id.btn_submit);
        assertEquals("请输入课程笔记", latestToast());

        ((TextView) submit.findViewById(R.id.et_content)).setText("防溜铁鞋要放稳。");
        click(submit, R.id.btn_submit);
        // A kept note finishes the write screen with RESULT_OK, and its text now appears in the
        // server's course data.
        waitFor("the note to be kept", submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        assertTrue(TrainingServer.data("courses").contains("防溜铁鞋要放稳。"));

        // Only after RESULT_OK is delivered does the list reload to three notes, with the new note
        // at the top.
        shadowOf(notes).receiveResult(write, Activity.RESULT_OK, null);
        waitFor("the new note in the list", () -> count(list) == 3);
        assertEquals("防溜铁鞋要放稳。", content(list, 0));
    }

    @Test
    public void aRefusedListShowsTheErrorInPlaceOfLoading() {
        // With the token overwritten before launch, the first list request is refused, and the
        // loading area shows the failure text instead.
        SpUtils.putString("token", "expired");
        CourseNoteActivity notes = launch(CourseNoteActivity.class, new Intent().putExtra("id", 1));
        waitFor("the refused list", () -> shadowOf(notes.getApplication()).getNextStartedActivity() != null);
        assertEquals("加载失败", text(notes, R.id.load_text));
    }
}
