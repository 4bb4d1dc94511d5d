/*
 * Builds placeholder logo drawables on first use: each lazy value allocates an RGB_565 bitmap,
 * fills it with one color resource, draws a decoded logo resource centered on it, and wraps the
 * result in a BitmapDrawable. The square variants size the bitmap from a dp value, while the wide
 * variants take a fraction of the screen width. Callers read .value; Kotlin's default lazy is
 * synchronized, so each bitmap is built once and then shared by every caller.
 */
package app.tv.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import app.video.AppConfig
import app.util.ScreenMetrics
import com.selrevik.video.tv.iyf.R

/**
 * Holds Lazy instances rather than drawables, so nothing is allocated until a variant's value is
 * first read.
 */
object LogoDrawables {
    /**
     * 256x256
     */
    val logo256 = lazy {
        val size = ScreenMetrics.dpToPx(256)
        // RGB_565 has no alpha channel and a new bitmap starts with zeroed pixels, which is why
        // the background is filled before the logo is drawn.
        val bitmap = Bitmap.createBitmap(
            size,
            size,
            Bitmap.Config.RGB_565,
        )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_192,
            )
        // Centers the logo with integer division; for example, a 384 px bitmap and a 288 px logo
        // give x = (384 - 288) / 2 = 48.
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        // Passing resources sets the drawable's target density from the app's display metrics.
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }

    /**
     * 192x192
     */
    val logo192 = lazy {
        // Same steps as logo256 at 192 dp, with the same 192 logo resource.
        val size = ScreenMetrics.dpToPx(192)
        val bitmap =
            Bitmap.createBitmap(
                size,
                size,
                Bitmap.Config.RGB_565,
            )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_192,
            )
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }

    /**
     * 128x128
     */
    val logo128 = lazy {
        // If the decoded logo is larger than this bitmap, x and y go negative and the canvas clips
        // the logo evenly on every side; for example, a 128 px bitmap with a 192 px logo gives x =
        // -32.
        val size = ScreenMetrics.dpToPx(128)
        val bitmap =
            Bitmap.createBitmap(
                size,
                size,
                Bitmap.Config.RGB_565,
            )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_192,
            )
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }

    /**
     * 96x96
     */
    val logo96 = lazy {
        // Same as logo128 at 96 dp, with the same clipping when the logo outgrows the bitmap.
        val size = ScreenMetrics.dpToPx(96)
        val bitmap =
            Bitmap.createBitmap(
                size,
                size,
                Bitmap.Config.RGB_565,
            )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_192,
            )
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }

    /**
     * Half the screen width x 128
     */
    val smallWideLogo = lazy {
        // createBitmap throws IllegalArgumentException for a zero width, so ScreenMetrics.widthPixels() must return at
        // least 2.
        val bitmap =
            Bitmap.createBitmap(
                ScreenMetrics.widthPixels() / 2,
                ScreenMetrics.dpToPx(128),
                Bitmap.Config.RGB_565,
            )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_192,
            )
        // Horizontal centering uses the half-screen width, so on a 1920 px screen x = (960 - logo
        // width) / 2.
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }

    /**
     * Three quarters of the screen width x 256
     */
    val wideLogo = lazy {
        // Multiplying before dividing keeps integer precision: 1920 * 3 / 4 = 1440 px wide, and
        // the height comes from 256 dp.
        val bitmap =
            Bitmap.createBitmap(
                ScreenMetrics.widthPixels() * 3 / 4,
                ScreenMetrics.dpToPx(256),
                Bitmap.Config.RGB_565,
            )
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(AppConfig.appContext.resources.getColor(R.color.white_light_2))
        // Only this variant decodes the 348 logo resource; every other one uses the 192 resource.
        val logo =
            BitmapFactory.decodeResource(
                AppConfig.appContext.resources,
                R.drawable.ic_white_logo_348,
            )
        val x = (bitmap.width - logo.width) / 2
        val y = (bitmap.height - logo.height) / 2
        canvas.drawBitmap(
            logo,
            x.toFloat(),
            y.toFloat(),
            Paint().apply { isAntiAlias = true },
        )
        BitmapDrawable(AppConfig.appContext.resources, bitmap)
    }
}
