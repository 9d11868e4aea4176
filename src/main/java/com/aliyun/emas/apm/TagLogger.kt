/*
 * Routes logging calls for one tag to a LogBackend built for that tag, and lets child loggers
 * extend the tag. The output level is stored on LogBackend and shared by every instance. setLevel
 * fixes it and blocks later setVerbose calls. Until then, setVerbose switches the level between
 * VERBOSE and INFO.
 */
package com.aliyun.emas.apm

import android.text.TextUtils
import com.aliyun.emas.apm.logger.Logger

internal class TagLogger(private val tag: String) : Logger {

    companion object {

        /**
         * Shared by all instances; once true, setVerbose is ignored until setDisabled(false) is
         * called.
         */
        private var disabled = false

        fun setDisabled(disabled: Boolean) {
            this.disabled = disabled
        }

        /**
         * The explicit level applies to every TagLogger, because it is written to LogBackend
         * rather than to this instance.
         */
        fun setLevel(level: Int) {
            LogBackend.level = level
            // avoid the level overwritten later
            setDisabled(true)
        }
    }

    /**
     * Sets whether this component is verbose or not.
     *
     * @param flag Whether this component is verbose or not.
     */
    fun setVerbose(flag: Boolean) {
        if (disabled) {
            // logger level was set explicitly, ignore this setting
            return
        }
        if (flag) {
            LogBackend.level = android.util.Log.VERBOSE
        } else {
            LogBackend.level = android.util.Log.INFO
        }
    }

    private val delegate = LogBackend(tag)

    override fun v(msg: String) {
        delegate.verbose(msg)
    }

    override fun d(msg: String) {
        delegate.debug(msg)
    }

    override fun i(msg: String) {
        delegate.info(msg)
    }

    override fun w(msg: String) {
        delegate.warn(msg)
    }

    override fun e(msg: String) {
        delegate.error(msg)
    }

    override fun v(msg: String, throwable: Throwable?) {
        delegate.verbose(msg, throwable)
    }

    override fun d(msg: String, throwable: Throwable?) {
        delegate.debug(msg, throwable)
    }

    override fun i(msg: String, throwable: Throwable?) {
        delegate.info(msg, throwable)
    }

    override fun w(msg: String, throwable: Throwable?) {
        delegate.warn(msg, throwable)
    }

    override fun e(msg: String, throwable: Throwable?) {
        delegate.error(msg, throwable)
    }


    override fun getLogger(name: String): Logger {
        // An empty name reuses this logger; otherwise tag apm with name crash gives a child that
        // logs under apm-crash.
        if (TextUtils.isEmpty(name)) {
            return this
        }

        return com.aliyun.emas.apm.TagLogger(tag + "-" + name)
    }
}
