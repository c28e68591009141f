/*
 * Helpers for views and for the EditText that Anvil is building: string lookup by resource name,
 * digit filters, select-all on focus, decimal reformatting and decimal callbacks. Weak maps keyed
 * by the field remember the digits and watcher last set, so repeated renders neither redo nor
 * stack them.
 */
package br.com.pelnolio.pms.ui.extensions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import br.com.pelnolio.pms.utils.DecimalHelper
import java.util.WeakHashMap
import trikita.anvil.Anvil

fun View.getString(id: Int): String = context.getString(id)

/**
 * The string resource named name, or name itself when there is none (labels and statuses come
 * from data as string names).
 */
fun Context.i18n(name: String): String {
    if (name.isEmpty()) return name
    val id = resources.getIdentifier(name, "string", packageName)
    // id 0 means no string of that name exists, so "status_open" without a resource stays
    // "status_open".
    return if (id == 0) name else getString(id)
}

/**
 * The current EditText accepts only the given characters.
 */
fun rangeDigits(digits: String) {
    val field = Anvil.currentView<EditText>()
    // Only a different digit set replaces the key listener.
    if (rangeDigits[field] != digits) {
        rangeDigits[field] = digits
        field.keyListener = DigitsKeyListener.getInstance(digits)
    }
}

/**
 * The current EditText selects its whole text when it gets the focus.
 */
fun selectAllOnFocus() {
    Anvil.currentView<EditText>().setSelectAllOnFocus(true)
}

/**
 * The current EditText writes its number in the app's decimal format when it loses the focus.
 */
fun formatDecimalOnFocusChange() {
    val field = Anvil.currentView<EditText>()
    // Each call replaces the field's focus listener.
    field.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) field.text.toString().replace(',', '.').toDoubleOrNull()?.let {
            field.setText(DecimalHelper.format(br.com.pelnolio.pms.DpmsApplication.redukt.state, it))
        }
    }
}

/**
 * Typing in the current EditText hands the number (null when it is not one) to callback.
 */
fun onDecimalChanged(callback: (Double?) -> Unit) {
    val field = Anvil.currentView<EditText>()
    // The watcher from the last render is removed first, so only the newest callback hears each
    // edit.
    decimalWatchers[field]?.let { field.removeTextChangedListener(it) }
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Empty or non-numeric text reports null.
            callback(s?.toString()?.replace(',', '.')?.toDoubleOrNull())
        }
    }
    decimalWatchers[field] = watcher
    field.addTextChangedListener(watcher)
}

private val decimalWatchers = WeakHashMap<EditText, TextWatcher>()
private val rangeDigits = WeakHashMap<EditText, String>()
