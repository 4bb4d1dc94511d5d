/*
 * Each time it is invoked, it builds a new RecommendResourceLoader for this channel and view
 * model, wired with a new RecommendItemsBuilder that turns responses into rows.
 */
package app.recommend

import com.selrevik.video.tv.vm.RecommendResourceLoader
import com.selrevik.video.tv.vm.RecommendViewModel

internal class RecommendResourceFlowFactory(
    private val channelId: Int,
    private val viewModel: RecommendViewModel,
) : () -> RecommendResourceLoader {
    override fun invoke(): RecommendResourceLoader {
        val extractor = RecommendItemsBuilder(channelId, viewModel)
        return RecommendResourceLoader(viewModel, channelId, extractor)
    }
}
