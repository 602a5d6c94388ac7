/*
 * Hosts the practice question list as a PracticeListFragment in R.id.container and offers a search
 * button. The back and option buttons share onClick, which either opens PracticeSearchActivity
 * with a factory for keyword-filtered list fragments or closes the screen. An OK result for
 * request code 100 rebuilds the list fragment.
 */
package com.evleria.training.practice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.DispatchSearchResult
import com.evleria.training.controller.SearchType
import com.evleria.training.practice.list.PracticeListFragment
import com.evleria.training.practice.search.PracticeSearchActivity
import kotlinx.android.synthetic.main.activity_exam_practice.*

class ExamPracticeActivity : BaseActivity() {
    // Nothing in this class adds entries, so the initial fragment receives an empty map.
    private val paramsMap: HashMap<String, String> = HashMap<String, String>()
    override fun layoutView(): Int {
        return R.layout.activity_exam_practice
    }

    override fun initView(savedInstanceState: Bundle?) {
        ib_back.setOnClickListener { onClick(it) }
        ib_option.setOnClickListener { onClick(it) }
    }

    fun onClick(view: View) {
        if (R.id.ib_option == view.id) {
            PracticeSearchActivity.start(this, SearchType.D, object : DispatchSearchResult {
                // Called with the search keyword to build the results fragment, e.g. "fire" gives
                // a list fragment with params {keyword=fire}.
                override fun showtime(keyword: String): Fragment {
                    val params = HashMap<String, String>()
                    params["keyword"] = keyword
                    return PracticeListFragment.newInstance(params)
                }
            })

        } else {
            finish()
        }
    }

    override fun initData() {
        // replace rather than add, so a rerun from onActivityResult swaps in a fresh fragment
        // under the same "Practice" tag.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.container,
                        PracticeListFragment.newInstance(this.paramsMap),
                        "Practice"
                )
                .commit()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            initData()
        }
    }

}
