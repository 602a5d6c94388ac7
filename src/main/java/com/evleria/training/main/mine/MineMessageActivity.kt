/*
 * Shows messages in two tabs: a SmartTabLayout strip sits above a ViewPager whose
 * FragmentPagerItemAdapter creates UnReadFragment for the first page and AllMsgFragment for the
 * second. Callers open it through start, which puts a User under the "user" extra. initView builds
 * all of this, and initData does nothing.
 */
package com.evleria.training.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseActivity
import com.evleria.training.controller.MessageViewModel
import com.evleria.training.main.mine.message.AllMsgFragment
import com.evleria.training.main.mine.message.UnReadFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class MineMessageActivity : BaseActivity() {

    override fun layoutView(): Int = R.layout.activity_mine_msg_rv

    lateinit var viewModel: MessageViewModel

    companion object {
        @JvmStatic
        fun start(context: Context, user: User) {
            val intent = Intent(context, MineMessageActivity::class.java).apply {
                putExtra("user", user)
            }
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // ViewModelProvider(this) scopes the MessageViewModel to this activity, so the same
        // instance survives configuration changes until the activity finishes.
        viewModel =
            ViewModelProvider(this).get(
                MessageViewModel::class.java
            )

        Log.e("smallc",viewModel.toString())

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }

        // Pages keep the order they are added in, so index 0 is the unread tab and index 1 the
        // all-messages tab; each fragment class is instantiated through the support fragment
        // manager.
        val adapter = FragmentPagerItemAdapter(
            supportFragmentManager, FragmentPagerItems.with(this)
                .add("未读消息", UnReadFragment::class.java)
                .add("全部消息", AllMsgFragment::class.java)
                .create()
        )

        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // setViewPager reads the page titles from the pager's adapter, so the adapter has to be
        // assigned on the line above first.
        findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }


    override fun initData() {

    }

}
