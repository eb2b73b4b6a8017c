/*
 * Provides input filters for text fields.
 */
package com.branefen.account

import android.text.InputFilter

object CharacterFilters {
    /** Drops CJK ideographs from typed text. */
    @JvmStatic
    fun noChineseFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { it in '\u4E00'..'\u9FFF' }
        // Returning null keeps the typed text unchanged; otherwise the text without ideographs
        // replaces it, so "a中b" becomes "ab".
        if (kept.length == end - start) null else kept
    }
}
