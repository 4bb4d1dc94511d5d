/*
 * Runs a TV search screen where an on-screen soft keyboard fills an EditText, each text change
 * fetches keyword suggestions into a one-column list, and the selected KeywordInfo loads paged
 * show results into a grid of four-item rows followed by a Footer. Both fetches run on an IO
 * context and apply their results on the main context, after checking that the text or keyword
 * they were made for is still current. onGlobalFocusChanged follows focus between the keyboard,
 * the edit text and ConstraintLayout views, saving or restoring the selected soft key and sliding
 * the keyboard and keyword panels out and back through togglePanel. togglePanel can only slide
 * panels back to positions that onWindowFocusChanged records once. While the keyboard container
 * has focus, onKeyDown routes keys through handleSkbKey, and D-pad keys reach moveSoftKeyFocus,
 * which stores each computed neighbour on the current SoftKey for reuse.
 */
package com.selrevik.video.tv.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.RectF
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.tv.callbacks.KeywordClickHolder
import app.tv.callbacks.SearchEditorActionListener
import app.tv.callbacks.SearchKeyboardListener
import callbacks.SearchTabClickAction
import app.tv.callbacks.ViewClickAction
import com.bumptech.glide.Glide
import com.selrevik.video.bean.netapi.response.SearchKeywordResponse
import com.selrevik.video.bean.netapi.response.SearchResponse
import com.selrevik.video.bean.parcel.KeywordInfo
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.bean.Footer
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.page.presenter.KeywordPresenter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.selector.ContentPresenterSelector
import com.selrevik.video.tv.widgets.LeftTabVerticalGridView
import com.selrevik.video.tv.widgets.VerticalGridView
import com.selrevik.video.tv.widgets.focus.MyItemBridgeAdapter
import com.selrevik.video.tv.widgets.keyboard.SkbContainer
import com.selrevik.video.tv.widgets.keyboard.SoftKey
import com.selrevik.video.tv.widgets.keyboard.SoftKeyboardView
import com.tencent.mars.xlog.Log
import app.concurrency.AppCoroutines
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.tv.callback.AnrCallback
import app.network.SearchApi
import skb.MoveUpdateListener
import skb.ScaleUpdateListener
import app.task.TaskRunnable
import statistics.PageName
import app.util.DimensionUtils
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min

/**
 * The activity registers itself as a global focus listener on the decor view in onCreate and
 * removes it in onDestroy, so it sees every focus move in the window.
 */
class SearchActivity : TvBaseActivity(), ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun getPageType() = PageName.SEARCH

    lateinit var mSkbContainer: SkbContainer
    lateinit var mSearchKeyTextView: EditText
    lateinit var mKeywordGridView: VerticalGridView
    lateinit var mKeywordAdapter: ArrayObjectAdapter
    lateinit var mSearchNameTextView: TextView
    lateinit var mSearchAuthorTextView: TextView
    lateinit var mSearchGridView: LeftTabVerticalGridView
    lateinit var mSearchAdapter: ArrayObjectAdapter
    lateinit var mKeyboardLinear: LinearLayoutCompat
    lateinit var mKeywordLinear: LinearLayoutCompat
    lateinit var mSearchLinear: LinearLayoutCompat

    /**
     * searchByKeywordInfo reads this and compares it with its own snapshot once the request
     * returns, so replacing it discards any response still in flight.
     */
    var keyword: KeywordInfo? = null
    /**
     * Read from the "cat2" intent extra; it selects catCode "adult"/"normal" for keyword requests
     * and catId 2/1 for show requests.
     */
    var isAdultSearch = false
    /**
     * An empty token marks a first-page request: the grid scrolls to the top and the next token is
     * taken from the response only when more pages exist.
     */
    var nextPageToken = ""
    /**
     * The key that was selected when the keyboard last lost focus; null means the default key is
     * selected when focus returns.
     */
    var selectKey: SoftKey? = null
    /**
     * The three start positions are filled once by onWindowFocusChanged; searchStartX still at 0
     * means they have not been measured yet.
     */
    var searchStartX: Float = 0F
    var keywordStartX: Float = 0F
    var keyboardStartX: Float = 0F
    /**
     * True selects the name tab: it gets the highlighted background and keyword requests are sent
     * with type 2 instead of 1.
     */
    var nameFocused = true
    /**
     * Accumulates results across pages; each response rebuilds the whole grid from this list, not
     * only from the new page.
     */
    val searchResults = arrayListOf<Series>()

    /**
     * Every edit starts a keyword request with no delay; overlapping responses are sorted out by
     * the text check in searchKeyword.
     */
    val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            searchKeyword()
        }
    }

    /**
     * Image loading through Glide pauses while the results grid moves and resumes once it stops,
     * keeping requests off the main work during scrolls.
     */
    val searchScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    //glide停止
                    Glide.with(this@SearchActivity).pauseRequests()
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    Glide.with(this@SearchActivity).resumeRequests()
                }
            }
        }
    }

    /**
     * The container is made focusable because onKeyDown and onKeyUp treat keys as keyboard input
     * only while it holds focus.
     */
    private fun initKeyboard() {
        mSkbContainer = findViewById(R.id.skbContainer)!!
        mSkbContainer.isFocusable = true
        mSkbContainer.isFocusableInTouchMode = true
        mSkbContainer.setSkbLayout(R.xml.skb_all_key)
        val spacing = resources.getDimension(R.dimen.w_25)
        // Horizontal padding uses the w_25 dimension and vertical padding h_25, both already
        // converted to pixels by getDimension.
        val rect = RectF(
            spacing, resources.getDimension(R.dimen.h_25),
            spacing, resources.getDimension(R.dimen.h_25)
        )
        mSkbContainer.setSoftKeySelectPadding(rect)
        mSkbContainer.setMoveDuration(200)
        mSkbContainer.setMoveSoftKey(false)
        mSkbContainer.setSoftKeySelectPadding(0)
        mSkbContainer.setSelectSoftKeyFront(false)
    }

    /**
     * Showing runs only while the keyboard panel sits off-screen (x below 0), so repeated show
     * calls start no new animations; hiding shifts the keyboard and keyword panels left by the
     * keyboard width through translationX and moves the search panel to an absolute x. Example:
     * keyboard 600 px wide, keyword panel 400 px: both panels move 600 px left and the search
     * panel goes to x = 450.
     */
    fun togglePanel(show: Boolean) {
        val width = mKeyboardLinear.width
        // The x() targets are the positions recorded in onWindowFocusChanged; before that they are
        // still 0.
        if (show) {
            if (mKeyboardLinear.x < 0) {
                mKeyboardLinear.animate().x(keyboardStartX).setDuration(500).start()
                mKeywordLinear.animate().x(keywordStartX).setDuration(500).start()
                mSearchLinear.animate().x(searchStartX).setDuration(500).start()
            }
        } else {
            val searchX = (mKeywordLinear.width + 50).toFloat()
            mKeyboardLinear.animate().translationX(-width.toFloat()).setDuration(500).start()
            mKeywordLinear.animate().translationX(-width.toFloat()).setDuration(500).start()
            mSearchLinear.animate().x(searchX).setDuration(500).start()
        }
    }

    /**
     * The tab matching nameFocused gets the ..._bg_2 drawable and the other tab the ..._bg
     * drawable; fresh drawables are loaded on every call.
     */
    fun updateNameAuthorBackgrounds() {
        if (nameFocused) {
            mSearchNameTextView.background =
                ContextCompat.getDrawable(this, R.drawable.selector_focus_bg_corner3_with_default_bg_2)
            mSearchAuthorTextView.background =
                ContextCompat.getDrawable(this, R.drawable.selector_focus_bg_corner3_with_default_bg)
        } else {
            mSearchNameTextView.background =
                ContextCompat.getDrawable(this, R.drawable.selector_focus_bg_corner3_with_default_bg)
            mSearchAuthorTextView.background =
                ContextCompat.getDrawable(this, R.drawable.selector_focus_bg_corner3_with_default_bg_2)
        }
    }

    /**
     * Empty or missing text returns before any request, so clearing the field leaves the last
     * suggestion list on screen.
     */
    fun searchKeyword() {
        val editable: Editable = mSearchKeyTextView.text ?: return
        if (editable.isEmpty()) return
        // The text asked for, read now: the Editable itself changes as the user types.
        val text = editable.toString()

        // Category and keyword type are fixed before launching, so the request uses the settings
        // in force when the text changed.
        val catCode = if (isAdultSearch) "adult" else "normal"
        val keywordType = if (nameFocused) 2 else 1
        // The request runs on the IO context while the adapter is only touched back on the main
        // context.
        lifecycleScope.launch(AppCoroutines.mainContextSimple) {
            try {
                val result: SearchKeywordResponse? = withContext(AppCoroutines.ioContextSimple) {
                    SearchApi.service.searchKeywords(catCode, text, keywordType)
                }
                // Drop results for a text that has changed in the meantime
                val isValid = result != null && result.isSucceed && result.list != null &&
                        text == mSearchKeyTextView.text?.toString()
                if (isValid) {
                    // Suggestions come first and recommended words after them: 3 list entries and
                    // 2 recommended words give 5 rows in that order.
                    val keywords: MutableList<KeywordInfo> = arrayListOf()
                    keywords.addAll(result!!.list!!)
                    Log.d("SearchActivity", "search key word : $text , result size : ${keywords.size}")
                    keywords.addAll(result.recommendedWords)
                    // The list is replaced, not merged, so a valid response removes every
                    // suggestion from the previous text.
                    mKeywordAdapter.clear()
                    mKeywordAdapter.addAll(0, keywords)
                } else {
                    Log.e(classTag, "Get invalid search keywords.")
                }
            } catch (e: Exception) {
                Log.printErrStackTrace(classTag, e, "Get search keywords failed.")
            }
        }
    }

    fun searchByKeywordInfo() {
        // A snapshot of the keyword is taken so the response can be checked against the keyword
        // that is current when it arrives.
        val info = keyword ?: return
        if (info.text == null) return
        // The same flag that picks the keyword category picks catId 2 or 1 here.
        val catId = if (isAdultSearch) 2 else 1
        lifecycleScope.launch(AppCoroutines.mainContextSimple) {
            try {
                val result: SearchResponse? = withContext(AppCoroutines.ioContextSimple) {
                    // nextPageToken is sent as is; empty asks for the first page.
                    SearchApi.service.searchShows(
                        catId, info.text!!, info.type, nextPageToken
                    )
                }
                // Drop results for a keyword that is no longer selected
                val isValid = result != null && result.isSucceed && result.list != null &&
                        keyword == info
                if (isValid) {
                    // Only a first-page response jumps the grid back to the top; later pages keep
                    // the current scroll position.
                    if (TextUtils.isEmpty(nextPageToken)) {
                        mSearchGridView.scrollToPosition(0)
                    }
                    searchResults.addAll(result!!.list!!)
                    // Rows are rebuilt from all accumulated results, so earlier pages are
                    // regrouped together with the new one.
                    val items: MutableList<Any> = LinkedList()
                    var listAdapter = ArrayObjectAdapter(
                            SmallVerticalContentPresenter(
                        null
                    )
                    )

                    // Four results to a row
                    for (i in searchResults.indices) {
                        // A row is closed before each index that is a multiple of four, except 0.
                        // Example: 10 results close rows at i = 4 and i = 8, giving rows [0-3] and
                        // [4-7], and [8-9] is added after the loop.
                        if (i % 4 == 0 && i != 0) {
                            items.add(ListRow(listAdapter))
                            listAdapter = ArrayObjectAdapter(
                                SmallVerticalContentPresenter(
                            null
                        )
                            )
                        }
                        listAdapter.add(searchResults[i])
                    }
                    // The last row is added only if it holds anything; with no results at all the
                    // grid shows only the Footer.
                    if (listAdapter.size() > 0) {
                        items.add(ListRow(listAdapter))
                    }
                    items.add(Footer())
                    // A null diff callback makes setItems replace the adapter's whole content
                    // rather than compare items.
                    mSearchAdapter.setItems(items, null)
                    // more == 1 means another page exists; the token then comes from result.start
                    // (empty if null), otherwise it is reset to empty.
                    mSearchGridView.setHasNextPage(result.more == 1)
                    nextPageToken = if (mSearchGridView.hasNextPage) {
                        result.start ?: ""
                    } else ""
                } else {
                    Log.e(classTag, "Get invalid search result.")
                }
            } catch (e: Exception) {
                Log.printErrStackTrace(classTag, e, "Get search result failed.")
            }
        }
    }

    /**
     * Hiding stores the selected key and clears the selection so no key shows as selected while
     * focus is elsewhere; showing restores it, or the default key when none is stored.
     */
    fun toggleKeyboard(show: Boolean) {
        if (show) {
            selectKey?.let { mSkbContainer.selectSoftKey(it) } ?: mSkbContainer.selectDefaultKey()
        } else {
            selectKey = mSkbContainer.getSelectKey()
            mSkbContainer.selectSoftKey(null)
        }
        togglePanel(show)
    }

    /**
     * The intent flag is read before anything can issue a request, and initKeyboard must run
     * before the soft keyboard listener is set on the container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAdultSearch = intent.getBooleanExtra("cat2", false)
        setContentView(R.layout.activity_search)
        mSearchKeyTextView = findViewById(R.id.tv_search_key)!!
        mKeyboardLinear = findViewById(R.id.ll_keyboard)!!
        mKeywordLinear = findViewById(R.id.ll_keyword)!!
        mSearchLinear = findViewById(R.id.ll_search)!!
        mSearchNameTextView = findViewById(R.id.tv_search_video)!!
        mSearchAuthorTextView = findViewById(R.id.tv_search_author)!!
        updateNameAuthorBackgrounds()

        mSearchNameTextView.setOnClickListener(SearchTabClickAction(this))
        mSearchAuthorTextView.setOnClickListener(ViewClickAction(this, 1))

        initKeyboard()
        // A decor-view listener receives focus changes from every view in the window, not only the
        // keyboard and edit text.
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        mSearchKeyTextView.addTextChangedListener(searchTextWatcher)
        mSearchKeyTextView.setOnEditorActionListener(SearchEditorActionListener(this))
        mSkbContainer.setOnSoftKeyBoardListener(SearchKeyboardListener(this))

        mKeywordGridView = findViewById(R.id.keyword_content)!!
        mKeywordGridView.setVerticalSpacing(DimensionUtils.dp2px(this, 8))
        mKeywordGridView.setNumColumns(1)
        mKeywordAdapter = ArrayObjectAdapter(KeywordPresenter())
        // The anonymous subclass supplies a KeywordClickHolder bound to this activity as the focus
        // holder for each keyword item.
        val bridgeAdapter: MyItemBridgeAdapter =
            object : MyItemBridgeAdapter(mKeywordAdapter) {
                override fun createFocusHolder(): MyItemBridgeAdapter.FocusHolder {
                    return KeywordClickHolder(this@SearchActivity)
                }
            }
        mKeywordGridView.setAdapter(bridgeAdapter)

        mSearchGridView = findViewById(R.id.search_content)!!
        mSearchGridView.setVerticalSpacing(DimensionUtils.dp2px(this, 20))
        mSearchGridView.setTabView(mKeywordGridView)
        val listPresenter = ContentPresenterSelector(Page(PageName.SEARCH, null))
        mSearchAdapter = ArrayObjectAdapter(listPresenter)
        // A plain ItemBridgeAdapter lets the ContentPresenterSelector choose presenters for
        // ListRow and Footer items.
        val presenter = ItemBridgeAdapter(mSearchAdapter)
        mSearchGridView.adapter = presenter
        mSearchGridView.addOnScrollListener(searchScrollListener)
        mSearchGridView.setNextPageClickListener(AnrCallback(this))
        mSearchKeyTextView.setText("")
        searchKeyword()
    }

    /**
     * Removes the listeners that onCreate added, in the reverse of the object order they were
     * attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSearchKeyTextView.removeTextChangedListener(searchTextWatcher)
        mSearchGridView.removeOnScrollListener(searchScrollListener)
        window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
    }

    /**
     * The first two cases cover focus moving directly between the edit text and the keyboard: they
     * only save or restore the selected key and return before any panel sliding. The last chain
     * slides panels when focus moves between the keyboard or edit text and any ConstraintLayout
     * view.
     */
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus === mSkbContainer) {
            if (oldFocus === mSearchKeyTextView) {
                if (selectKey != null) {
                    mSkbContainer.selectSoftKey(selectKey!!)
                } else {
                    mSkbContainer.selectDefaultKey()
                }
                return
            }
        }
        if (oldFocus === mSkbContainer) {
            if (newFocus === mSearchKeyTextView) {
                // The selected key is stored before the selection is cleared, so coming back from
                // the edit text reselects the same key.
                selectKey = mSkbContainer.getSelectKey()
                mSkbContainer.selectSoftKey(null)
                mSearchKeyTextView.requestFocus()
                // A TaskRunnable built with 4 and the edit text is posted 200 ms later on the main
                // handler.
                mainHandler.postDelayed(TaskRunnable(4, this, mSearchKeyTextView), 200)
                return
            }
        }
        // Going between the keyboard and a ConstraintLayout also saves or restores the key; going
        // between the edit text and a ConstraintLayout only slides the panels.
        if (oldFocus === mSkbContainer && newFocus is ConstraintLayout) {
            toggleKeyboard(false)
        } else if (newFocus === mSkbContainer && oldFocus is ConstraintLayout) {
            toggleKeyboard(true)
        } else if (oldFocus === mSearchKeyTextView && newFocus is ConstraintLayout) {
            togglePanel(false)
        } else if (newFocus === mSearchKeyTextView && oldFocus is ConstraintLayout) {
            togglePanel(true)
        }
    }

    /**
     * Moves the keyboard selection in the D-pad direction, reusing a remembered neighbour
     * when there is one and wrapping around where the keyboard allows it.
     */
    private fun moveSoftKeyFocus(keyCode: Int, keyboardView: SoftKeyboardView): Boolean {
        // row and index start at the keyboard's current position and end up as the position stored
        // once a key is chosen; returning false leaves the key event unhandled.
        var nextKey: SoftKey? = null
        val keyboard = keyboardView.softKeyboard ?: return false
        var row = keyboard.rowIndex
        var index = keyboard.keyIndex
        val keyRow = keyboard.keyRowAt(row) ?: return false
        val keys = keyRow.keys ?: return false
        val current = keyboard.selectedKey

        when (keyCode) {
            // A neighbour cached on the current key is reused with its row and index; otherwise
            // one is searched for and then cached.
            KeyEvent.KEYCODE_DPAD_UP -> {
                val next = current.nextTopKey
                nextKey = next.key
                if (nextKey != null) {
                    index = next.index
                    row = next.row
                } else {
                    // After each find call, index and row are read back from the keyboard, taking
                    // whatever position the call left there.
                    nextKey = keyboard.findKeyUpward(keyboard.rowIndex - 1, 0)
                    index = keyboard.keyIndex
                    row = keyboard.rowIndex
                    if (keyboard.cycleVertical && nextKey == null) {
                        // With vertical wrapping, a second search runs from the last row down
                        // toward the row below the current one.
                        nextKey = keyboard.findKeyUpward(keyboard.rowCount() - 1, keyboard.rowIndex + 1)
                        index = keyboard.keyIndex
                        row = keyboard.rowIndex
                    }
                    // Fallback: step up one row; past the top, return false without vertical
                    // wrapping, or wrap to the last row.
                    if (nextKey == null) {
                        row--
                        if (row < 0) {
                            if (!keyboard.cycleVertical) {
                                return false
                            }
                            row = if (keyboard.cycleVertical) {
                                keyboard.rowCount() - 1
                            } else 0
                        }
                        if (nextKey == null) {
                            // When the step lands back on the current row (one-row keyboard) no
                            // key is chosen and the selection stays.
                            if (row != keyboard.rowIndex) {
                                val rowKeys = keyboard.keyRowAt(row).keys
                                // The column is clamped into the target row. Example: index 7
                                // moving into a row of 5 keys gives min(7, 4) = 4, its last key.
                                index = max(min(index, rowKeys.size - 1), 0)
                                nextKey = rowKeys[index]
                            }
                        }
                    }
                    if (nextKey != null) {
                        // Caching makes the next UP press from this key skip the search entirely.
                        current.setNextTopKey(nextKey, row, index)
                    }
                }
            }

            // Mirrors the UP case: search the rows below, then wrap from row 0 when vertical
            // wrapping is on, then step one row down with clamping.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val next = current.nextBottomKey
                nextKey = next.key
                if (nextKey != null) {
                    index = next.index
                    row = next.row
                } else {
                    nextKey = keyboard.findKeyDownward(keyboard.rowIndex + 1, keyboard.rowCount())
                    index = keyboard.keyIndex
                    row = keyboard.rowIndex
                    if (keyboard.cycleVertical && nextKey == null) {
                        nextKey = keyboard.findKeyDownward(0, row)
                        index = keyboard.keyIndex
                        row = keyboard.rowIndex
                    }
                    if (nextKey == null) {
                        row++
                        if (row > keyboard.rowCount() - 1) {
                            if (!keyboard.cycleVertical) {
                                return false
                            }
                            row = if (keyboard.cycleVertical) 0 else keyboard.rowCount() - 1
                        }
                        if (nextKey == null) {
                            if (row != keyboard.rowIndex) {
                                val rowKeys = keyboard.keyRowAt(row).keys
                                index = max(min(index, rowKeys.size - 1), 0)
                                nextKey = rowKeys[index]
                            }
                        }
                    }
                    if (nextKey != null) {
                        current.setNextBottomKey(nextKey, row, index)
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val next = current.nextLeftKey
                nextKey = next.key
                if (nextKey != null) {
                    index = next.index
                    row = next.row
                } else {
                    // Step one key left; at the row's start, either return false or, with
                    // horizontal wrapping, try a taller key in the rows above before wrapping.
                    index--
                    if (index < 0) {
                        if (!keyboard.cycleHorizontal) {
                            return false
                        }
                        if (keyboard.cycleHorizontal) {
                            // Look in the rows above for a taller key covering the selected one
                            val selected = keyboard.selectedKey
                            var searchRow = keyboard.rowIndex - 1
                            // Rows are searched from the one above upward and keys left to right;
                            // the first match wins and its position is written into the keyboard
                            // directly.
                            search@ while (searchRow >= 0) {
                                val rowKeys = keyboard.keyRowAt(searchRow).keys
                                for (keyIndex in 0 until rowKeys.size) {
                                    val key = rowKeys[keyIndex]
                                    if (key.height > selected.height &&
                                        (key.left >= selected.left || key.right >= selected.right)
                                    ) {
                                        keyboard.keyIndex = keyIndex
                                        keyboard.rowIndex = searchRow
                                        nextKey = key
                                        break@search
                                    }
                                }
                                searchRow--
                            }
                            index = keyboard.keyIndex
                            row = keyboard.rowIndex
                            // No taller key found: wrap to the row's last key. Example: 10 keys,
                            // pressing left at index 0 selects index 9.
                            if (nextKey == null) {
                                index = keys.size - 1
                            }
                        } else {
                            index = 0
                        }
                    }
                    // An index equal to the current one (a one-key row wrapping to itself) selects
                    // nothing.
                    if (nextKey == null && index != keyboard.keyIndex) {
                        nextKey = keys[index]
                    }
                    if (nextKey != null) {
                        current.setNextLeftKey(nextKey, row, index)
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val next = current.nextRightKey
                nextKey = next.key
                if (nextKey != null) {
                    index = next.index
                    row = next.row
                } else {
                    // Mirrors the LEFT case: step right, and past the row's end either return
                    // false or search the rows above from each row's end before wrapping to index
                    // 0.
                    index++
                    if (index > keys.size - 1) {
                        if (!keyboard.cycleHorizontal) {
                            return false
                        }
                        if (keyboard.cycleHorizontal) {
                            // Look in the rows above, from the row's end, for a taller key covering the selected one
                            val selected = keyboard.selectedKey
                            var searchRow = keyboard.rowIndex - 1
                            search@ while (searchRow >= 0) {
                                val rowKeys = keyboard.keyRowAt(searchRow).keys
                                // Keys are scanned from the right end of each row so the nearest
                                // key on the right side matches first.
                                for (keyIndex in rowKeys.size - 1 downTo 0) {
                                    val key = rowKeys[keyIndex]
                                    if (key.height > selected.height &&
                                        (key.left >= selected.left || key.right >= selected.right)
                                    ) {
                                        keyboard.keyIndex = keyIndex
                                        keyboard.rowIndex = searchRow
                                        nextKey = key
                                        break@search
                                    }
                                }
                                searchRow--
                            }
                            index = keyboard.keyIndex
                            row = keyboard.rowIndex
                            if (nextKey == null) {
                                index = 0
                            }
                        } else {
                            index = keys.size - 1
                        }
                    }
                    if (nextKey == null && index != keyboard.keyIndex) {
                        nextKey = keys[index]
                    }
                    if (nextKey != null) {
                        current.setNextRightKey(nextKey, row, index)
                    }
                }
            }

            else -> {}
        }

        // Selection and the stored row and index change together so later moves start from the new
        // key.
        if (nextKey != null) {
            val oldKey = keyboard.selectedKey
            keyboard.select(nextKey)
            keyboard.rowIndex = row
            keyboard.keyIndex = index

            if (keyboardView.moveSoftKey) {
                // ObjectAnimator sets the named Left, Right, Top and Bottom properties on the new
                // key through its matching setters, moving its bounds from the old key's bounds to
                // its own while MoveUpdateListener redraws the view.
                val xValueHolder = PropertyValuesHolder.ofFloat(
                    "Left", oldKey.left.toFloat(), nextKey.left.toFloat()
                )
                val yValueHolder = PropertyValuesHolder.ofFloat(
                    "Right", oldKey.right.toFloat(), nextKey.right.toFloat()
                )
                val xValueHolder1 = PropertyValuesHolder.ofFloat(
                    "Top", oldKey.top.toFloat(), nextKey.top.toFloat()
                )
                val yValueHolder1 = PropertyValuesHolder.ofFloat(
                    "Bottom", oldKey.bottom.toFloat(), nextKey.bottom.toFloat()
                )
                val ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(
                    nextKey, xValueHolder, yValueHolder, xValueHolder1, yValueHolder1
                )
                ofPropertyValuesHolder.addUpdateListener(MoveUpdateListener(keyboardView, ofPropertyValuesHolder))
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(ofPropertyValuesHolder)
                animatorSet.duration = keyboardView.moveDuration
                animatorSet.start()
            } else if (keyboardView.selectScale == 1.0f) {
                keyboardView.invalidate(nextKey.rect)
            } else {
                try {
                    // Width and height grow from their size to size times selectScale. Example:
                    // width 100 with scale 1.2 animates to 120.
                    val xValueHolder = PropertyValuesHolder.ofFloat(
                        "width", nextKey.width.toFloat(), nextKey.width * keyboardView.selectScale
                    )
                    val yValueHolder = PropertyValuesHolder.ofFloat(
                        "height", nextKey.height.toFloat(), nextKey.height * keyboardView.selectScale
                    )
                    keyboardView.invalidate()
                    val ofPropertyValuesHolder =
                        ObjectAnimator.ofPropertyValuesHolder(nextKey, xValueHolder, yValueHolder)
                    ofPropertyValuesHolder.addUpdateListener(ScaleUpdateListener(keyboardView, ofPropertyValuesHolder))
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(ofPropertyValuesHolder)
                    animatorSet.duration = keyboardView.moveDuration
                    animatorSet.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A move that found no key still returns true, so the D-pad event is consumed even though
        // nothing changed.
        return true
    }


    /**
     * BACK and DEL are reported on the passed key with its key code set; ENTER and DPAD_CENTER
     * press the keyboard's selected key; the four D-pad directions clear the pressed state and
     * move the selection; any other key returns false and falls through to the activity.
     */
    private fun handleSkbKey(keyCode: Int, container: SkbContainer, key: SoftKey): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            key.setKeyCode(KeyEvent.KEYCODE_BACK)
            container.onSoftKeyBoardListener?.onBack(key)
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            key.setKeyCode(KeyEvent.KEYCODE_DEL)
            container.onSoftKeyBoardListener?.onDelete(key)
            return true
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Pressed state is set before the null check, so a null selection still leaves the
            // keyboard marked pressed until onKeyUp clears it.
            val pressedKey: SoftKey? = container.softKeyboardView.softKeyboard.selectedKey
            container.softKeyboardView.setSoftKeyPress(true)
            if (pressedKey == null) return false
            container.onSoftKeyBoardListener?.onKeyPressed(pressedKey)
            return true
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    container.softKeyboardView.setSoftKeyPress(false)
                    return moveSoftKeyFocus(keyCode, container.softKeyboardView)
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    container.softKeyboardView.setSoftKeyPress(false)
                    return moveSoftKeyFocus(keyCode, container.softKeyboardView)
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    container.softKeyboardView.setSoftKeyPress(false)
                    return moveSoftKeyFocus(keyCode, container.softKeyboardView)
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    container.softKeyboardView.setSoftKeyPress(false)
                    return moveSoftKeyFocus(keyCode, container.softKeyboardView)
                }
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    val pressedKey: SoftKey? = container.softKeyboardView.softKeyboard.selectedKey
                    container.softKeyboardView.setSoftKeyPress(true)
                    if (pressedKey == null) return false
                    container.onSoftKeyBoardListener?.onKeyPressed(pressedKey)
                    return true
                }
                else -> return false
            }
        }
    }


    /**
     * A new SoftKey carries the key code for the BACK and DEL callbacks. BACK finishes the
     * activity only when the keyboard did not handle it, which, while the keyboard is focused,
     * happens only without a listener set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var isKeyboardHandled = false
        if (mSkbContainer.isFocused) {
            isKeyboardHandled = handleSkbKey(keyCode, mSkbContainer, SoftKey())
        }
        if (!isKeyboardHandled && event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            isKeyboardHandled = true
            finish()
        }
        return if (isKeyboardHandled) true else super.onKeyDown(keyCode, event)
    }

    /**
     * Any key release while the keyboard is focused clears the pressed state; BACK, ENTER and the
     * five D-pad codes from UP through CENTER are consumed so they do not reach the default
     * handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        var isKeyboardHandled = false
        if (mSkbContainer.isFocused) {
            mSkbContainer.softKeyboardView?.setSoftKeyPress(false)
            isKeyboardHandled = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_CENTER
        }
        return if (isKeyboardHandled) true else super.onKeyUp(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Positions are measured only once
        if (searchStartX != 0F) return

        // Runs after layout, when the panels' widths and positions are known.
        val layoutParams = mSearchLinear.layoutParams
        // Widens the search panel by the keyboard width (already in pixels), so it still fills the
        // screen after sliding left.
        layoutParams.width =
            layoutParams.width + mKeyboardLinear.width
        mSearchLinear.requestLayout()
        mSearchLinear.invalidate()

        // Start positions are recorded before the search panel moves, so togglePanel can slide
        // everything back to its laid-out place.
        keyboardStartX = mKeyboardLinear.x
        keywordStartX = mKeywordLinear.x
        searchStartX = mSearchLinear.x
        // The search panel moves to the keyword panel's right edge. Example: keyword panel at x =
        // 600 with width 400 gives endX = 1000.
        val endX = keywordStartX + mKeywordLinear.width
        mSearchLinear.animate().x(endX).start()
    }
}
