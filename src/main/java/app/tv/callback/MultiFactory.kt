/*
 * One object acts as a Firebase component factory, a presenter's selected-item provider and an
 * ExoPlayer extractors factory. It keeps no state, so a single instance can fill all these roles
 * at once. Two static helpers also apply a function to one element of a text or of an unsigned
 * array.
 */
package app.tv.callback

import android.net.Uri
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flac.FlacExtractor
import com.google.firebase.perf.FirebasePerfRegistrar
import com.selrevik.video.bean.parcel.RatioChoice
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

/**
 * Each override only delegates. The companion helpers read one element and pass it to function,
 * throwing IndexOutOfBoundsException when the index is out of range.
 */
class MultiFactory : ComponentFactory<Any?>, BasePresenter.SelectedItemProvider, ExtractorsFactory {

    companion object {
        /** Applies [function] to the character at [index]. */
        @JvmStatic
        fun applyToCharAt(sequence: CharSequence, index: Int, function: Function1<Char, Any?>): Any? =
            function.invoke(sequence[index])

        /** Applies [function] to the unsigned value at [index]. */
        @OptIn(ExperimentalUnsignedTypes::class)
        @JvmStatic
        fun applyToUIntAt(array: UIntArray, index: Int, function: Function1<UInt, Any?>): Any? =
            function.invoke(array[index])
    }

    /**
     * A new RatioChoice is built on every call, so no two callers share one.
     */
    override fun provide(
        presenter: BasePresenter,
        holder: BaseViewHolder,
        data: Any
    ): Any? {
        // The arguments are ignored. The choice always reflects GSYVideoType's current show type,
        // with an empty label.
        return RatioChoice(GSYVideoType.getShowType(), "")
    }

    /**
     * Each call asks FlacExtractor's own factory, so the only extractors offered are FLAC ones.
     */
    override fun createExtractors(): Array<Extractor> {
        return FlacExtractor.FACTORY.createExtractors()
    }

    override fun create(container: ComponentContainer): Any? {
        return FirebasePerfRegistrar.createEarly(container)
    }

    /**
     * The URI and response headers are ignored, so the set of extractors never depends on the
     * source.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> {
        return createExtractors()
    }

}
