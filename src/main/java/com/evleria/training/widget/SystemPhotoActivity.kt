/*
 * Gets one picture for the calling screen and returns its file path in the "path" extra. After the
 * camera and storage permissions are granted, it starts either the camera (type 0) or the gallery
 * picker, and can send the image to the system crop action before returning. The request codes
 * 101, 102 and 103 send each result to its branch of onActivityResult. The fields carry the file
 * and URI from launching an intent to handling its result. If any request ends without RESULT_OK,
 * the activity closes without setting a result.
 */
package com.evleria.training.widget

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.evleria.training.R
import com.evleria.training.common.BaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.IOException

class SystemPhotoActivity : BaseActivity() {

    /**
     * Read from the "type" extra: 0, also the default when the extra is absent, opens the camera,
     * and any other value opens the gallery.
     */
    private var mType = 0
    /**
     * When true, the captured or picked image goes through cropPhoto before a path is returned.
     */
    private var mShowCrop = false
    private var mSaveFile: File? = null
    private var mCropFile: File? = null
    private var mCropUri: Uri? = null

    override fun layoutView(): Int = R.layout.activity_system_photo

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {

        mType = intent.getIntExtra("type", mType)
        mShowCrop = intent.getBooleanExtra("show_crop", false)

        val rxPermission = RxPermissions(this)

        // requestEach emits one result per permission, and all() turns them into a single boolean
        // that is true only if both are granted, so exactly one branch runs after the user has
        // answered every prompt.
        rxPermission
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .all { it.granted }
                .subscribe { granted ->
                    when {
                        !granted -> showToast("没有权限")

                        mType == 0 -> {
                            takePhoto()
                        }

                        else -> {
                            choosePhoto()
                        }
                    }
                }

        disposable = RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe { }
    }

    /**
     * 打开系统相机，拍照
     */
    fun takePhoto() {
        // Every capture uses the same fixed path, and any earlier copy is deleted before the
        // camera is asked to write there.
        val photo = File(Environment.getExternalStorageDirectory(), "user_header.jpg")
        mSaveFile = photo

        if (photo.exists()) photo.delete()

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(this, "com.evleria.training.fileProvider", photo)
        } else {
            uri = Uri.fromFile(mSaveFile!!)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, 101)
    }

    /**
     * 打开系统相册，选择相片
     */
    fun choosePhoto() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        startActivityForResult(intent, 102)
    }

    private fun cropPhoto(photoUri: Uri) {
        // The output file is recreated empty on every crop, and a failure to create it is only
        // logged.
        val photoCrop = File(Environment.getExternalStorageDirectory(), "crop_header.jpg")
        mCropFile = photoCrop

        if (photoCrop.exists()) {
            photoCrop.delete()
        }
        try {
            photoCrop.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val intent = Intent("com.android.camera.action.CROP")
        var outputUri = Uri.fromFile(mCropFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) //给目标赋予临时权限
            // The output goes through the file provider too; the grants reach it through the clip
            // data, as they reach no URI in the extras.
            outputUri = FileProvider.getUriForFile(this, "com.evleria.training.fileProvider", photoCrop)
            intent.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri)
        }
        intent.setDataAndType(photoUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // Devices reporting HUAWEI get the ratio 9998:9999 instead of 1:1, which is still square
        // to within about one part in ten thousand; outputX and outputY ask for 300 by 300 pixels.
        if (Build.MANUFACTURER == "HUAWEI") {
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        } else {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("noFaceDetection", true) //是否进行人脸识别
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap,
        // so branch 103 reads mCropFile.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, 103)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result stays at its default of RESULT_CANCELED, so the caller sees a cancel.
        if (resultCode != RESULT_OK) {
            finish()
            return
        }

        when (requestCode) {
            101//拍照
            -> {
                if (mSaveFile != null) {
                    Log.d("zsh", "onActivityResult:mSaveFile: $mSaveFile")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mCropUri = FileProvider.getUriForFile(this, "com.evleria.training.fileProvider", mSaveFile!!)
                    } else {
                        mCropUri = Uri.fromFile(mSaveFile)
                    }
                    Log.d("zsh", "onActivityResult:mCropUri: $mCropUri")

                    if (mShowCrop) {
                        cropPhoto(mCropUri!!)
                    } else {
                        setResult(mSaveFile!!.absolutePath)
                    }
                }
            }

            102//相册
            -> {
                // The gallery returns the chosen image as a content URI in data.
                mCropUri = data?.data
                if (mCropUri == null) return
                if (mShowCrop) {
                    cropPhoto(mCropUri!!)
                } else {
                    // 从媒体库查询所选图片的文件路径
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    // Resolves the picked content URI to a file path through the DATA column; a
                    // null or empty cursor, or one without that column, closes the activity with no
                    // result.
                    val c = contentResolver.query(mCropUri!!, filePathColumn, null, null, null)
                    if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                        c.moveToFirst()
                        val columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
                        val imagePath = c.getString(columnIndex)
                        setResult(imagePath)
                        c.close()
                    } else {
                        c?.close()
                        finish()
                    }
                }
            }

            103// 裁切
            -> {
                // A path is returned only if the crop file exists; otherwise this branch sets no
                // result and does not finish.
                val file = mCropFile
                if (file != null && file.exists()) {
                    setResult(file.absolutePath)
                }
            }
        }
    }

    /**
     * Reuses the intent that started this activity as the result, so the caller also gets back the
     * extras it sent, along with "path".
     */
    private fun setResult(path: String) {
        intent.putExtra("path", path)
        setResult(RESULT_OK, intent)
        finish()
    }
}
