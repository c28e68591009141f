/*
 * Renders a rounded search box with an icon and a single-line field, and passes the text to
 * onQuery after every edit. The EditText is kept from when it is created so reset() can clear it.
 * Clearing is itself an edit, so reset also sends an empty query.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A search box that hands every typed query on.
 */
class SearchField(context: Context) : LinearLayoutComponent(context) {

    private var visible = true
    private var onQuery: ((String) -> Unit)? = null
    // Set in the init block; before the first render it is null and reset() does nothing.
    private var field: EditText? = null

    override fun view() {
        orientation(LinearLayout.HORIZONTAL)
        visibility(visible)
        backgroundResource(R.drawable.background_rounded_white)
        imageView {
            size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
            padding(context.dp(R.dimen.padding_small))
            imageResource(R.drawable.ic_search_icon_24)
        }
        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            singleLine(true)
            // init runs once, when the EditText is created, so the watcher is added once and not
            // again on each render.
            init {
                val editText = Anvil.currentView<EditText>()
                field = editText
                editText.hint = context.getString(R.string.search)
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Called for every change, typed or set in code: typing "ab" sends "a" and
                        // then "ab", and reset() sends "".
                        onQuery?.invoke(s?.toString().orEmpty())
                    }
                })
            }
        }
    }

    fun visible(visible: Boolean) {
        this.visible = change(this.visible, visible)
    }

    fun onQuery(onQuery: (String) -> Unit) {
        // Read when the text changes, so it can be set before or after the render.
        this.onQuery = onQuery
    }

    fun reset() {
        field?.setText("")
    }
}
