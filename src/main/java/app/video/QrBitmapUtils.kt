/*
 * Renders text as a QR code bitmap with ZXing. The text is encoded into a BitMatrix at the
 * requested pixel size, each matrix cell becomes one of two ARGB values, and the pixels are copied
 * into a new ARGB_8888 bitmap.
 */
package app.video

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrBitmapUtils {

    /**
     * 生成二维码
     *
     * @param width  宽度（px）
     * @param height 高度（px）
     * @param url    二维码对应的链接
     * @return 生成的二维码
     */
    @JvmStatic
    fun createQrBitmap(width: Int, height: Int, url: String?): Bitmap? {
        // A null or empty url, or a negative size, returns null without encoding.
        if (TextUtils.isEmpty(url) || width < 0 || height < 0) {
            return null
        }
        val hints = Hashtable<EncodeHintType, Any?>()
        // These three values are null, so none of the checks below adds a hint and the encoder
        // runs with its defaults.
        val characterSet: String? = null
        val errorCorrection: String? = null
        val margin: String? = null
        try {
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet)
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection)
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin)
            }
            val matrix: BitMatrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; for example,
            // x=3, y=2 with width 100 gives index 203.
            val data = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val b = matrix[x, y]
                    if (b) {
                        // Set cells get -0x1000000 and unset cells get -0x1.
                        data[y * width + x] = -0x1000000
                    } else {
                        data[y * width + x] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(data, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }
}
