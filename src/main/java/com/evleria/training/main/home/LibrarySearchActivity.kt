/*
 * Hosts a search screen whose content area fl_search shows either a search history fragment or a
 * result fragment. start stores the caller's DispatchSearchResult in a static field and passes the
 * SearchType as an extra. initView hands that type to SearchViewModel and observes its status and
 * keyword LiveData to swap the history fragment in or out and to fill the search box. Submitting a
 * non-empty keyword from the keyboard hides the keyboard, asks dsr for a result fragment, puts it
 * into fl_search and passes the keyword to updateHR. start must run before any search, since dsr
 * is assigned only there.
 */
package com.evleria.training.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.DispatchSearchResult
import com.evleria.training.controller.SearchType
import com.evleria.training.controller.SearchViewModel
import com.evleria.training.main.library.SearchHistoryFragment

class LibrarySearchActivity: BaseActivity() {
    override fun layoutView(): Int = R.layout.activity_library_search
    lateinit var type: SearchType
    lateinit var viewModel: SearchViewModel
    companion object {
        @JvmStatic
        lateinit var dsr: DispatchSearchResult

        @JvmStatic
        fun start(
            context: Context,
            type: SearchType,
            dispatchSearchResult: DispatchSearchResult
        ) {
            dsr = dispatchSearchResult
            val intent = Intent(context, LibrarySearchActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        Log.e("smallc", viewModel.toString())

        // The cast expects the extra written by start; without that extra the value is null and
        // the cast throws.
        type = intent.getSerializableExtra("type") as SearchType
        viewModel.init(type)
        // One instance is shared by the observer and the click listener, so remove only ever
        // targets this same history fragment.
        val fragment = SearchHistoryFragment.newInstance()
        viewModel.status.observe(this, Observer {
            // true puts the history fragment into fl_search under the tag record; false removes
            // it.
            if(it) {
                supportFragmentManager.beginTransaction().replace(R.id.fl_search, fragment, "record")
                    .commit()
            }else{
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        })
        viewModel.keyword.observe(this, Observer {
            findViewById<EditText>(R.id.et_search).setText(it)
            // Keeps the cursor after text set by the view model, for example a keyword of length 5
            // puts the cursor at index 5.
            findViewById<EditText>(R.id.et_search).setSelection(it.length)
        })

        findViewById<EditText>(R.id.et_search).setOnClickListener {
            supportFragmentManager.beginTransaction().replace(R.id.fl_search, fragment, "record")
                .commit()
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.et_search).requestFocus()
        findViewById<ImageView>(R.id.clear_key_iv).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
            findViewById<EditText>(R.id.et_search).setText(null)
            // After the field is emptied, the view model is asked to show the history again.
            viewModel.showHistoryReocrd(true)
        }
    }

    override fun initData() {
        keyboardDeal()
    }
    fun keyboardDeal(){
        findViewById<EditText>(R.id.et_search)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val keyword = findViewById<EditText>(R.id.et_search).text.toString()
                        if (keyword.isNotEmpty()) {//搜索
                            hideKeyboard(findViewById<EditText>(R.id.et_search)) //隐藏键盘
                            searchRequest(keyword)
                            Log.e("smallc", "搜索：$keyword")
                            viewModel.updateHR(keyword)

                        } else {
                            showToast("不能为空")
                            return@OnEditorActionListener false
                        }
                        return@OnEditorActionListener true
                    }
                }
                false
            })
    }

    fun searchRequest(keyword:String){
        // The result fragment comes from the callback given to start.
        var fragment = dsr.showtime(keyword)
        var previous = supportFragmentManager.findFragmentByTag("record")

        if (previous != null) {
            supportFragmentManager.beginTransaction().remove(previous)
        }
        // The result fragment reuses the tag record, so the next search or history swap replaces
        // it in place.
        supportFragmentManager.beginTransaction().replace(R.id.fl_search, fragment, "record")
            .commit()

    }


    fun hideKeyboard(v: View) {
        // INPUT_METHOD_SERVICE is the Context constant, reached here through the activity.
        val imm = v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

}
