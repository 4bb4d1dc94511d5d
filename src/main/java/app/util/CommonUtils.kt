/*
 * Groups assorted helpers in a singleton: checks that throw on failure, a formatter that only
 * knows %s, dp-to-pixel conversion, a fixed-offset timestamp, a continuation adapter, dispatch for
 * calls on script objects, and one-time installation of a service provider. The object also acts
 * as a Gson object constructor that yields concurrent sorted maps, and as a value source that
 * reports the script counter. checkArgumentFormatted relies on format, and builds its message only
 * when the check fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.content.Context
import android.net.Uri
import com.google.gson.internal.ObjectConstructor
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
import script.ScriptArgs
import script.ScriptCall
import script.ScriptCounter
import script.ScriptFunction
import script.ScriptObject
import script.ScriptScope
import script.ScriptValue
import script.ValueSource
import services.ServiceProvider
import services.ServiceProviders

object CommonUtils :CommonProvider, ObjectConstructor<Any>, ValueSource {
    var instance: CommonUtils? = null

    /**
     * Throws only when b is exactly false. Null and true both pass.
     */
    fun  requireNotFalse(b: Boolean?) {
        if (b != null && !b) {
            throw IllegalArgumentException()
        }
    }

    // Installs the loaded provider, or the default one, unless one is already set
    fun loadService(e:IllegalStateException){
        val installed = ServiceProviders.installed
        if (installed.get() == null){
            val provider = ServiceProviders.load(ServiceProvider::class.java, ServiceProviders.classLoader())
            if (provider == null){
                val reference = installed
                val fallback = ServiceProviders.fallback
                // Keeps retrying while the swap fails and the slot is still null. It stops as soon
                // as this call or another thread has stored a provider, so whichever provider
                // lands first is kept.
                while (!reference.compareAndSet(null, fallback) && reference.get() == null) { }
            }else{
                val reference = installed
                val loaded = provider as ServiceProvider
                while (!reference.compareAndSet(null, loaded) && reference.get() == null) { }
            }
        }
        installed.get().javaClass
    }

    override fun setDispatcher(dispatcher: Dispatcher) {
    }


    fun checkArgument(z: Boolean, s: String?) {
        if (!z) {
            throw IllegalArgumentException(s)
        }
    }


    /**
     * The message is formatted only on failure, so a passing check does no string work.
     */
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
            // Calling toString on a null s gives the text "null" as the message.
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
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (dp * pxInDp + 0.5).toInt()
    }

    fun equal(a: Any?, b: Any?): Boolean {
        // The identity test comes first, so two nulls are equal. Otherwise equals on a decides.
        return a === b || (a != null && a.equals(b))
    }

    fun format(template: String, vararg args: Any?): String {
        // Reserves 16 extra characters per argument as an initial capacity guess.
        val translatedTemplate = StringBuilder(template.length + 16 * args.size)
        var templateStart = 0
        var i = 0
        while (i < args.size) {
            // Only %s is recognised, and other % sequences are copied as they are. For example,
            // format("a %s b %s", 1, 2, 3) fills "a 1 b 2", finds no third %s, and ends as "a 1 b
            // 2 [3]".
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
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val fmt = SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.getDefault())
        // The zone is fixed at GMT+08:00 whatever the device setting, so 00:30 UTC prints as
        // 08:30.
        fmt.timeZone = TimeZone.getTimeZone("GMT+08:00")
        return fmt.format(date)
    }

    @OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
    fun <T> Continuation<T>.getOrCreateCancellable(): CancellableContinuation<T> {
        // A continuation that is not dispatched gets a fresh wrapper in kotlinx resume mode 1
        // (cancellable).
        if (this !is DispatchedContinuation<T>){
            return CancellableContinuationImpl(this, 1)
        }
        // A dispatched continuation's cached cancellable is reused only if its state resets. If
        // none can be claimed, or the reset fails, a new one is created in mode 2 (cancellable
        // reusable).
        return this.claimReusableCancellableContinuation()?.takeIf {
             it.resetStateReusable()
        }?: CancellableContinuationImpl(this, 2)
    }


    fun isMediaContentUri(uri: Uri?): Boolean {
        // True only for a non-null URI whose scheme is content and whose authority is media.
        return (uri != null
                && "content" == uri.scheme
                && "media" == uri.authority)
    }

    // Gives up the thread to other work of the same dispatcher, running queued unconfined tasks when unconfined
    suspend fun yieldSafely(): Unit = kotlinx.coroutines.yield()

    fun hashLong(l: Long): Int {
        // Folds the high 32 bits into the low ones. For 1L shl 32 this gives 0x100000001, which
        // truncates to 1.
        return (l xor (l ushr 32)).toInt()
    }

    fun callObjectFunction(
        obj: ScriptObject,
        node: ScriptCall,
        scope: ScriptScope,
        parameters: ArrayList<ScriptValue>,
    ): ScriptValue {
        // A property with the call's name takes priority over the built-in hasOwnProperty, and
        // such a property that is not a function is an error.
        if (obj.has(node.name)) {
            val objectValue = obj.get(node.name)
            return if (objectValue is ScriptFunction) {
                objectValue.call(scope, parameters)
            } else {
                throw IllegalArgumentException(String.format("%s is not a function", node.name))
            }
        } else if ("hasOwnProperty" == node.name) {
            ScriptArgs.checkCount("hasOwnProperty", 1, parameters)
            return if (obj.has(
                    scope.evaluate(parameters[0]).asString()
                )
            ) {
                ScriptValue.TRUE
            } else {
                ScriptValue.FALSE
            }
        } else {
            throw IllegalArgumentException(String.format("Object has no function %s", node.name))
        }
    }


    override fun value(): Any {
        // Reports the shared script counter converted with toInt.
        return ScriptCounter.instance.count.toInt()
    }

    override fun construct(): Any {
        // Each call returns a new empty concurrent sorted map, so Gson gets a fresh map for every
        // object it builds.
        return ConcurrentSkipListMap<Any, Any>()
    }

}
