/*
 * A singleton that finds subscriber methods by reflection on every post. It calls each public
 * method, inherited ones included, that is annotated with @Subscribe and takes exactly one
 * parameter that the event is an instance of. Registration is idempotent. The list is
 * copy-on-write, so subscribers can register or unregister during delivery without disturbing the
 * current loop.
 */
package com.branefen.account

import android.os.Handler
import android.os.Looper
import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList

/** An event of the SDK's flows, e.g. "action.check_pay_success" with the order number. */
class ActionEvent(val action: String, val data: String)

/**
 * Delivers each posted event to the registered objects' @Subscribe methods whose one parameter
 * takes it; ThreadMode.MAIN methods run on the main thread.
 */
class EventDispatcher private constructor() {
    private val subscribers = CopyOnWriteArrayList<Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(subscriber: Any) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun post(event: Any) {
        for (subscriber in subscribers) {
            for (method in subscriber.javaClass.methods) {
                val subscribe = method.getAnnotation(Subscribe::class.java) ?: continue
                if (method.parameterTypes.size != 1 || !method.parameterTypes[0].isInstance(event)) continue
                // A MAIN method posted from a background thread is queued on the main looper and
                // runs later. When posted from the main thread, or for any other thread mode, it
                // runs at once on the posting thread.
                if (subscribe.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post { method.invoke(subscriber, event) }
                } else {
                    method.invoke(subscriber, event)
                }
            }
        }
    }

    companion object {
        private val instance = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }
}
