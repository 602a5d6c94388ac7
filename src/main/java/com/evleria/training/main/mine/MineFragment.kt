/*
 * Drives the "mine" tab: a profile header, count badges and a set of entry points to other
 * screens. The presenter's `getUser` result arrives in `onGetUserSuccess`, which pushes it into
 * `MineViewModel`; the `userInfo` observer then fills the avatar, name, job, station and team.
 * Event counts come from the activity-scoped `MainViewModel`, so they are shared with the host
 * activity. `onClick` routes each tapped view to an activity, or first fetches the user's
 * certificates to show a QR dialog or a certificate web page. Several branches read
 * `viewModel.userInfo.value` and wait or degrade while it is still null. `onActivityResult`
 * handles the scanner result.
 */
package com.evleria.training.main.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evleria.training.MainViewModel
import com.evleria.training.R
import com.evleria.training.api.IApiService
import com.evleria.training.bean.ListResult
import com.evleria.training.bean.QualityUserInfoBean
import com.evleria.training.bean.User
import com.evleria.training.bean.UserCertificate
import com.evleria.training.bean.UserEventCount
import com.evleria.training.common.BaseMvpFragment
import com.evleria.training.controller.MineViewModel
import com.evleria.training.exam.record.ExamRecordActivity
import com.evleria.training.main.home.announce.WebViewActivity
import com.evleria.training.main.mine.dialog.QRcodeFragment
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers
import com.evleria.training.offline.OfflineTrainActivity
import com.evleria.training.setting.QRCodeResultActivity
import com.evleria.training.setting.SettingActivity
import com.evleria.training.user.edit.UserEditActivity
import com.google.gson.Gson
import com.yzq.zxinglibrary.android.CaptureActivity

class MineFragment : BaseMvpFragment<MinePresenterImpl>(), MineContract.IMineView,
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private lateinit var mViewModel: MineViewModel
    private lateinit var viewModel: MineViewModel
    /**
     * Sent with the scanner launch and matched again in `onActivityResult` to recognise its
     * result.
     */
    private val REQUEST_CODE_SCAN = 1001;
    override fun initData() {
        // Must be set before `presenter.getUser()`, because the success callback writes into
        // `viewModel`.
        viewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        presenter.getUser()
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {

        view.findViewById<View>(R.id.ib_qr_code).setOnClickListener(this)
        view.findViewById<View>(R.id.ib_setting).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_user_detail).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_user_message).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_user_qrcode).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_mine_train).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_mine_exam).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_credit_hours).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_mine_certificate).setOnClickListener(this)
        // Same owner as in `initData`, so both assignments give the same instance, and this
        // observer sees what `onGetUserSuccess` posts.
        viewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        viewModel.userInfo.observe(this, Observer<User> {
            // The avatar path is appended to a fixed file-server base. If the load fails, the
            // white default head is shown, cropped to a circle.
            Glide.with(this@MineFragment)
                .load("http://files.training.example:9092" + it.faceimage)
                .error(R.mipmap.ic_head_white)
                .apply(RequestOptions().circleCrop())
                .into(requireView().findViewById<ImageView>(R.id.iv_head))
            val tvName: TextView = requireView().findViewById(R.id.tv_name)
            tvName.text = it.realname
            // A null or empty job name hides the label with GONE, removing its space from the
            // layout.
            if (it.jobName.isNullOrEmpty()) {
                (requireView().findViewById<TextView>(R.id.tv_job_name)).visibility = View.GONE
            } else {
                (requireView().findViewById<TextView>(R.id.tv_job_name)).visibility = View.VISIBLE
                (requireView().findViewById<TextView>(R.id.tv_job_name)).text = it.jobName
            }
            // Without an organization, both station and team are hidden. Otherwise each label is
            // hidden or filled on its own.
            if (it.organization != null) {
                if (it.organization.stationName.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_station).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_station).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_station).text =
                        it.organization.stationName
                }

                if (it.organization.teamName.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_team).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_team).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_team).text =
                        it.organization.teamName
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_station).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_team).visibility = View.GONE
            }


        })
        // Scoped to the activity rather than this fragment, so it yields the same instance the
        // activity and its other fragments use.
        val mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        mainViewModel.eventCount.observe(viewLifecycleOwner, Observer<UserEventCount> {
            // A count of 0 hides the badge with INVISIBLE, keeping its layout space. A count of 3
            // shows the text "3" and makes the badge visible.
            if (it.myExamCount == 0) {
                requireView().findViewById<TextView>(R.id.tv_mine_exam_number)
                    .visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_mine_exam_number).text =
                    it.myExamCount.toString()
                requireView().findViewById<TextView>(R.id.tv_mine_exam_number)
                    .visibility = View.VISIBLE
            }

            if (it.myCertificateCount == 0) {
                requireView().findViewById<TextView>(R.id.tv_mine_certificate_number)
                    .visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_mine_certificate_number).text =
                    it.myCertificateCount.toString()
                requireView().findViewById<TextView>(R.id.tv_mine_certificate_number)
                    .visibility = View.VISIBLE
            }
        })
        // Registered separately from `onClick`. The presenter's answer comes back through
        // `getQualityUserInfo`.
        view.findViewById<View>(R.id.tv_mine_Quality)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.getQualityUserInfo()
                }
            })

    }

    override fun layoutView(): Int {
        return R.layout.fragment_mine;
    }

    override fun newPresenter(): MinePresenterImpl {
        return MinePresenterImpl(this)
    }

    /**
     * Presenter callback. Posting to the view model triggers the header observer.
     */
    override fun onGetUserSuccess(user: User) {
        viewModel.setUserInfo(user)
    }

    /**
     * Passes the whole bean to the web view as a JSON string under "data", with a bundled asset
     * page under "content".
     */
    override fun getQualityUserInfo(userInfoBean: QualityUserInfoBean) {
        val intent = Intent(requireActivity(), WebViewActivity::class.java)

        intent.putExtra("data", Gson().toJson(userInfoBean))
        intent.putExtra("title", "岗位胜任力")
        intent.putExtra("content", "file:///android_asset/gwsrl/index.html")

        startActivity(intent)
    }

    override fun onClick(v: View) {
        // Branches on the clicked view's id. Ids not listed fall into the empty `else`.
        when (v.id) {
            R.id.ib_qr_code -> {
                val intent = Intent(requireActivity(), CaptureActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_SCAN)
            }
            R.id.ib_setting -> {
                startActivity(Intent(requireActivity(), SettingActivity::class.java))
            }
            R.id.tv_user_detail -> {
                startActivity(Intent(requireActivity(), UserEditActivity::class.java))
            }
            R.id.tv_user_message -> {
                // Opens messages only once the user has loaded. A tap before that does nothing.
                if (viewModel.userInfo.value != null) {
                    MineMessageRvActivity.start(requireActivity(), viewModel.userInfo.value!!)
                }

            }
            R.id.tv_user_qrcode -> {
                // Fetches the certificate list through the retrofit-style API, composed with
                // `RxSchedulers.applyIoSchedulers()`.
                HttpUtils.getInstance().create(IApiService::class.java).getUserCertificates()
                    .compose(RxSchedulers.applyIoSchedulers())
                    .subscribe(object : BaseObserver<ListResult<UserCertificate>>() {
                        override fun handleResult(httpResult: HttpResult<ListResult<UserCertificate>>) {
                            // The dialog opens only when the request is OK, the result is non-null
                            // and the list has at least one entry. An empty list shows nothing.
                            // Only the first certificate is used.
                            if (httpResult.isOk) {
                                Log.e("smallc", httpResult.result.toString())
                                httpResult.result?.let {
                                    Log.e("smallc", "证书数量：${it.content.size}")
                                    if (it.content.size > 0) {
                                        val certificate: UserCertificate = it.content[0]

                                        // The page is addressed by the certificate's `userId` and
                                        // `id`, and the QR dialog encodes this same page.
                                        val certificatePage =
                                            "http://cert.training.example:9090/index.html?userId=${certificate.userId}&certificateId=${certificate.id}"

                                        // Before the user info has loaded, the dialog shows the
                                        // default head.
                                        val faceImage =
                                            viewModel.userInfo.value?.faceimage
                                        val qRcodeFragment =
                                            QRcodeFragment.newInstance(
                                                faceImage,
                                                certificatePage
                                            )
                                        // Shown on the activity's fragment manager under the tag
                                        // "qRcode".
                                        qRcodeFragment.show(
                                            requireActivity().supportFragmentManager,
                                            "qRcode"
                                        )

                                    }
                                }
                            }
                        }
                    })

            }

            R.id.tv_mine_train -> {
                // `status` 1 is passed to the offline-training screen.
                val intent = Intent(requireActivity(), OfflineTrainActivity::class.java).apply {
                    putExtra("status", 1)
                }

                startActivity(intent)
            }
            R.id.tv_mine_exam -> {
                startActivity(Intent(requireActivity(), ExamRecordActivity::class.java))
            }
            R.id.tv_credit_hours -> {
                val user = viewModel.userInfo.value
                // Does nothing until the user has been loaded. The id is narrowed to Int for the
                // extra.
                user?.let { MineScoreTimeActivity.start(requireActivity(), it.id.toInt()) }
            }
            R.id.tv_mine_certificate -> {
                // Same certificate request as the QR branch, but the first certificate's page
                // opens directly in `WebViewActivity` instead of a dialog.
                HttpUtils.getInstance().create(IApiService::class.java).getUserCertificates()
                    .compose(RxSchedulers.applyIoSchedulers())
                    .subscribe(object : BaseObserver<ListResult<UserCertificate>>() {
                        override fun handleResult(httpResult: HttpResult<ListResult<UserCertificate>>) {
                            if (httpResult.isOk) {
                                Log.e("smallc", httpResult.result.toString())
                                httpResult.result?.let {
                                    Log.e("smallc", "证书数量：${it.content.size}")
                                    if (it.content.size > 0) {
                                        val certificate: UserCertificate = it.content[0]

                                        val intent = Intent(
                                            this@MineFragment.requireActivity(),
                                            WebViewActivity::class.java
                                        ).apply {
                                            putExtra(
                                                "content",
                                                "http://cert.training.example:9090/index.html?userId=${certificate.userId}&certificateId=${certificate.id}"
                                            )
                                            putExtra("title", "我的证书")
                                        }
                                        startActivity(intent)


                                    }
                                }
                            }
                        }
                    })
            }
            else -> {

            }
        }
    }

    /**
     * Acts only on the scanner's request code with RESULT_OK. A cancelled scan or null data does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理二维码扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            data?.let {
                //获取扫描结果
                val scanResult: String = data.getStringExtra("codedContent")!!
                // `URLUtil.isValidUrl` decides the route: a URL opens in the web view, and
                // anything else, such as plain text "ABC123", is shown raw in
                // `QRCodeResultActivity`.
                if (URLUtil.isValidUrl(scanResult)) {
                    val intent =
                        Intent(requireActivity(), WebViewActivity::class.java).apply {
                            putExtra("content", scanResult)
                        }
                    startActivity(intent)

                } else {
                    Log.e("smallc", "扫描结果为：${scanResult}")
                    val intent =
                        Intent(requireContext(), QRCodeResultActivity::class.java).apply {
                            putExtra("content", scanResult)
                        }
                    startActivity(intent)
                }
            }
        }
    }
}
