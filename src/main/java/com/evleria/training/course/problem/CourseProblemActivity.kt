/*
 * Shows the questions posted for one course and lets the user post a new one. initData reads the
 * course id from the launching intent, shows the loading state and fetches the list.
 * Pull-to-refresh and a successful submit both fetch the list again through getCourseProblems,
 * which switches the LoadViewHelper between empty, content and error states and stops the refresh
 * animation. courseId is shared by every request, so refreshes and submits use whatever value
 * initData stored. Load-more does nothing, and every response marks the list as having no more
 * data.
 */
package com.evleria.training.course.problem

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.CourseProblem
import com.evleria.training.bean.EmptyResult
import com.evleria.training.common.BaseActivity
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import com.evleria.training.widget.LoadViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

class CourseProblemActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Created in initView and filled by getCourseProblems whenever a successful response carries a
     * non-empty list.
     */
    private lateinit var adapter: CourseProblemAdapter
    private var loadViewHelper: LoadViewHelper? = null
    /**
     * Course whose questions are listed and posted to; it stays 0 when the intent has no "id"
     * extra.
     */
    private var courseId = 0

    override fun layoutView(): Int {
        return R.layout.activity_course_problem
    }

    /**
     * Left empty because the whole list comes in one request; every response calls
     * finishLoadMoreWithNoMoreData, so the footer reports that nothing more can be loaded.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { onClick(it) }

        adapter = CourseProblemAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)

        // Wraps the same refresh layout, so the loading, empty, error and content states take the
        // place of the list area.
        loadViewHelper = LoadViewHelper(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    override fun initData() {
        // The default 0 is used when the extra is missing, and that value is then sent to the
        // server unchanged.
        courseId = intent.getIntExtra("id", 0)
        loadViewHelper?.showLoading()
        getCourseProblems(courseId)
    }

    /**
     * Only tv_submit is handled specially; any other view routed here, which in initView is
     * ib_back, closes the screen.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_submit -> {
                // Trimmed so that a question made only of whitespace counts as empty and shows the
                // prompt toast instead of being sent.
                val content = findViewById<AppCompatEditText>(R.id.et_content).text.toString().trim()
                if (content.isEmpty()) {
                    showToast("请输入问题")
                } else {
                    submitCourseProblem(courseId, content)
                }
            }

            else -> {
                finish()
            }
        }
    }

    /**
     *  获取课程问题列表
     */
    fun getCourseProblems(courseId: Int) {
        HttpUtils.getInstance().create(IApiService::class.java).getCourseProblems(courseId)
            .compose(RxSchedulers.applyIoSchedulers()).subscribe(object : BaseObserver<List<CourseProblem>>() {
                override fun handleResult(httpResult: HttpResult<List<CourseProblem>>) {
                    if (httpResult.isOk) {
                        val data = httpResult.result
                        // A successful response with a null or empty list shows the empty state
                        // and leaves the adapter's earlier items untouched.
                        if (data == null || data.isEmpty()) {
                            loadViewHelper?.showEmpty()
                        } else {
                            loadViewHelper?.showContent()
                            adapter.setList(data)
                        }
                        // Both branches end the refresh and mark no more data, so the spinner
                        // stops whether the server accepted the request or not.
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    } else {
                        loadViewHelper?.showError()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }

    /**
     *  提交课程问题
     */
    private fun submitCourseProblem(courseId: Int, content: String) {
        // Form fields for the request; type is always "2" for questions posted from this screen.
        val param = HashMap<String, String>()
        param["courseId"] = courseId.toString()
        param["type"] = "2"
        param["content"] = content

        HttpUtils.getInstance().create(IApiService::class.java).submitCourseProblem(param)
            .compose(RxSchedulers.applyIoSchedulers()).subscribe(object : BaseObserver<EmptyResult>() {
                override fun handleResult(httpResult: HttpResult<EmptyResult>) {
                    if (httpResult.isOk) {
                        // On success the keyboard is hidden and the field is cleared before the
                        // list is fetched again, so the new question appears without a manual
                        // refresh.
                        hideKeyboard()
                        findViewById<AppCompatEditText>(R.id.et_content).setText("")
                        getCourseProblems(courseId)
                    } else {
                        // On failure the typed text stays in the field, so the user can send it
                        // again.
                        showToast(httpResult.msg)
                    }
                }
            })
    }

    /**
     * Fetches the whole list again for the courseId stored in initData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCourseProblems(courseId)
    }

    fun hideKeyboard() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard of the question field; one already hidden stays hidden.
        inputManager.hideSoftInputFromWindow(findViewById<View>(R.id.et_content).windowToken, 0)
    }
}
