/*
 * Hosts a search box above the fl_search container and swaps that container between a
 * search-history fragment and a result fragment. SearchViewModel drives it: status decides whether
 * history is shown, and keyword refills the text box. A search from the keyboard's search key
 * hides the keyboard and asks the shared dispatcher for a result fragment. The keyword then goes
 * back to the view model through updateHR. The dispatcher lives in the companion object, so start
 * must set it before launching for the chosen search type to apply.
 */
package com.evleria.training.practice.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.DispatchSearchResult
import com.evleria.training.controller.SearchType
import com.evleria.training.controller.SearchViewModel
import com.evleria.training.main.library.SearchHistoryFragment
import com.evleria.training.practice.list.PracticeListFragment
import kotlinx.android.synthetic.main.activity_practice_search.*

class PracticeSearchActivity:BaseActivity() {

    companion object{
        /**
         * Set through start and read by searchRequest. Until start sets it (a screen the system
         * restores in a new process), it lists the practices matching the keyword, as the
         * practice screen's own dispatcher does.
         */
        var dsr:DispatchSearchResult = object : DispatchSearchResult {
            override fun showtime(keyword: String): Fragment = PracticeListFragment.newInstance(hashMapOf("keyword" to keyword))
        }
        /**
         * The dispatcher is stored statically rather than in the intent, so every instance uses
         * whichever one the most recent start call passed.
         */
        fun start(context: Context,type: SearchType,dispatchSearchResult: DispatchSearchResult){
            dsr = dispatchSearchResult
            val intent = Intent(context,PracticeSearchActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    lateinit var viewModel: SearchViewModel
    lateinit var type:SearchType

    override fun layoutView(): Int = R.layout.activity_practice_search

    override fun initView(bundle: Bundle?) {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        Log.e("searchlog",viewModel.toString())
        // The cast throws if the activity is opened without a SearchType extra under "type".
        type = intent.getSerializableExtra("type") as SearchType
        viewModel.init(type)
        // One history fragment instance is created per initView and reused by every replace and
        // remove below.
        val shf = SearchHistoryFragment.newInstance()
        viewModel.status.observe(this, Observer {
            if(it){
                // History and results share the tag "record", so searchRequest finds whichever of
                // them currently occupies the container.
                supportFragmentManager.beginTransaction().replace(R.id.fl_search,shf,"record").commit()
            }else{
                supportFragmentManager.beginTransaction().remove(shf).commit()
            }
        })

        viewModel.keyword.observe(this,Observer{
            et_search.setText(it)
            // Puts the cursor after the last character; an empty keyword gives position 0.
            et_search.setSelection(it.length)
        })

        et_search.setOnClickListener{
            supportFragmentManager.beginTransaction().replace(R.id.fl_search,shf,"record").commit()
        }

        cancel_tv.setOnClickListener {
            finish()
        }

        et_search.requestFocus()
//  点击清除按钮
        clear_key_iv.setOnClickListener {
            et_search.text.clear()
            et_search.setText(null)
            // After clearing, the view model is told to show history, which reaches the status
            // observer above.
            viewModel.showHistoryReocrd(true)
        }


    }

    override fun initData() {
        keyboardDeal()
    }

    // 调出搜索页面
    fun keyboardDeal(){
        et_search.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 3: 键盘上的搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    val inputSearch = et_search.text.toString()
                    // An empty query shows a toast and returns false, leaving the keyboard open.
                    if(inputSearch.length>0){
                        hideKeyboard(et_search)
                        searchRequest(inputSearch)
                        Log.e("searchlog","搜索："+inputSearch)
                        viewModel.updateHR(inputSearch)
                        return true
                    }else{
                        showToast("不能为空")
                        return false
                    }
                }
                return false
            }

        })
    }
    // 触发搜索
    fun searchRequest(keyword:String){
        val fragment = dsr.showtime(keyword)
        val record = supportFragmentManager.findFragmentByTag("record")
        if(record!=null){
            supportFragmentManager.beginTransaction().remove(record)
        }
        // Replacing clears whatever fragment is in fl_search, so a new search replaces the
        // previous result or the history.
        supportFragmentManager.beginTransaction().replace(R.id.fl_search,fragment,"record").commit()
    }

    // 隐藏键盘
    fun hideKeyboard(view: View) {
        val im: InputMethodManager = view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard no matter how it was opened.
        im.hideSoftInputFromWindow(view.windowToken, 0)
    }



}
