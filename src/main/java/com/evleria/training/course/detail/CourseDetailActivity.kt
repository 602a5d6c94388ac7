/*
 * Shows one course's details and its courseware list, and sends the user on to exercises, notes,
 * exam answering, or a video or PDF study screen. The course id comes from the "id" extra in
 * initData. Each time the screen resumes it asks the presenter to reload the course, and the
 * result arrives in onCourseDetail. Tapping a courseware row asks the presenter to start it; the
 * presenter answers through onStartCourseWare, which finds the item in the adapter and opens the
 * matching study screen. The exam button sends paperId and courseId to the presenter, and
 * onGetExamUserId then opens the answer screen with the returned id.
 */
package com.evleria.training.course.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.evleria.training.R
import com.evleria.training.bean.Course
import com.evleria.training.bean.CourseWare
import com.evleria.training.bean.ExamIdResult
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.course.note.CourseNoteActivity
import com.evleria.training.course.problem.CourseProblemActivity
import com.evleria.training.exam.answer.ExamAnswerActivity

class CourseDetailActivity : BaseMvpActivity<CourseDetailPresenterImpl>(), CourseDetailContract.ICourseDetailView, OnItemChildClickListener {

    /**
     * Zero means no course was passed, and initData closes the screen in that case; every screen
     * opened from here gets this same id.
     */
    private var courseId: Int = 0

    private lateinit var adapter: CourseWareAdapter

    override fun layoutView(): Int {

        return R.layout.activity_course_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(this::onClick)

        // 习题
        findViewById<FrameLayout>(R.id.question_root).setOnClickListener(this::onClick)
        // 笔记
        findViewById<FrameLayout>(R.id.note_root).setOnClickListener(this::onClick)


        adapter = CourseWareAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter

        adapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        courseId = intent.getIntExtra("id", 0)

        if (courseId == 0) {
            showToast("课程不存在")

            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Because the reload runs on every resume, the status, progress and courseware list are
        // fetched again after the user returns from any screen opened here.
        presenter.getCourseDetail(courseId)
    }

    /**
     * The exercise and note panels pass the course id on as "id"; any other clicked view, such as
     * the back button, closes the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.question_root -> {
                val intent = Intent(this, CourseProblemActivity::class.java)
                intent.putExtra("id", courseId)
                startActivity(intent)
            }
            R.id.note_root -> {
                val intent = Intent(this, CourseNoteActivity::class.java)
                intent.putExtra("id", courseId)
                startActivity(intent)
            }
            else -> finish()
        }
    }

    override fun newPresenter(): CourseDetailPresenterImpl {
        return CourseDetailPresenterImpl(this)
    }

    /**
     * 开始学习
     * @param coursewareId 课件id
     */
    override fun onStartCourseWare(coursewareId: Int) {
        val courseWare = adapter.getCourseWare(coursewareId)

        // If no courseware has this id, nothing is opened.
        courseWare?.let { startStudy(it) }
    }

    override fun onCourseDetail(course: Course?) {
        course?.let {

            // A non-empty elective name is put in brackets before the title, so "Elective" and
            // "Safety" give "[Elective]Safety"; a null or empty name adds nothing.
            var tip = if (it.isElectiveName?.isNotEmpty() == true) "[${it.isElectiveName}]" else ""

            findViewById<TextView>(R.id.tv_course_title).text = tip+it.title

            findViewById<TextView>(R.id.tv_study_status).text = getString(R.string.study_status_tip) + it.courseStatusName

            findViewById<TextView>(R.id.tv_course_learn_time).text = getString(R.string.course_learn_time_tip) + it.learnedTime

            findViewById<TextView>(R.id.tv_study_duration).text = getString(R.string.study_duration_tip) + it.haveStudyDuration

            findViewById<TextView>(R.id.tv_course_duration).text = getString(R.string.course_duration_tip) + it.sumCourseWareDuration

            findViewById<TextView>(R.id.tv_expiry_date).text = getString(R.string.course_expiry_date_tip) + it.lastDay

            findViewById<TextView>(R.id.tv_progress).text = getString(R.string.course_study_progress_tip) + it.nowProcess + "%"

            // An empty description shows the placeholder text instead.
            findViewById<TextView>(R.id.tv_desc).text = getString(R.string.course_desc_tip) + if (it.description.isEmpty()) "暂无描述" else it.description

            // This replaces the adapter's rows, so later lookups in onStartCourseWare search only
            // the most recently loaded list.
            adapter.setList(it.coursewares)

            // The listener is set again on each reload and captures the latest course. The exam is
            // only requested when canExam equals 1 and examPaperId is above zero; otherwise a
            // toast explains why.
            findViewById<FrameLayout>(R.id.exam_root).setOnClickListener {_ ->

                if (it.canExam != 1){
                    showToast("课程未完成")

                    return@setOnClickListener
                }

                if (it.examPaperId > 0) {
                    var params = hashMapOf<String, String>()

                    params["paperId"] = it.examPaperId.toString()
                    // The presenter takes both ids as strings.
                    params["courseId"] = courseId.toString()

                    presenter.getExamUserId(params)
                } else {
                    showToast("当前课程没有考试")
                }
            }
        }
    }

    override fun onGetExamUserId(examIdResult: ExamIdResult) {
        val intent = Intent(this@CourseDetailActivity, ExamAnswerActivity::class.java)

        intent.putExtra("id", examIdResult.id)
        intent.putExtra("title", examIdResult.examPlanName)

        startActivity(intent)
    }

    /**
     * 点击学习
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped row is read from the activity's own adapter field, not from the listener
        // parameter. No screen opens here; study starts only after the presenter calls back
        // onStartCourseWare.
        val courseWare = this.adapter.getItem(position)

        presenter.startCourseWare(courseWare.id)
    }

    /**
     * 开始学习
     */
    private fun startStudy(courseWare: CourseWare) {
        // The study screen gets the courseware's saved studyDuration as "progress" along with its
        // total duration.
        var intent = Intent()
        intent.putExtra("id", courseWare.id)
        intent.putExtra("courseId", courseId)
        intent.putExtra("path", courseWare.filepath) // 文件路径
        intent.putExtra("createDate", courseWare.createDate)
        intent.putExtra("duration", courseWare.duration)
        intent.putExtra("progress", courseWare.studyDuration)
        intent.putExtra("title", courseWare.title) // 窗口标题

        // Only the exact spellings "MP4" and "mp4" open the video screen; any other type,
        // including "Mp4", opens the PDF screen.
        when (courseWare.fileType) {
            "MP4", "mp4" -> intent.setClass(this, CourseLearnVideoActivity::class.java)

            else -> {
                intent.setClass(this, CourseLearnPDFActivity::class.java)
            }
        }

        startActivity(intent)
    }

}
