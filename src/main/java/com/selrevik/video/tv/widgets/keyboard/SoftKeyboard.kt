/*
 * Parses the key layout in load, which fills rows of SoftKeys and selects the first key; layout
 * then turns the view's size into key bounds. The D-pad searches use the selected key's horizontal
 * centre to pick a key in another row and move rowIndex and keyIndex with it. selectedKey itself
 * is changed only by select and load.
 */
package com.selrevik.video.tv.widgets.keyboard

import android.content.Context
import org.xmlpull.v1.XmlPullParser

/**
 * The key model of the on-screen keyboard: rows of keys read from an xml key layout
 * (`<keyboard cycleVertical cycleHorizontal><row><key code label span/></row></keyboard>`), the
 * selected key and its row and index.
 */
class SoftKeyboard {

    class KeyRow(val keys: MutableList<SoftKey> = ArrayList())

    private val rows = ArrayList<KeyRow>()
    var rowIndex = 0
    var keyIndex = 0
    var cycleVertical = false
    var cycleHorizontal = false
    /**
     * Stays uninitialized when the first row has no keys, and reading it then throws, so callers
     * wrap it in runCatching.
     */
    lateinit var selectedKey: SoftKey

    fun rowCount(): Int = rows.size

    fun keyRowAt(row: Int): KeyRow = rows[row]

    fun select(key: SoftKey) {
        selectedKey = key
    }

    /** Places the keys: rows share the height, keys of a row share the width by their spans. */
    fun layout(width: Int, height: Int, padding: Int) {
        if (rows.isEmpty()) return
        // A height of 200 with 4 rows gives rows 50 high.
        val rowHeight = height.toFloat() / rows.size
        rows.forEachIndexed { r, row ->
            val columns = row.keys.sumOf { it.span.toDouble() }.toFloat().coerceAtLeast(1f)
            var x = 0f
            row.keys.forEach { key ->
                val w = width * key.span / columns
                key.setBounds(x + padding, r * rowHeight + padding, x + w - padding, (r + 1) * rowHeight - padding)
                x += w
            }
        }
    }

    /** Searches rows [from] down to [to] for the key above the selected one's centre. */
    fun findKeyUpward(from: Int, to: Int): SoftKey? {
        var r = from
        // Counts down from from to to, both inclusive, skipping rows outside the list.
        while (r >= to && r >= 0 && r < rows.size) {
            findInRow(r)?.let { return it }
            r--
        }
        return null
    }

    /** Searches rows [from] until [to] for the key below the selected one's centre. */
    fun findKeyDownward(from: Int, to: Int): SoftKey? {
        // from is inclusive and to exclusive, capped at the row count.
        for (r in from until minOf(to, rows.size)) {
            if (r < 0) continue
            findInRow(r)?.let { return it }
        }
        return null
    }

    private fun findInRow(r: Int): SoftKey? {
        val centre = (selectedKey.left + selectedKey.right) / 2
        rows[r].keys.forEachIndexed { i, key ->
            if (centre >= key.left && centre <= key.right) {
                rowIndex = r
                keyIndex = i
                return key
            }
        }
        return null
    }

    companion object {
        fun load(context: Context, xmlRes: Int): SoftKeyboard {
            val keyboard = SoftKeyboard()
            context.resources.getXml(xmlRes).use { parser ->
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) continue
                    when (parser.name) {
                        "keyboard" -> {
                            keyboard.cycleVertical = parser.getAttributeBooleanValue(null, "cycleVertical", false)
                            keyboard.cycleHorizontal = parser.getAttributeBooleanValue(null, "cycleHorizontal", false)
                        }
                        "row" -> keyboard.rows.add(KeyRow())
                        "key" -> keyboard.rows.last().keys.add(SoftKey().apply {
                            setKeyCode(parser.getAttributeIntValue(null, "code", 0))
                            keyLabel = parser.getAttributeValue(null, "label") ?: ""
                            span = parser.getAttributeFloatValue(null, "span", 1f)
                        })
                    }
                }
            }
            if (keyboard.rows.isNotEmpty() && keyboard.rows[0].keys.isNotEmpty()) {
                keyboard.selectedKey = keyboard.rows[0].keys[0]
            }
            return keyboard
        }
    }
}
