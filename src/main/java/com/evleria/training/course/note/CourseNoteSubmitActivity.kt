/*
 * Lets the user write a note for one course and send it to the server. The submit button trims the
 * text and refuses an empty entry with a toast. Otherwise it posts a form map. On success the
 * screen returns RESULT_OK and closes, which makes the calling list reload. On failure it stays
 * open and shows the server's message.
 */
package com.evleria.training.course.note

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatEditText
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.EmptyResult
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

/**
 * 课程笔记添加提交
 */
class CourseNoteSubmitActivity : BaseActivity() {

    /**
     * Defaults to 0 when no "id" extra is passed, and is then sent as 0.
     */
    private var courseId = 0

    override fun layoutView(): Int {
        return R.layout.activity_course_note_submit
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { onClick(it) }
    }

    override fun initData() {
        courseId = intent.getIntExtra("id", 0)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_submit -> {
                val textEt = findViewById<AppCompatEditText>(R.id.et_content)
                // Because of the trim, input of only spaces or line breaks counts as empty and is
                // never sent.
                val text = textEt.text.toString().trim()
                if (text.isEmpty()) {
                    showToast("请输入课程笔记")
                } else {
                    submitCourseNote(courseId, text)
                }
            }
            else -> finish()
        }
    }

    private fun submitCourseNote(courseId: Int, text: String) {
        // All values are strings, so the id is converted, e.g. 12 becomes "12".
        val request = HashMap<String, String>()
        request["courseId"] = courseId.toString()
        request["type"] = "1"
        request["content"] = text

        HttpUtils.getInstance()
            .create(IApiService::class.java)
            .submitCourseNote(request)
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<EmptyResult>() {
                override fun handleResult(httpResult: HttpResult<EmptyResult>) {
                    if (httpResult.isOk()) {
                        // RESULT_OK is what CourseNoteActivity checks, together with request code
                        // 100, before refreshing its list.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // The screen stays open, so the typed text remains for another try.
                        showToast(httpResult.msg)
                    }
                }
            })
    }
}
