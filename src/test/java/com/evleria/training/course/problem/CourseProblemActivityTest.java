/*
 * Checks the questions and answers for course 1 against the stub server: the question list, each
 * question's nested answer list, and sending a new question. The test submits once with an empty
 * field and then with text, and reads the server data to confirm the question was stored.
 */
package com.evleria.training.course.problem;

import static com.evleria.training.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course questions and answers: the questions with their answers, asking one (an empty one is refused). */
@RunWith(RobolectricTestRunner.class)
public class CourseProblemActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void listsQuestionsWithAnswersAndSendsANewOne() {
        // Course 1 starts with two questions.
        CourseProblemActivity problems = launch(CourseProblemActivity.class, new Intent().putExtra("id", 1));
        View list = problems.findViewById(R.id.recycler_view);
        waitFor("the questions", () -> count(list) == 2);
        // The second row has two answers in its own nested list, while the first row's nested list
        // is hidden.
        View asked = row(list, 1);
        assertEquals("夜间的停车手信号是什么？", text(asked, R.id.tv_content));
        assertEquals("李四", text(asked, R.id.tv_name));
        View answers = asked.findViewById(R.id.recycler_view);
        assertEquals(2, count(answers));
        assertEquals("夜间为红色灯光。", text(row(answers, 0), R.id.tv_answer));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.recycler_view).getVisibility());

        // Submitting with an empty field shows a toast and sends nothing.
        click(problems, R.id.tv_submit);
        assertEquals("请输入问题", latestToast());

        ((TextView) problems.findViewById(R.id.et_content)).setText("调车速度怎样控制？");
        // A sent question becomes the first of three rows, the input field is cleared, and the
        // text appears in the server's course data.
        click(problems, R.id.tv_submit);
        waitFor("the new question", () -> count(list) == 3);
        assertEquals("调车速度怎样控制？", text(row(list, 0), R.id.tv_content));
        assertEquals("", text(problems, R.id.et_content));
        assertTrue(TrainingServer.data("courses").contains("调车速度怎样控制？"));
    }
}
