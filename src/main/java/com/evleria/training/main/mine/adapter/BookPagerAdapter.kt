/*
 * Builds the pages of a ViewPager2 book view, one fragment per item in list, picking the fragment
 * class from each item's runtime type. setData replaces the items and refreshes the pager, and
 * createFragment maps the item at a position to its page fragment, passing the position in through
 * the fragment's arguments.
 */
package com.evleria.training.main.mine.adapter

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.evleria.training.bean.EducationInfo
import com.evleria.training.bean.Qualification
import com.evleria.training.controller.book.AdaptiveInfo
import com.evleria.training.controller.book.BasicInfo
import com.evleria.training.controller.book.BookInfo
import com.evleria.training.main.mine.book.FifthTrainRecordFragment
import com.evleria.training.main.mine.book.FirstCoverFragment
import com.evleria.training.main.mine.book.FourthEducationFragment
import com.evleria.training.main.mine.book.SecondHomePageFragment
import com.evleria.training.main.mine.book.SixthCertificateFragment
import com.evleria.training.main.mine.book.ThirdBasicInfoFragment

class BookPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    var list: ArrayList<Any> = arrayListOf()

    /**
     * Clears the current items before the null check, so passing null empties the list and then
     * throws NullPointerException.
     */
    fun setData(list: ArrayList<Any>?) {
        this.list.clear()
        Log.e("smallc", "bookdetails:[" + list!!.size + "]")
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {

        val bundle = Bundle()
        bundle.putInt("position", position)
        // The order of items in list sets the page order; for example, a String at index 0 gives
        // the cover page at position 0.
        val data = list[position]

        // Fallback page: an item whose type matches none of the checks below produces this empty
        // Fragment.
        var fragment = Fragment()

        if (data is String) {
            //封面
            fragment = FirstCoverFragment.newInstance()
        } else if (data is BookInfo) {
            //首页
            fragment = SecondHomePageFragment.newInstance()
        } else if (data is BasicInfo) {
            //基本信息
            fragment = ThirdBasicInfoFragment.newInstance()
        } else if (data is EducationInfo) {
            //学历信息
            fragment = FourthEducationFragment.newInstance()
        } else if (data is AdaptiveInfo) {
            //培训信息
            fragment = FifthTrainRecordFragment.newInstance()
        } else if (data is Qualification) {
            //资格证书
            fragment = SixthCertificateFragment.newInstance()
        }
        // Every page, matched or not, receives its index under the key position.
        fragment.arguments = bundle

        return fragment
    }

}
