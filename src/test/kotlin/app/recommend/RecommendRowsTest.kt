/*
 * Checks the home page's item list and its presenter choice without a server. Each case sets the
 * shared filterConditions value, builds items for a channel from a fixed response and compares
 * item types. A later conditions() call replaces what every builder reads, so the order of steps
 * in the test matters. The selector case builds a real activity and checks which presenter each
 * cell type and row gets, and when an instance is reused.
 */
package app.recommend

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowHeaderPresenter
import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.home.RecommendResponse
import com.selrevik.video.bean.parcel.Banner
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.RecommendBlock
import com.selrevik.video.bean.parcel.RecommendBlockItem
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.tv.page.presenter.BaseHorizontalRowPresenter
import com.selrevik.video.tv.page.presenter.BigImageContentPresenter
import com.selrevik.video.tv.page.presenter.SmallHorizontalContentPresenter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.selector.BizBeanPresenterSelector
import com.selrevik.video.tv.vm.RecommendViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resource.ApiSuccess

/** The home rows' layout (RecommendItemsBuilder) and the presenter each row and card gets. */
@RunWith(RobolectricTestRunner::class)
class RecommendRowsTest {

    /**
     * Holds one optional banner and one block of _type 1 with id 9, which has a single cell; the
     * block's id and type reappear on that cell.
     */
    private fun response(banner: Boolean) = RecommendResponse().apply {
        if (banner) banners = listOf(Banner("b", "u", "m1"))
        list = listOf(RecommendBlock("New films", listOf(RecommendBlockItem(_type = 1).apply {
            blockId = 9
            cells = listOf(RecommendBlockItemCell().apply { title = "m1" })
        })))
    }

    private fun conditions(vararg channels: Channel, types: List<FilterShowType> = emptyList()) {
        // Sets the static LiveData the builder reads; types are keyed under channel 1 only.
        RecommendViewModel.filterConditions.value = ApiSuccess(FilterConditionResponse().apply {
            this.channels = channels.toList()
            typesMap = mapOf(1 to types)
        })
    }

    @Test
    fun firstPageGetsBannerTitleRowsAndOneStrip() {
        val model = RecommendViewModel()
        conditions(Channel(1), types = listOf(FilterShowType("Action", 11, 1)))
        val items = RecommendItemsBuilder(1, model).extractItems(response(true), "")
        // With the banner the list is 5, 4, 1, 6. The lines below show that 5 goes without the
        // banner and 6 goes on page "2".
        assertEquals(listOf(5, 4, 1, 6), items.map { it.type })
        // The strip's types start with 0 ahead of the channel's own, so [Action 11] becomes [0,
        // 11].
        assertEquals(listOf(0, 11), items[3].filterTypes.map { it.showTypeId })
        val cell = items[2].cells.single()
        // The cell carries the block's id 9 and its type 1, taken from _type.
        assertEquals(9, cell.blockId)
        assertEquals(1, cell.blockType)
        // Without a banner the strip follows the first row; later pages and channels with only "All" get none.
        assertEquals(listOf(4, 1, 6), RecommendItemsBuilder(1, model).extractItems(response(false), "").map { it.type })
        // The second argument is the page mark: "" is the first page and "2" a later one.
        assertEquals(listOf(5, 4, 1), RecommendItemsBuilder(1, model).extractItems(response(true), "2").map { it.type })
        // A first page with neither banner nor blocks is the strip alone.
        assertEquals(listOf(6), RecommendItemsBuilder(1, model).extractItems(RecommendResponse(), "").map { it.type })
        conditions(Channel(1))
        assertEquals(listOf(4, 1), RecommendItemsBuilder(1, model).extractItems(response(false), "").map { it.type })
        // Channel 0 lists the channels, the adult one (2) left out, once more than one remains.
        conditions(Channel(1), Channel(2), Channel(3))
        val strip = RecommendItemsBuilder(0, model).extractItems(response(false), "")[2]
        // Of channels 1, 2 and 3, two remain after one is left out, so the strip lists 1 and 3.
        assertEquals(listOf(1, 3), strip.channels.map { it.catId })
        conditions(Channel(1), Channel(2))
        // Only 1 remains of 1 and 2, so there is no strip.
        assertEquals(listOf(4, 1), RecommendItemsBuilder(0, model).extractItems(response(false), "").map { it.type })
    }

    @Test
    fun selectorPicksThePresenterByBlockTypeAndKeepsIt() {
        // Uses a real activity from Robolectric, since the selector needs a FragmentActivity.
        val selector = BizBeanPresenterSelector(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        fun cell(type: Int) = RecommendBlockItemCell().apply { blockType = type }
        assertTrue(selector.getPresenter(cell(1)) is BigImageContentPresenter)
        assertTrue(selector.getPresenter(cell(2)) is SmallVerticalContentPresenter)
        assertTrue(selector.getPresenter(cell(4)) is RowHeaderPresenter)
        val three = selector.getPresenter(cell(3))
        assertTrue(three is SmallHorizontalContentPresenter)
        // Asking again for type 3 returns the same instance, so presenters are cached per type.
        assertSame(three, selector.getPresenter(cell(3)))
        // Type 5 never shares the type-3 instance.
        assertNotSame(three, selector.getPresenter(cell(5)))
        val row = selector.getPresenter(ListRow(ArrayObjectAdapter().apply { add(cell(1)) }))
        assertTrue(row is BaseHorizontalRowPresenter)
        // Rows are told apart by their cells' block type, so a row of type 2 cells gets a
        // different presenter from a row of type 1.
        assertNotSame(row, selector.getPresenter(ListRow(ArrayObjectAdapter().apply { add(cell(2)) })))
        // Type 6 has no presenter, and getPresenter throws.
        assertTrue(runCatching { selector.getPresenter(cell(6)) }.isFailure)
    }
}
