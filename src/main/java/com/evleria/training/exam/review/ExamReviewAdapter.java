/*
 * Renders exam questions for review, one question per row. Types 1 to 3 show a nested option list
 * with the user's picks marked. Types 4 to 6 show a text answer and an HTML title. Both layouts
 * show the type name, the 1-based position over the item count, the correct answer and the
 * analysis.
 */
package com.evleria.training.exam.review;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.exam.answer.AnswerImageGetter;
import com.evleria.training.exam.answer.MultiChoiceAdapter;

import java.util.Arrays;
import java.util.List;

public class ExamReviewAdapter extends BaseMultiItemQuickAdapter<ExamQuestion, BaseViewHolder> {

    /**
     * Rows are chosen by the item's type: 1 to 3 share the option layout and 4 to 6 share the
     * answer layout. Any other type has no layout registered here.
     */
    public ExamReviewAdapter() {
        super();
        addItemType(1, R.layout.adapter_exam_review_option_layout);
        addItemType(2, R.layout.adapter_exam_review_option_layout);
        addItemType(3, R.layout.adapter_exam_review_option_layout);

        addItemType(4, R.layout.adapter_exam_review_answer_layout);
        addItemType(5, R.layout.adapter_exam_review_answer_layout);
        addItemType(6, R.layout.adapter_exam_review_answer_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamQuestion item) {
        // The adapter position is 0-based, so 1 is added below for display.
        int index = helper.getAdapterPosition();
        int count = getItemCount();
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
                helper.setText(R.id.tv_type, item.getQuestionTypeName());
                helper.setText(R.id.tv_index, (index + 1) + "");
                helper.setText(R.id.tv_count, count + "");
                helper.setText(R.id.tv_title, item.getTitle());
                // A fresh option adapter is made on each bind, so no selection state from a
                // recycled row carries over.
                MultiChoiceAdapter adapter = new MultiChoiceAdapter();
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                recyclerView.setAdapter(adapter);
                adapter.setList(item.getOptions());
                String userAnswer = item.getAnswer();
                if (!TextUtils.isEmpty(userAnswer)) {
                    // split("") cuts the answer into single characters. For example, "AC" becomes
                    // ["A", "C"], and each character is marked as a selected option key.
                    List<String> answer = Arrays.asList(userAnswer.split(""));
                    adapter.setSelectKeys(answer);
                }
                helper.setText(R.id.tv_answer, item.getQuestionAnswer());
                // A placeholder is shown when the analysis is null or empty.
                helper.setText(R.id.tv_analysis, TextUtils.isEmpty(item.getAnalysis()) ? "无" : item.getAnalysis());
                break;
            case 4:
            case 5:
            case 6:
                helper.setText(R.id.tv_type, item.getQuestionTypeName());
                helper.setText(R.id.tv_index, (index + 1) + "");
                helper.setText(R.id.tv_count, count + "");
                helper.setText(R.id.tv_user_answer, item.getAnswer());
                helper.setText(R.id.tv_answer, item.getQuestionAnswer());
                helper.setText(R.id.tv_analysis, TextUtils.isEmpty(item.getAnalysis()) ? "无" : item.getAnalysis());
                TextView tvTitle = helper.getView(R.id.tv_title);
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Image paths in the title carry a placeholder for the server address
                    if (title.contains("{{imgBaseUrl}}")) {
                        title = title.replace("{{imgBaseUrl}}", "http://training.example:9092");
                    }
                    Spanned spanned;
                    // The flags overload of Html.fromHtml exists from API 24 up. Older devices use
                    // the two-argument-plus-handler form with the same image getter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // AnswerImageGetter is given the title TextView so that img tags in the
                        // HTML are resolved for that view.
                        spanned = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY,new AnswerImageGetter(tvTitle),null);
                    } else {
                        spanned = Html.fromHtml(title, new AnswerImageGetter(tvTitle),null);
                    }

                    tvTitle.setText(spanned);
                } else {
                    // An empty or null title is set as it is, with no HTML parsing.
                    tvTitle.setText(title);
                }
                break;
        }
    }
}
