/*
 * Ties an AutoCompleteTextView to its AutoComplete. A tap or typing opens the list, and picking an
 * item stores its text in textTyped and reports the item to onSelect. Losing focus hands over to
 * selectItemOnLoseFocus. Typed text is copied into textTyped before each render.
 */
package br.com.pelnolio.pms.ui.components.views.drop

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

/**
 * A tap on the field opens its list.
 */
class AutoCompleteClickListener(private val textView: AutoCompleteTextView) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A disabled field never opens its list.
        if (textView.isEnabled) textView.showDropDown()
    }
}

/**
 * A picked item becomes the selection.
 */
class ItemClickListener(private val autoComplete: AutoComplete<*>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position)
        // A null item stores "" and still reaches onSelect as null.
        autoComplete.textTyped = item?.toString().orEmpty()
        autoComplete.onSelect?.invoke(item)
    }
}

/**
 * Leaving the field selects what was typed.
 */
class FocusChangeListener(private val autoComplete: AutoComplete<*>) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) autoComplete.selectItemOnLoseFocus()
    }
}

/**
 * Keeps the typed text for the new-value badge and opens the list while typing.
 */
class TextChangeWatcher(private val textView: AutoCompleteTextView, private val autoComplete: AutoComplete<*>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val typed = s?.toString().orEmpty()
        // Text already equal to textTyped, such as an item just picked, causes no render and no
        // list.
        if (typed == autoComplete.textTyped) return
        autoComplete.textTyped = typed
        autoComplete.render()
        // Text set while the field lacks focus is rendered without popping the list open.
        if (textView.hasFocus()) textView.showDropDown()
    }
}
