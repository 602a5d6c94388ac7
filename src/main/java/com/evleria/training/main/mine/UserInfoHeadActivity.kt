/*
 * An activity that only inflates activity_user_book; initView and initData leave everything else
 * empty.
 */
package com.evleria.training.main.mine

import android.os.Bundle

import com.evleria.training.R
import com.evleria.training.common.BaseActivity

class UserInfoHeadActivity : BaseActivity() {

    override fun layoutView(): Int {
        return R.layout.activity_user_book
    }

    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun initData() {
    }

}
