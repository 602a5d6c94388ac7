/*
 * Loads a user's certificate record over HTTP and flattens it into one ordered list for the detail
 * screen. getCertificateDetail requests a ComposeResult through IApiService, composed with
 * RxSchedulers.applyIoSchedulers(), and records the status and message in errorInfo. On success it
 * hands the result to generateDetail. generateDetail builds the list from the certificate, user,
 * education, adaptive and qualification parts and publishes it through bookDetail, so observers
 * read errorInfo for the status and bookDetail for the content.
 */
package com.evleria.training.controller

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evleria.training.api.IApiService
import com.evleria.training.bean.AdaptiveItem
import com.evleria.training.bean.ComposeResult
import com.evleria.training.bean.EducationInfo
import com.evleria.training.bean.ErrorInfo
import com.evleria.training.controller.book.AdaptiveInfo
import com.evleria.training.controller.book.BasicInfo
import com.evleria.training.controller.book.BasicInfoContent
import com.evleria.training.controller.book.BasicInfoTitle
import com.evleria.training.controller.book.BookInfo
import com.evleria.training.net.BaseObserver
import com.evleria.training.net.HttpResult
import com.evleria.training.net.HttpUtils
import com.evleria.training.net.RxSchedulers

class BookDetailViewModel : ViewModel() {

    /**
     * Set for every handled response, successful or not, from the status and msg the server
     * returned.
     */
    private val _errorInfo = MutableLiveData<ErrorInfo>()

    // 公开给View的错误信息livedata
    val errorInfo: LiveData<ErrorInfo> = _errorInfo

    /**
     * Holds items of different types, so the screen has to tell them apart by type or position;
     * generateDetail sets the order.
     */
    private val _bookDetail = MutableLiveData<ArrayList<Any>>()
    val bookDetail: LiveData<ArrayList<Any>> = _bookDetail


    fun init() {

    }

    fun setData() {

    }

    //获取证书详情
    fun getCertificateDetail(certificateId: Int) {
        HttpUtils.getInstance()
            .create(IApiService::class.java)
            .getCertificateDetail(certificateId)
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribe(object : BaseObserver<ComposeResult>() {
                override fun handleResult(httpResponse: HttpResult<ComposeResult>) {
                    // The status is posted before the isOk check, so a failed request still
                    // reaches observers while bookDetail keeps its previous value.
                    _errorInfo.value = ErrorInfo(httpResponse.status, httpResponse.msg)
                    if (httpResponse.isOk) {
                        val result: ComposeResult = httpResponse.result
                        generateDetail(result)
                    }
                }
            })
    }

    //整合数据，生成显示结果
    fun generateDetail(result: ComposeResult) {
        // Missing certificate, education, adaptive and qualification sections become empty strings
        // or empty lists below.
        val user = result?.sysUser
        val sysUserCertificate = result?.sysUserCertificate
        var educationals = result?.educationals
        var adaptiveList = result?.adaptiveList
        var qualificationList = result?.qualificationList
        // The order of entries is: the certificate image path (a String), BookInfo, BasicInfo,
        // EducationInfo, AdaptiveInfo, and then each qualification entry as its own item.
        val bookDetail = ArrayList<Any>()

        bookDetail.add(sysUserCertificate?.certificateImg ?: "")
        bookDetail.add(
            BookInfo(
                sysUserCertificate?.title ?: "",
                user?.faceimage ?: "",
                sysUserCertificate?.organizationName ?: "",
                sysUserCertificate?.certificateSealPath ?: "",
                user?.jobName ?: "",
                sysUserCertificate?.code ?: "",
                sysUserCertificate?.createDate ?: ""
            )
        )

        // 性别：1 为男
        val sex = if (user != null && user.sex == 1) "男" else "女"
        // The sex value above maps only 1 to 男; 0, 2 or a missing user all give 女.
        val nameTitle = BasicInfoTitle("姓名", user?.realname ?: "", "性别", sex)
        val degree: String = user!!.userDegree
        // 用工类别：1 合同制，2 劳务派遣制
        val employment = if (user.employmentRelations == 1) "合同制" else if (user.employmentRelations == 2) "劳务派遣制" else ""
        // The employment value above is an empty string for any code other than 1 or 2, so a code
        // of 3 shows blank.
        val titles = arrayListOf(
            nameTitle,
            BasicInfoTitle("文化程度", degree, "用工类别", employment)
        )
        val org = user.organization
        // Nullable fields show as empty strings, a null org blanks the three organisation rows,
        // and isGongbanzhang maps 1 to 是 and anything else to 否.
        val contents = arrayListOf(
            BasicInfoContent("出生日期", user.birthday ?: ""),
            BasicInfoContent("参加工作时间", user.workDate ?: ""),
            BasicInfoContent("工作单位", org?.stationName ?: ""),
            BasicInfoContent("车间（部门）", org?.workshopName ?: ""),
            BasicInfoContent("班组", org?.teamName ?: ""),
            BasicInfoContent("职名", user.jobName ?: ""),
            BasicInfoContent("技能等级", user.skillLevelName ?: ""),
            BasicInfoContent("岗位聘任等级", user.technicalTitle ?: ""),
            BasicInfoContent("是否班组长", if (user.isGongbanzhang == 1) "是" else "否")
        )
        bookDetail.add(BasicInfo(titles, contents))

        // A null education list still adds an EducationInfo with no entries, so that item is
        // always present.
        if (educationals == null) {
            educationals = emptyList()
        }
        bookDetail.add(EducationInfo(educationals))

        val adaptiveInfo = ArrayList<AdaptiveItem>()
        adaptiveList?.forEach {
            var adaptive = AdaptiveItem()
            adaptive.startDate = it.startDate
            adaptive.endDate = it.endDate
            adaptive.title = it.project
            adaptive.time = "${it.hours}"
            adaptive.typeName = it.typeName
            adaptive.endType = it.endType

            var scoreLines = ""
            var implementLines = ""
            val seminarCertificateVOS = it.seminarCertificateVOS
            if (seminarCertificateVOS != null) {
                for (kechengXinxi in seminarCertificateVOS) {
                    scoreLines += "\n" + (kechengXinxi.subjectName ?: "")
                    scoreLines += "${kechengXinxi.score}"
                    implementLines += "\n" + (kechengXinxi.subjectName ?: "")
                    implementLines += kechengXinxi.implementName ?: ""
                }
            }
            Log.e("dbg", "scoreLines:" + scoreLines)
            Log.e("dbg", "implementLines:" + implementLines)
            val scoreStr = scoreLines.replaceFirst("\n", "", false)
            val implementStr = implementLines.replaceFirst("\n", "", false)
            Log.d("BOOK", "generateDetail scoreStr: $scoreStr")
            Log.d("BOOK", "generateDetail implementStr: $implementStr")
            adaptive.scoreDesc = scoreStr
            adaptive.organizationName = it.organizationName
            adaptive.implementName = implementStr
            adaptiveInfo.add(adaptive)
        }
        // AdaptiveInfo receives the raw adaptiveList entries, or an empty list when the server
        // sent none.
        if (adaptiveList == null) {
            adaptiveList = emptyList()
        }
        bookDetail.add(AdaptiveInfo(adaptiveList))

        // Qualifications are not wrapped: each entry is appended as a separate item after
        // AdaptiveInfo, and a null list adds nothing.
        qualificationList?.let {
            bookDetail.addAll(qualificationList)
        }
        // This is published with setValue, which LiveData only allows on the main thread, and it
        // replaces the whole list at once.
        _bookDetail.value = bookDetail
    }


}
