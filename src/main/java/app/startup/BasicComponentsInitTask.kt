/*
 * Runs the startup steps that set up shared services in a fixed order: shared globals, the native
 * library loader, xlog logging, xCrash handlers, the Fresco image pipeline and EmojiCompat.
 * Logging is set up before crash handling and Fresco, so their later Log calls go through the Xlog
 * implementation if it opened. The Fresco block sizes its bitmap pool and memory cache from
 * /proc/meminfo. It is skipped when MemoryLimits.frescoInitialized is already set, and it sets
 * that flag itself at the end.
 */
package app.startup

import android.content.Context
import android.util.SparseIntArray
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import app.json.GsonHolder
import app.tv.callback.AnrCallback
import app.tv.callback.JavaCrashCallback
import app.tv.callback.MultiCallback
import cache.memory.MemoryCacheParamsSupplier
import cache.memory.MemoryLimits
import cache.MemoryTrimRegistry
import callback.CrashLibLoader
import com.facebook.cache.common.NoOpCacheEventListener
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.memory.PoolParams
import com.getkeepsafe.relinker.ReLinker
import com.selrevik.video.tv.iyf.R
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import app.util.CommonUtils
import app.video.AppConfig
import app.video.StoragePaths
import globals.AppGlobals
import app.network.ApiClient
import app.support.CompatHelper
import task.Task
import app.util.NativeLibraryLoader
import xcrash.XCrash
import java.io.File
import java.io.RandomAccessFile
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceAtMost

/**
 * 基础组件初始化任务
 * 包括：AppGlobal、Retrofit、so 加载、Logger、Crash、Fresco、Emoji
 */
object BasicComponentsInitTask : Task("BasicComponentsInitTask", true, true) {

    /**
     * Only an xlog failure is caught and logged, so crash and image setup still run after it; a
     * throw from XCrash.init, the Fresco block or EmojiCompat.init is not caught here and stops
     * the steps after it.
     */
    override fun init() {
        // App 核心依赖
        AppGlobals.app = AppConfig.config.app
        AppGlobals.retrofit = ApiClient.retrofit
        AppGlobals.gson = GsonHolder.gson

        // 通过 LibraryLinker 加载 so 库
        NativeLibraryLoader.libraryLoader = { name: String ->
            val linker = ReLinker.log { message -> Log.d("ReLinker", message) }
            val context: Context? = AppConfig.appContext
            if (context == null) {
                // The inputs are checked before ReLinker is called, so a load attempted before the
                // app context exists, or with an empty name, fails with IllegalArgumentException
                // instead of reaching loadLibrary.
                throw IllegalArgumentException("Given context is null")
            }
            if (name.isEmpty()) {
                throw IllegalArgumentException("Given library is either null or empty")
            }
            linker.log("Beginning load of %s...", name)
            linker.loadLibrary(context, name)
        }

        // Logger
        val logPath = StringBuilder()
            .append(AppConfig.appContext.filesDir.absolutePath)
            .append(File.separator)
            .append("xlog")
            .toString()

        try {

            // logPath under filesDir is passed as the cache directory and StoragePaths.xlogDir as
            // the log directory; debug builds pass a lower minimum level (0) than release builds
            // (2).
            Xlog.open(
                true,
                if (AppConfig.isDebug) 0 else 2,
                0,
                logPath,
                StoragePaths.xlogDir,
                "bella",
                ""
            )

            // From here on, Log calls are routed to Xlog; console output is mirrored only in debug
            // builds.
            Log.setLogImp(Xlog())
            Xlog.setConsoleLogOpen(AppConfig.isDebug)

        } catch (ex: Throwable) {
            // Uses the platform logger because xlog may not be usable after a failed open.
            android.util.Log.e("Xlog", "init xlog failed.", ex)
        }

        // Crash
        val crashFile = Ref.ObjectRef<File>()
        crashFile.element = File(StoragePaths.crashAnrLockFile)
        val crashParams = XCrash.InitParameters()
        crashParams.setLogDir(StoragePaths.xcrashDir)
        crashParams.setLogger(AppGlobals())
        crashParams.setLibLoader(CrashLibLoader())
        crashParams.setJavaCallback(JavaCrashCallback(crashFile))
        crashParams.setNativeCallback(MultiCallback(crashFile, 6))
        crashParams.setAnrCallback(AnrCallback(crashFile))
        // Runs only after every parameter is set; the Java, native and ANR callbacks all receive
        // the same crashFile holder, so they share one File reference.
        XCrash.init(AppConfig.appContext, crashParams)

        // Keeps Fresco setup to one run while the flag stays set; if anything below throws, the
        // flag is never set.
        if (!MemoryLimits.frescoInitialized) {
            val callback = CompatHelper()
            FLog.setLoggingDelegate(callback)
            // Matches lines such as "MemFree:   123456 kB", capturing the key and its number,
            // which /proc/meminfo gives in kB.
            val meminfoPattern = Pattern.compile("([a-zA-Z]+):\\s*(\\d+)")
            var memTotal: Long = 0
            var numToSubtract: Long = 0

            // 从 /proc/meminfo 读取总内存和可用内存（kB）
            try {
                val raf = RandomAccessFile("/proc/meminfo", "r")
                while (true) {
                    val line = raf.readLine() ?: break
                    val matcher = meminfoPattern.matcher(line)
                    if (matcher.find()) {
                        val key = matcher.group(1)
                        val value = matcher.group(2)
                        // MemTotal is used only in the log line; the free, buffer, cache and
                        // swap-free figures are summed into numToSubtract, which becomes the
                        // memory size below.
                        if (key == "MemTotal") {
                            memTotal = value.toLong()
                        } else if (key == "MemFree" || key == "Buffers" || key == "Cached" || key == "SwapFree") {
                            numToSubtract += value.toLong()
                        }
                    }
                }
                raf.close()
                // Converts kB to bytes, e.g. MemFree 200000 + Buffers 10000 + Cached 300000 +
                // SwapFree 0 = 510000 kB, which becomes 522,240,000 bytes.
                memTotal *= 1024
                numToSubtract *= 1024
            } catch (e: Throwable) {
                Log.printErrStackTrace("", e, "get memory size from meminfo failed.")
            }

            var memorySize = numToSubtract
            // When the read failed or found none of the keys, falls back to the JVM's free heap,
            // but never below 100,000,000 bytes.
            if (memorySize <= 0L) {
                Log.w("FrescoManager", "get memory size failed, use vm memory")
                memorySize = Math.max(Runtime.getRuntime().freeMemory(), 100 * 1000 * 1000L)
            }
            // Capping at Int.MAX_VALUE keeps the toInt() conversions below exact; 522,240,000
            // passes unchanged unless MemoryLimits.maxCacheBytes is smaller.
            memorySize = memorySize.coerceAtMost(MemoryLimits.maxCacheBytes).coerceAtMost(Int.MAX_VALUE.toLong())
            Log.i(
                "FrescoManager",
                "fresco init with memory status : " + memorySize + ", " + Runtime.getRuntime()
                    .maxMemory() + ", " + Runtime.getRuntime().totalMemory() + ", " + memTotal + ", " + numToSubtract
            )

            val poolBuilder = PoolConfig.newBuilder()
            poolBuilder.setMemoryTrimmableRegistry(MemoryTrimRegistry.getInstance())
            // The bitmap pool soft cap is half of memorySize and the hard cap three quarters, e.g.
            // 400,000,000 gives 200,000,000 and 300,000,000. Dividing before multiplying keeps the
            // product within Int range. The empty SparseIntArray sets no bucket sizes.
            poolBuilder.setBitmapPoolParams(PoolParams(
                (memorySize / 2).toInt(),
                (memorySize / 4 * 3).toInt(),
                SparseIntArray(0)
            ))
            val poolFactory = PoolFactory(poolBuilder.build())

            val memorySizeRef = Ref.LongRef()
            // The bitmap memory cache supplier reads the size through this LongRef.
            memorySizeRef.element = memorySize
            val configBuilder = ImagePipelineConfig.newBuilder(AppConfig.appContext)
            configBuilder.setBitmapMemoryCacheParamsSupplier(MemoryCacheParamsSupplier(memorySizeRef))
            configBuilder.setDownsampleEnabled(true)
            configBuilder.setResizeAndRotateEnabledForNetwork(true)
            // BUFFER_MEMORY makes the pipeline use ByteBuffer-backed memory chunks for its pooled
            // buffers.
            configBuilder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)

            val diskBuilder = DiskCacheConfig.newBuilder(AppConfig.appContext)
            // The main disk cache is capped at 40 MiB (41,943,040 bytes), and the no-op listener
            // discards cache events.
            diskBuilder.setMaxCacheSize(40L * 1024 * 1024)
            diskBuilder.setCacheEventListener(NoOpCacheEventListener.getInstance())
            configBuilder.setMainDiskCacheConfig(diskBuilder.build())
            // The same registry instance goes into the pool config and the pipeline config, and
            // below it is registered for component callbacks.
            configBuilder.setMemoryTrimmableRegistry(MemoryTrimRegistry.getInstance())
            configBuilder.setDownsampleEnabled(true)
            configBuilder.setPoolFactory(poolFactory)
            val imagePipelineConfig = configBuilder.build()

            val context = AppConfig.appContext
            // This only warns on a repeated initialize; the call below still runs.
            if (Fresco.hasBeenInitialized() && FLog.isLoggable(FLog.WARN)) {
                FLog.w(
                    Fresco::class.java.simpleName,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            }

            CommonUtils.enabled = true

            // Loads the native code when it can; without it the pipeline runs on Java code.
            Fresco.initialize(context, imagePipelineConfig)

            // Registering the registry lets it receive the app's system memory callbacks, such as
            // onLowMemory.
            AppConfig.appContext
                .registerComponentCallbacks(MemoryTrimRegistry.getInstance())


            MemoryLimits.frescoInitialized = true
        }

        val context = AppConfig.appContext
        // The emoji font is requested from the named fonts provider and checked against the
        // certificate array resource.
        val request = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )
        // setReplaceAll(true) makes EmojiCompat draw every emoji it supports with this font, not
        // only the ones the system font lacks.
        EmojiCompat.init(
            FontRequestEmojiCompatConfig(
                context,
                request
            )
                .setReplaceAll(true)
        )

    }
}
