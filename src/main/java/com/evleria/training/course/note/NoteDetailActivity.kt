/*
 * Displays one note's creation date and content, taken from the CourseNote Parcelable passed in
 * the "detail" extra.
 */
package com.evleria.training.course.note

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.evleria.training.R
import com.evleria.training.bean.CourseNote
import com.evleria.training.common.BaseActivity

/**
 * 笔记详情
 */
class NoteDetailActivity : BaseActivity() {

    override fun layoutView(): Int {
        return R.layout.activity_note_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val note = intent.getParcelableExtra<CourseNote>("detail")
        // When the extra is missing, both text views keep whatever the layout gives them.
        note?.let {
            findViewById<TextView>(R.id.tv_time).text = it.createDate
            findViewById<TextView>(R.id.tv_content).text = it.content
        }
    }
}
