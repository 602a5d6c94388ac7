/*
 * Builds the same divided RecyclerView as AllMsgFragment, with an UnReadMsgAdapter and the
 * fragment_mine_msg_unread layout. It also prints every msgData value from its own fragment-scoped
 * MessageViewModel, and initData does nothing.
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

class UnReadFragment : BaseFragment() {
    override fun layoutView(): Int {
        return R.layout.fragment_mine_msg_unread
    }

    companion object {
        @JvmStatic
        fun newInstance(): UnReadFragment {
            return UnReadFragment()
        }
    }

    private lateinit var viewModel: MessageViewModel

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so this instance is separate from the one AllMsgFragment
        // obtains.
        viewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        // The observer is bound to the view lifecycle, so it stops and is removed when the view is
        // destroyed.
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
