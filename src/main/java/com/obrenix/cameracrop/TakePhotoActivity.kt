/*
 * Takes a photo with the camera app into the cache directory, sends it to a crop activity, and
 * returns the cropped file to the caller as a file URI. Both steps share their files with the
 * other apps as FileProvider content URIs.
 */
package com.obrenix.cameracrop

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

class TakePhotoActivity : Activity() {

    fun uriOf(name: String) = FileProvider.getUriForFile(this, "com.obrenix.cameracrop", File(cacheDir, name))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uriOf("photo")), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            val cropped = uriOf("cropped")
            val crop = Intent("com.android.camera.action.CROP").setDataAndType(uriOf("photo"), "image/*")
                    .putExtra(MediaStore.EXTRA_OUTPUT, cropped).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Grant flags also cover URIs in clipData, so this lets the crop app write the output,
            // not just read the input.
            crop.clipData = ClipData.newRawUri(null, cropped)
            return startActivityForResult(crop, 2)
        }
        // This is reached after the crop (code 2) or after any failed step; a cancelled step
        // finishes without setting a result.
        if (resultCode == RESULT_OK) setResult(RESULT_OK, Intent().setData(Uri.fromFile(File(cacheDir, "cropped"))))
        finish()
    }
}
