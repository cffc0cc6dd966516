/*
 * Runs one deferred activity-result action, chosen by type. Type 0 hands the payload to a
 * MessageSource listener. Type 1 delivers an ImmediateResult through the host registry. Any other
 * type reports an IntentSender failure as a cancelled result. registry and payload are cast to
 * whatever the chosen branch needs.
 */
package app.result

import activity.HostResultRegistry
import contract.ImmediateResult

import android.app.Activity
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
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (registry as MessageSource).listener.onMessage(requestCode, payload)
            }
            1 -> dispatchInternal(
                requestCode,
                (payload as ImmediateResult).value,
                registry as HostResultRegistry,
            )
            else -> {
                // Every type other than 0 or 1 lands here, so the payload must be a
                // SendIntentException.
                val e = payload as IntentSender.SendIntentException
                val hostRegistry = registry as HostResultRegistry
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                // The exception travels in the extra.
                hostRegistry.dispatchResult(requestCode, Activity.RESULT_CANCELED, intent)
            }
        }
    }

    private fun dispatchInternal(requestCode: Int, result: Any?, registry: HostResultRegistry) {
        // A requestCode with no key mapping is dropped silently.
        val key = registry.requestCodeToKey.get(requestCode)
        if (key != null) {
            val entry = registry.keyToCallback.get(key)
            val callback = entry?.callback
            if (callback == null) {
                // 尚无回调：保存结果，待注册后再交付
                registry.pendingResults.remove(key)
                registry.parsedPendingResults.put(key, result)
            } else {
                // remove returns true only for a key that is marked launched, so each launch
                // delivers at most once. A second dispatch for the same key is ignored.
                if (registry.launchedKeys.remove(key)) {
                    callback.onResult(result)
                }
            }
        }
    }
}
