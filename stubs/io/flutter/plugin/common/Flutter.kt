// Stand-in for the Flutter engine's plugin API.
package io.flutter.plugin.common

import android.app.Activity
import android.content.Intent

class MethodCall(val method: String)

class MethodChannel(val messenger: PluginRegistry.Registrar, val name: String) {
    interface Result { fun success(result: Any?); fun notImplemented() }
    interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }
    fun setMethodCallHandler(handler: MethodCallHandler) { messenger.handlers[name] = handler }
}

interface PluginRegistry {
    interface ActivityResultListener { fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean }
    interface RequestPermissionsResultListener { fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?): Boolean }

    class Registrar(val activity: Activity?) {
        val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
        fun messenger() = this
        fun activity() = activity
        /**
         * This and the next drop the listener, unlike Flutter's Registrar, which keeps it and
         * forwards activity and permission results.
         */
        fun addActivityResultListener(listener: ActivityResultListener) {}
        fun addRequestPermissionsResultListener(listener: RequestPermissionsResultListener) {}
    }
}
