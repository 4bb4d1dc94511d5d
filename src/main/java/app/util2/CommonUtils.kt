@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import a4.p4_2
import a4.p_2
import a4.t_2
import a4.v3_2
import a4.x9_2
import android.content.Context
import android.net.Uri
import com.google.gson.internal.ObjectConstructor
import d4.a2_2
import d4.c2_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.DispatchedContinuation

object CommonUtils :CommonProvider, ObjectConstructor<Any>, a2_2 {
    var instance: CommonUtils? = null

    /**
     * Throws only for false; null passes.
     */
    fun  requireNotFalse(b: Boolean?) {
        if (b != null && !b) {
            throw IllegalArgumentException()
        }
    }

    // Installs the loaded provider, or the default one, unless one is already set
    fun loadService(e:IllegalStateException){
        val holder = ka.c.b
        if (holder.a.get() == null){
            val provider = ka.c.a(ka.a_2::class.java, ka.c.b())
            if (provider == null){
                val reference = holder.a
                val fallback = ka.c.c_3
                // compareAndSet fails only when another thread has already installed a provider;
                // the loop then ends and that one is kept.
                while (!reference.compareAndSet(null, fallback) && reference.get() == null) { }
            }else{
                val reference = holder.a
                val loaded = provider as ka.a_2
                while (!reference.compareAndSet(null, loaded) && reference.get() == null) { }
            }
        }
        holder.a.get().javaClass
    }

    override fun setDispatcher(dispatcher: Dispatcher) {
    }


    fun checkArgument(z: Boolean, s: String?) {
        if (!z) {
            throw IllegalArgumentException(s)
        }
    }


    fun checkArgumentFormatted(z: Boolean, s: String, vararg os: Any?) {
        if (!z) {
            throw IllegalArgumentException(
                format(
                    s,
                    *os
                )
            )
        }
    }

    fun checkNotNullWithMessage(o: Any?, s: String?) {
        if (o == null) {
            // A null message becomes the text "null", since toString on a nullable returns it.
            throw NullPointerException(s.toString())
        }
    }

    fun checkState(z: Boolean) {
        if (!z) {
            throw IllegalStateException()
        }
    }

    var enabled = true

    fun dpToPx(context: Context, dp: Double): Int {
        val pxInDp = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.625 gives 26.25
        // + 0.5, so 26.
        return (dp * pxInDp + 0.5).toInt()
    }

    fun equal(a: Any?, b: Any?): Boolean {
        // Null-safe equality; two nulls are equal.
        return a === b || (a != null && a.equals(b))
    }

    fun format(template: String, vararg args: Any?): String {
        // Sized with room for about 16 characters per argument; only a capacity hint.
        val translatedTemplate = StringBuilder(template.length + 16 * args.size)
        var templateStart = 0
        var i = 0
        while (i < args.size) {
            // Only %s is replaced; other specifiers are copied as written.
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            translatedTemplate.append(template.substring(templateStart, placeholderStart))
            translatedTemplate.append(args[i++])
            templateStart = placeholderStart + 2
        }
        translatedTemplate.append(template.substring(templateStart))

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.size) {
            translatedTemplate.append(" [")
            translatedTemplate.append(args[i++])
            while (i < args.size) {
                translatedTemplate.append(", ")
                translatedTemplate.append(args[i++])
            }
            translatedTemplate.append(']')
        }
        return translatedTemplate.toString()
    }

    fun timestamp(): String {
        val curTime = System.currentTimeMillis()
        val date = Date(curTime)
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        val fmt = SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.getDefault())
        // Always renders in UTC+8, whatever the device time zone.
        fmt.timeZone = TimeZone.getTimeZone("GMT+08:00")
        return fmt.format(date)
    }

    @OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
    fun <T> Continuation<T>.getOrCreateCancellable(): CancellableContinuation<T> {
        // Mode 1 for plain continuations; a dispatched one reuses what n() returns when w() holds,
        // otherwise gets mode 2.
        if (this !is DispatchedContinuation<T>){
            return CancellableContinuationImpl(this, 1)
        }
        return this.claimReusableCancellableContinuation()?.takeIf {
             it.resetStateReusable()
        }?: CancellableContinuationImpl(this, 2)
    }


    fun isMediaContentUri(uri: Uri?): Boolean {
        return (uri != null
                && "content" == uri.scheme
                && "media" == uri.authority)
    }

    // Gives up the thread to other work of the same dispatcher, running queued unconfined tasks when unconfined
    suspend fun yieldSafely(): Unit = kotlinx.coroutines.yield()

    fun hashLong(l: Long): Int {
        // Folds the high 32 bits into the low, like Long.hashCode; e.g. 0x100000001 gives 0.
        return (l xor (l ushr 32)).toInt()
    }

    fun callObjectFunction(
        obj: a4.l_2,
        node: t_2,
        scope: v3_2,
        parameters: ArrayList<p_2>,
    ): p_2 {
        // An own property with the called name takes precedence over the built-in hasOwnProperty.
        if (obj.j(node.a)) {
            val objectValue = obj.r(node.a)
            return if (objectValue is a4.j_2) {
                objectValue.b(scope, parameters)
            } else {
                throw IllegalArgumentException(String.format("%s is not a function", node.a))
            }
        } else if ("hasOwnProperty" == node.a) {
            p4_2.h("hasOwnProperty", 1, parameters)
            return if (obj.j(
                    scope.b(parameters[0]).g()
                )
            ) {
                p_2.U
            } else {
                p_2.V
            }
        } else {
            throw IllegalArgumentException(String.format("Object has no function %s", node.a))
        }
    }


        override fun b(): Any {
            val list = c2_2.a
            return x9_2.b.b().c().toInt()
        }

    override fun construct(): Any {
        // Sorted and thread-safe; keys must be mutually Comparable, or inserts throw
        // ClassCastException.
        return ConcurrentSkipListMap<Any, Any>()
    }

}
