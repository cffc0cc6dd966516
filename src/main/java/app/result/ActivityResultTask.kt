package app.result

import activity.HostResultRegistry
import contract.ImmediateResult

import android.content.Intent
import android.content.IntentSender

/**
 * 按 type 执行的任务：0 转发给 [MessageSource] 的监听者；1 分发已有结果；
 * 其他值以取消状态（resultCode 0）报告 IntentSender 启动异常。
 */
class ActivityResultTask(
    val requestCode: Int,
    val type: Int,
    val registry: Any?,
    val resultCode: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // The casts assume type matches the stored objects; a mismatch throws
                // ClassCastException.
                val reportLaunch = (registry as MessageSource).listener
                reportLaunch.onMessage(requestCode, resultCode)
            }
            1 -> dispatchInternal(
                requestCode,
                (resultCode as ImmediateResult).value,
                registry as HostResultRegistry,
            )
            else -> {
                val e = resultCode as IntentSender.SendIntentException
                val sw = registry as HostResultRegistry
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                // resultCode 0 reports cancellation, and the exception travels in the extra.
                sw.dispatchResult(requestCode, 0, intent)
            }
        }
    }

    private fun dispatchInternal(requestCode: Int, result: Any?, registry: HostResultRegistry) {
        val key = registry.requestCodeToKey.get(requestCode)
        // Unknown request codes are dropped.
        if (key != null) {
            val c = registry.keyToCallback.get(key)
            val callback = c?.callback
            if (callback == null) {
                // 尚无回调：保存结果，待注册后再交付
                registry.pendingResults.remove(key)
                registry.parsedPendingResults.put(key, result)
            } else {
                // Delivered only for a launched key, and removing it makes delivery happen at most
                // once.
                if (registry.launchedKeys.remove(key)) {
                    callback.onResult(result)
                }
            }
        }
    }
}
