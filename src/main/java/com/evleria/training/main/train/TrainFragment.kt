/*
 * Draws the training tab: seven shortcut TextViews that each open an activity, plus three count
 * badges. initView sends every shortcut's click to onClick, which picks the activity by the view's
 * id. initData takes MainViewModel from the host activity, so the same instance is shared with
 * anything else on that activity that asks for it. It then observes eventCount, refreshing the
 * course, practice and exam badges on each new UserEventCount. The badges depend on initView
 * having built the view first, since every lookup goes through requireView.
 */
package com.evleria.training.main.train

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evleria.training.MainViewModel
import com.evleria.training.R
import com.evleria.training.bean.UserEventCount
import com.evleria.training.common.BaseFragment
import com.evleria.training.course.MineCourseActivity
import com.evleria.training.course.list.OnlineCourseListActivity
import com.evleria.training.exam.result.ExamResultRecordActivity
import com.evleria.training.offline.OfflineTrainActivity
import com.evleria.training.practice.ExamPracticeActivity
import com.evleria.training.practice.WorkPracticeActivity
import com.evleria.training.practice.wrong.WrongQuestionActivity

/**
 * 训练
 */
class TrainFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_train
    }

    companion object {
        @JvmStatic
        fun newInstance(): TrainFragment {
            return TrainFragment()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Each listener is a reference to onClick, so a new shortcut needs both an entry here and
        // a branch in onClick.
        requireView().findViewById<TextView>(R.id.tv_online_course).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_mine_course).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_before_work).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_exam_practice).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_wrong_retry).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_exam_record).setOnClickListener(this::onClick)
        requireView().findViewById<TextView>(R.id.tv_training).setOnClickListener(this::onClick)
    }

    override fun initData() {
        //监听事件数量
        val mainViewModel =
            ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // The fragment itself is the lifecycle owner, so updates arrive only while it is at least
        // started, and the last value is delivered again when it becomes active.
        mainViewModel.eventCount.observe(this, object : Observer<UserEventCount> {
            override fun onChanged(userEventCount: UserEventCount) {
                //课程
                if (userEventCount.myCourseCount > 0) {
                    // Joining with "" turns the Int into text, so a count of 3 shows as "3".
                    requireView().findViewById<TextView>(R.id.tv_course_number).text =
                        "" + userEventCount.myCourseCount
                    requireView().findViewById<TextView>(R.id.tv_course_number).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_course_number).visibility =
                        View.INVISIBLE
                }
                //练习
                if (userEventCount.myExerciseCount > 0) {
                    requireView().findViewById<TextView>(R.id.tv_practice_number).text =
                        "" + userEventCount.myExerciseCount
                    requireView().findViewById<TextView>(R.id.tv_practice_number).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_practice_number).visibility =
                        View.INVISIBLE
                }
                //考试
                if (userEventCount.myExamCount > 0) {
                    requireView().findViewById<TextView>(R.id.tv_exam_number).text =
                        "" + userEventCount.myExamCount
                    requireView().findViewById<TextView>(R.id.tv_exam_number).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_exam_number).visibility =
                        View.INVISIBLE
                }
            }
        })
    }

    fun onClick(v: View) {
        // An id with no branch here does nothing. Each branch opens its activity through the
        // fragment's context, with no extras.
        when (v.id) {
            R.id.tv_online_course -> {
                startActivity(Intent(context, OnlineCourseListActivity::class.java))
            }
            R.id.tv_mine_course -> {
                startActivity(Intent(context, MineCourseActivity::class.java))
            }
            R.id.tv_before_work -> {
                startActivity(Intent(context, WorkPracticeActivity::class.java))
            }
            R.id.tv_exam_practice -> {
                startActivity(Intent(context, ExamPracticeActivity::class.java))
            }
            R.id.tv_wrong_retry -> {
                startActivity(Intent(context, WrongQuestionActivity::class.java))
            }
            R.id.tv_exam_record -> {
                startActivity(Intent(context, ExamResultRecordActivity::class.java))
            }
            R.id.tv_training -> {
                startActivity(Intent(context, OfflineTrainActivity::class.java))
            }
        }
    }
}
