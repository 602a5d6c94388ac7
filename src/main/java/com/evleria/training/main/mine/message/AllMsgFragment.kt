/*
 * Shows a vertical RecyclerView with dividers, backed by an UnReadMsgAdapter. It also prints every
 * msgData value from a MessageViewModel that belongs to this fragment. The observer only prints:
 * this class gives the list no data, and initData is empty.
 */
package com.evleria.training.main.mine.message

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evleria.training.R
import com.evleria.training.common.BaseFragment
import com.evleria.training.controller.MessageViewModel
import com.evleria.training.main.mine.adapter.UnReadMsgAdapter
import kotlinx.android.synthetic.main.fragment_mine_msg_unread.*

class AllMsgFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_mine_msg_unread
    }

    companion object {
        @JvmStatic
        fun newInstance(): AllMsgFragment {
            return AllMsgFragment()
        }
    }

    private lateinit var viewModel: MessageViewModel

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // ViewModelProvider(this) scopes the instance to this fragment, so it is not shared with
        // sibling fragments or the activity.
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        // Using viewLifecycleOwner removes the observer when the view is destroyed, so a recreated
        // view does not add a second active observer.
        viewModel.msgData.observe(viewLifecycleOwner, Observer { update ->
            println("update = $update")
        })
        rv_list.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        val divider = ContextCompat.getDrawable(rv_list.context, R.drawable.rv_custom_divider)!!
        itemDecoration.setDrawable(divider)
        rv_list.addItemDecoration(itemDecoration)
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = UnReadMsgAdapter(rv_list)
    }

    override fun initData() {

    }
}
