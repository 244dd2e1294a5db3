/*
 * Drives CameraCropPlugin through one Robolectric run on the stub registrar, collecting every
 * reply in seen and checking their order at the end.
 */
package com.obrenix.cameracrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraCropPluginTest {
    @Test
    fun playsTheEngine() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val registrar = Registrar(activity)
        CameraCropPlugin.registerWith(registrar)
        // Through setMethodCallHandler, registerWith is expected to store the plugin in the stub's
        // handlers map under camera_crop.
        val plugin = registrar.handlers["camera_crop"] as CameraCropPlugin
        val seen = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { seen += result }
            override fun notImplemented() { seen += "notImplemented" }
        }
        plugin.onMethodCall(MethodCall("other"), result)
        plugin.onMethodCall(MethodCall("startCameraAndCrop"), result)
        // The plugin's own permission request gets a denied result (-1), then a granted one (0).
        for (grant in intArrayOf(-1, 0)) plugin.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, null, intArrayOf(grant))
        seen += shadowOf(activity).nextStartedActivityForResult.intent.component!!.className
        // This stands for the activity's reply; the expected entry /c/x is the path of this URI.
        plugin.onActivityResult(10, Activity.RESULT_OK, Intent(null, Uri.parse("file:///c/x")))
        assertEquals(listOf("notImplemented", null, TakePhotoActivity::class.java.name, "/c/x"), seen)
    }
}
