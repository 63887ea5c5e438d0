/*
 * Caps concurrent privileged calls at limit shared slots, plus an exclusive mode that needs every
 * slot free, guarded by one fair lock and condition. execute wraps enter and leave around the call
 * and may retire the gate based on its result. tryPreview takes a slot only when it can do so at
 * once. Once retired, waiting and new callers fail with IOException, while calls already inside
 * finish.
 */
package io.github.taldafen.dsh_app.phone.background

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/** 限制并发特权调用的数量；退役后拒绝新的调用。 */
internal class PrivilegedCalls(private val limit: Int = 1) {
    private val lock = ReentrantLock(true)
    private val changed = lock.newCondition()
    private var active = 0

    // exclusive 表示独占调用进行中；waiting 与 globals 分别计数等待中的普通与独占调用者。
    private var exclusive = false
    @Volatile
    private var retired = false
    private var waiting = 0
    private var globals = 0

    init {
        require(limit in 1..3)
    }

    fun alive(): Boolean = !retired

    fun <T> execute(
        exclusive: Boolean = false,
        beforeEnter: () -> Unit = {},
        retire: (T) -> Boolean = { false },
        useResult: () -> T,
    ): T {
        enter(exclusive, beforeEnter)
        val value: T
        val retiring: Boolean
        try {
            value = useResult()
            retiring = retire(value)
        } catch (error: Throwable) {
            // On failure the slot is returned without retiring, and the error propagates.
            leave(exclusive, retire = false)
            throw error
        }
        leave(exclusive, retiring)
        return value
    }

    /** 仅在无人等待且有空闲名额时立即执行，否则不阻塞并返回 null。 */
    fun <T> tryPreview(block: () -> T): T? {
        // A zero timeout never blocks; a held lock simply yields null.
        if (!lock.tryLock(0L, TimeUnit.NANOSECONDS)) return null
        try {
            if (retired || exclusive || globals != 0 || waiting != 0 || active == limit) return null
            active++
        } finally {
            lock.unlock()
        }
        try {
            return block()
        } finally {
            leave(exclusive = false, retire = false)
        }
    }

    /** 等待名额；确认未被退役后执行 beforeEnter，再占用名额。 */
    internal fun enter(exclusive: Boolean, beforeEnter: () -> Unit) {
        lock.lockInterruptibly()
        try {
            // Counting itself as a waiter makes tryPreview back off. A pending exclusive caller
            // (globals) blocks new shared entries so it is not starved.
            if (exclusive) globals++ else waiting++
            try {
                while (!retired && if (exclusive) this.exclusive || active != 0
                    else this.exclusive || globals != 0 || active == limit
                ) changed.await()
                if (retired) throw IOException("deviceUnavailable")
                // Runs under the lock. If it throws, no slot is taken, but the finally still
                // restores the waiter count and wakes the others.
                beforeEnter()
                if (exclusive) this.exclusive = true else active++
            } finally {
                if (exclusive) globals-- else waiting--
                changed.signalAll()
            }
        } finally {
            lock.unlock()
        }
    }

    /** 释放名额，必要时标记为已退役。 */
    internal fun leave(exclusive: Boolean, retire: Boolean) {
        lock.lock()
        try {
            if (exclusive) this.exclusive = false else active--
            if (retire) retired = true
            changed.signalAll()
        } finally {
            lock.unlock()
        }
    }

    fun retire() {
        lock.lock()
        try {
            retired = true
            changed.signalAll()
        } finally {
            lock.unlock()
        }
    }
}
