/*
 * Threshold 0 and an always-true enoughToFilter let the list open and filter with empty text.
 */
package br.com.pelnolio.pms.ui.components.views.drop

import android.content.Context

/**
 * The text field of an AutoComplete: it shows every item, not only matches, when opened empty.
 */
class AutoCompleteTextView(context: Context) : android.widget.AutoCompleteTextView(context) {

    init {
        threshold = 0
    }

    override fun enoughToFilter(): Boolean = true
}
