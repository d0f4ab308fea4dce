/*
 * Answers the playback SDK's token requests by asking the Dart side over a MethodChannel and
 * handing the reply back through the SDK's callback. Each public method launches a coroutine on
 * the main thread, suspends in a private await helper until Dart replies, then calls the callback
 * exactly once. A string reply is passed through, and any error, missing handler, non-string reply
 * or thrown exception becomes null. The three helpers differ only in the channel method name and
 * log tag.
 */
package nz.co.tallaro.flutter_endeavour

import android.util.Log
import com.alletec.doris.sdk.playback.AuthManager
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The channel is supplied by the caller, and every Dart request in this class goes through it.
 */
class FlutterEndeavourAuthManager(private val channel: MethodChannel) : AuthManager {

    companion object {
        private const val TAG = "FlutterEndeavourAuthManager"
    }

    /**
     * Each of the three reply paths resumes the continuation once, so the suspension always ends
     * when Dart answers. `as? String` turns a non-string reply, such as a number, into null rather
     * than throwing.
     */
    private suspend fun awaitAuthToken(): String? = suspendCancellableCoroutine { continuation ->
        channel.invokeMethod("getEndeavourAuthToken", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                continuation.resume(result as? String)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.e(TAG, "awaitAuthToken: error: $errorCode - $errorMessage")
                continuation.resume(null)
            }

            override fun notImplemented() {
                Log.w(TAG, "awaitAuthToken: notImplemented")
                continuation.resume(null)
            }
        })

        // Cancellation only logs and does not withdraw the Dart call. A later resume on the
        // cancelled continuation is ignored.
        continuation.invokeOnCancellation {
            Log.d(TAG, "awaitAuthToken: Coroutine cancelled")
        }
    }

    override fun getAuthToken(callback: AuthManager.AuthTokenCallback) {
        // Flutter requires channel calls on the platform thread, so the coroutine runs on
        // Dispatchers.Main. A fresh scope is made per call, and nothing here keeps or cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val authToken = awaitAuthToken()
                callback.onResult(authToken)
            } catch (e: Exception) {
                Log.e(TAG, "Error getting auth token: ${e.message}")
                callback.onResult(null)
            }
        }
    }

    /**
     * Same pattern as awaitAuthToken, but it asks Dart for the refresh token instead.
     */
    private suspend fun awaitRefreshToken(): String? = suspendCancellableCoroutine { continuation ->
        channel.invokeMethod("getEndeavourRefreshToken", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                continuation.resume(result as? String)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.e(TAG, "awaitRefreshToken: error: $errorCode - $errorMessage")
                continuation.resume(null)
            }

            override fun notImplemented() {
                Log.w(TAG, "awaitRefreshToken: notImplemented")
                continuation.resume(null)
            }
        })

        continuation.invokeOnCancellation {
            Log.d(TAG, "awaitRefreshToken: Coroutine cancelled")
        }
    }

    override fun getRefreshToken(callback: AuthManager.RefreshTokenCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val refreshToken = awaitRefreshToken()
                callback.onResult(refreshToken)
            } catch (e: Exception) {
                Log.e(TAG, "Error getting refresh token: ${e.message}")
                callback.onResult(null)
            }
        }
    }

    /**
     * Calls the same Dart method as awaitAuthToken, so a refresh gets whatever token Dart
     * currently returns.
     */
    private suspend fun awaitRefreshAuthToken(): String? = suspendCancellableCoroutine { continuation ->
        channel.invokeMethod("getEndeavourAuthToken", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                continuation.resume(result as? String)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.e(TAG, "awaitRefreshAuthToken: error: $errorCode - $errorMessage")
                continuation.resume(null)
            }

            override fun notImplemented() {
                Log.w(TAG, "awaitRefreshAuthToken: notImplemented")
                continuation.resume(null)
            }
        })

        continuation.invokeOnCancellation {
            Log.d(TAG, "awaitRefreshAuthToken: Coroutine cancelled")
        }
    }

    /**
     * The authToken argument is not sent to Dart, because the channel call passes null arguments.
     */
    override fun refreshAuthToken(authToken: String, callback: AuthManager.AuthTokenCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val newAuthToken = awaitRefreshAuthToken()
                callback.onResult(newAuthToken)
            } catch (e: Exception) {
                Log.e(TAG, "Error getting refresh token: ${e.message}")
                callback.onResult(null)
            }
        }
    }
}
