/*
 * Shows the signed-in user's profile and opens sub-screens to edit single fields or pick a new
 * head photo. initData asks the presenter for the user detail, and the presenter hands the result
 * back through onSuccess, which fills the views. Each field editor is started with request code
 * 100, and an OK result from it triggers a fresh fetch. A picked photo comes back under code 88
 * and is compressed with Luban, then uploaded through the presenter. onEditSuccess also refetches,
 * so every change is redrawn from the data the presenter returns.
 */
package com.evleria.training.user.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.evleria.training.R
import com.evleria.training.bean.User
import com.evleria.training.common.BaseMvpActivity
import com.evleria.training.widget.SystemPhotoActivity
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class UserEditActivity : BaseMvpActivity<UserEditPresenterImpl>(), UserEditContract.IUserEditView, View.OnClickListener {

    /**
     * All these views are bound in initView; consumeUserSuccess writes them, so it must not run
     * before initView or the lateinit access throws.
     */
    private lateinit var mName: TextView
    private lateinit var mImgSex: ImageView
    /**
     * mIds and mId both show the ID card number.
     */
    private lateinit var mIds: TextView
    private lateinit var mId: TextView
    private lateinit var mPartContent: TextView
    private lateinit var mStation: TextView
    private lateinit var mRole: TextView
    private lateinit var mBornDate: TextView
    private lateinit var mGraduation: TextView
    private lateinit var mEducationBackground: TextView
    private lateinit var mBianZhi: TextView
    private lateinit var mLeiBie: TextView
    private lateinit var mWorkGrade: TextView
    private lateinit var mSafeGrade: TextView
    private lateinit var mWorkDate: TextView
    private lateinit var mRoadDate: TextView

    override fun layoutView(): Int {
        return R.layout.activity_user_edit
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { onClick(it) }
        mName = findViewById(R.id.tv_name)
        mImgSex = findViewById(R.id.img_user_sex)
        mIds = findViewById(R.id.tv_user_id)
        mId = findViewById(R.id.tv_id_content)
        mPartContent = findViewById(R.id.tv_unit_part_content)
        mStation = findViewById(R.id.tv_station_content)
        mRole = findViewById(R.id.tv_role_content)
        mBornDate = findViewById(R.id.tv_born_content)
        mGraduation = findViewById(R.id.tv_graduation_content)
        mEducationBackground = findViewById(R.id.tv_education_content)
        mBianZhi = findViewById(R.id.tv_bianzhi_content)
        mLeiBie = findViewById(R.id.tv_leibie_content)
        mWorkGrade = findViewById(R.id.tv_grade_content)
        mSafeGrade = findViewById(R.id.tv_safegrade_content)
        mWorkDate = findViewById(R.id.tv_date_content)
        mRoadDate = findViewById(R.id.tv_date_road_content)
    }

    override fun initData() {
        presenter.getUserDetail()
    }

    override fun newPresenter(): UserEditPresenterImpl {
        return UserEditPresenterImpl(this)
    }

    /**
     * Each editor receives the value currently shown, trimmed, as an extra. Any id not listed
     * here, including the ib_back button wired in initView, falls to the else branch and closes
     * the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_sex -> {
                val sex = Intent(this, EditUserSexActivity::class.java)
                // The tag holds the sex code stored by consumeUserSuccess; before the first load
                // it is null and the extra is left out.
                if (findViewById<TextView>(R.id.tv_sex).tag != null) {
                    sex.putExtra("sex", findViewById<TextView>(R.id.tv_sex).tag as Int)
                }
                startActivityForResult(sex, 100)
            }
            R.id.fl_name -> {
                val username = Intent(this, EditUserNameActivity::class.java)
                username.putExtra("name", findViewById<TextView>(R.id.tv_name).text.toString().trim())
                startActivityForResult(username, 100)
            }
            // Uses request code 88 so onActivityResult can tell a photo result from a field edit.
            R.id.fl_head -> {
                val intent = Intent(this, SystemPhotoActivity::class.java)
                intent.putExtra("type", 1)
                startActivityForResult(intent, 88)
            }
            R.id.fl_phone -> {
                val phone = Intent(this, EditUserPhoneActivity::class.java)
                phone.putExtra("phone", findViewById<TextView>(R.id.tv_phone).text.toString().trim())
                startActivityForResult(phone, 100)
            }
            R.id.fl_email -> {
                val email = Intent(this, EditUserEmailActivity::class.java)
                email.putExtra("email", findViewById<TextView>(R.id.tv_email).text.toString().trim())
                startActivityForResult(email, 100)
            }
            R.id.ll_address -> {
                val address = Intent(this, EditUserAdderActivity::class.java)
                address.putExtra("address", findViewById<TextView>(R.id.tv_address).text.toString().trim())
                startActivityForResult(address, 100)
            }
            else -> {
                finish()
            }
        }
    }

    override fun onSuccess(mUser: User?) {
        consumeUserSuccess(mUser)
    }

    /**
     * Refetching redraws every field from the returned user rather than patching the one that
     * changed.
     */
    override fun onEditSuccess() {
        presenter.getUserDetail()
    }

    /**
     * A null user is ignored, leaving whatever the views already show. Sex 1 gets the man icon and
     * any other value gets the woman icon.
     */
    private fun consumeUserSuccess(mUser: User?) {
        if (mUser == null) return
        mUser.let {
            // The image URL is the fixed host prefix followed by faceimage; the placeholder shows
            // while loading and on failure, and CircleCrop makes the picture round.
            Glide.with(this).load("http://training.example:9092" + mUser.faceimage)
                    .placeholder(R.drawable.image_placeholder_shape)
                    .error(R.drawable.image_placeholder_shape)
                    .transform(CircleCrop())
                    .into(findViewById<ImageView>(R.id.iv_head))
            findViewById<TextView>(R.id.tv_name).text = mUser.realname
            if (mUser.sex == 1) mImgSex.setImageResource(R.drawable.man) else mImgSex.setImageResource(R.drawable.woman)
            findViewById<TextView>(R.id.tv_sex).tag = mUser.sex
            findViewById<TextView>(R.id.tv_phone).text = mUser.mobile
            findViewById<TextView>(R.id.tv_email).text = mUser.email
            findViewById<TextView>(R.id.tv_address).text = mUser.address
        }
        // Shown as station-workshop-team, e.g. "S1-W2-T3"; with no organization the old text
        // stays.
        mUser.organization?.let {
            mPartContent.text = it.stationName + "-" + it.workshopName + "-" + it.teamName
        }
        // Optional fields only overwrite when present, so a refetch missing a value keeps the
        // previous text.
        if (!TextUtils.isEmpty(mUser.idcard)) {
            mIds.text = mUser.idcard
            mId.text = mUser.idcard
        }
        if (!TextUtils.isEmpty(mUser.jobName)) {
            mStation.text = mUser.jobName
        }
        mUser.role?.let {
            mRole.text = it.title
        }
        // Degree and university are assigned unconditionally, so a null here clears them.
        mEducationBackground.text = mUser.userDegree
        mGraduation.text = mUser.university
        // The role title fills both the role and mBianZhi rows; the description fills mLeiBie.
        mUser.role?.let {
            mBianZhi.text = it.title
            mLeiBie.text = it.description
        }
        // Only null is skipped here, so an empty string still clears the date.
        if (mUser.workDate != null) {
            mWorkDate.text = mUser.workDate
        }
        if (mUser.ruluDate != null) {
            mRoadDate.text = mUser.ruluDate
        }
        if (!TextUtils.isEmpty(mUser.birthday)) {
            mBornDate.text = mUser.birthday
        }
        // Skill level codes "1".."7" map to grade titles; unknown codes leave the text unchanged
        if (!TextUtils.isEmpty(mUser.skillLevel)) {
            when (mUser.skillLevel) {
                "1" -> mWorkGrade.text = "高级技师"
                "2" -> mWorkGrade.text = "技师"
                "3" -> mWorkGrade.text = "高级工"
                "4" -> mWorkGrade.text = "中级工"
                "5" -> mWorkGrade.text = "初级工"
                "6" -> mWorkGrade.text = "助工"
                "7" -> mWorkGrade.text = "尚未取得"
            }
        }

    }

    // Request code 88: head photo picked; 100: a profile field was edited
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results with no data, change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 88) {
                // The original picture path is kept as the fallback for the upload if compression
                // fails.
                val path = data.getStringExtra("path")
                // Compression runs asynchronously and reports through the listener; nothing starts
                // until launch() is called.
                Luban.with(this).load(path).ignoreBy(1024).setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    // If the compressed file exists it is uploaded, otherwise the original path is
                    // used. A null file uploads nothing.
                    override fun onSuccess(file: File?) {
                        if (file != null) {
                            Log.d("UserEditActivity", "onSuccess:${file.absolutePath}")
                            if (file.exists()) {
                                presenter.uploadImage(file.absolutePath)
                            } else {
                                presenter.uploadImage(path)
                            }
                        }
                    }

                    // On a compression error the uncompressed original is uploaded instead.
                    override fun onError(e: Throwable?) {
                        presenter.uploadImage(path)
                    }

                }).launch()
            } else if (requestCode == 100) {
                // A field editor returned OK, so the profile is reloaded to show the saved value.
                presenter.getUserDetail()
            }
        }
    }
}
