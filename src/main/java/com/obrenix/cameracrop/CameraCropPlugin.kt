/*
 * A Flutter plugin that answers "startCameraAndCrop" calls on the "camera_crop" channel by
 * launching TakePhotoActivity. On Android M and later it first requests the camera permission if
 * it isn't granted. The pending MethodChannel.Result is kept in a field and completed later by one
 * of two callbacks: the permission callback answers null on denial, and the activity callback
 * answers the returned intent's data path.
 */
package com.obrenix.cameracrop

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener
import io.flutter.plugin.common.PluginRegistry.Registrar
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener

class CameraCropPlugin(val registrar: Registrar): MethodCallHandler, ActivityResultListener, RequestPermissionsResultListener {

    /**
     * Each call overwrites this, so a callback always answers the most recent call.
     */
    var result: MethodChannel.Result? = null
    val cameraAndCropRequest = 10

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "camera_crop")
            val plugin = CameraCropPlugin(registrar)
            registrar.addActivityResultListener(plugin)
            channel.setMethodCallHandler(plugin)
        }
    }

    init {
        registrar.addRequestPermissionsResultListener(this)
    }

    val activity: Activity? = registrar.activity()

    // 1000 is the request code used when asking for the camera permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?): Boolean {
        if (requestCode == 1000) {
            // firstOrNull treats an empty grantResults array, as from an interrupted request, as a
            // denial.
            if (grantResults?.firstOrNull() == PackageManager.PERMISSION_GRANTED) activity?.startActivityForResult(Intent(registrar.activity(), TakePhotoActivity::class.java), cameraAndCropRequest)
            else result?.success(null)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning true only for this plugin's own request code leaves other codes for other
        // listeners.
        if (requestCode == cameraAndCropRequest) {
            result?.let {
                // This is null when the activity returns no intent or no data URI, such as on
                // cancel.
                it.success(data?.data?.path)
            }
            return true
        }
        return false
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        this.result = result
        // A null activity, fixed at construction, makes every call fall through to notImplemented.
        if (call.method == "startCameraAndCrop" && activity != null) {
            // Runtime permissions start at API 23, so older devices launch the camera directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    activity.checkSelfPermission(android.Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        arrayOf(android.Manifest.permission.CAMERA),
                        1000)
            } else {
                activity.startActivityForResult(Intent(registrar.activity(), TakePhotoActivity::class.java), cameraAndCropRequest)
            }
        } else {
            result.notImplemented()
        }
    }
}
