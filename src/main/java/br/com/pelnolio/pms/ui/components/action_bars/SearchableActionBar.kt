/*
 * Draws a top row with a left icon and, depending on style, either a one-line title or a search
 * field. The icon runs the back callback, and each edit in the field goes to onTypeSearchField.
 * Both views always exist, and style only changes which one is visible. Colours left null keep the
 * bar's own background and the icon's unfiltered image.
 */
package br.com.pelnolio.pms.ui.components.action_bars

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A top bar with a back icon and either a title or, in SEARCH_STYLE, a search field whose text
 * goes to onTypeSearchField as it is typed.
 */
class SearchableActionBar(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * The only style with its own layout; every other value, the default 0 included, shows the
         * title.
         */
        const val SEARCH_STYLE = 1
    }

    private var style = 0
    private var iconColor: Int? = null
    private var barColor: Int? = null
    private var title = ""
    private var titleColor = 0
    private var leftIcon = R.drawable.ic_arrow_back_24
    private var onClickBackButton: (() -> Unit)? = null
    private var onTypeSearchField: ((String) -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
        orientation(HORIZONTAL)
        gravity(Gravity.CENTER_VERTICAL)
        padding(context.dp(R.dimen.padding_default), 0)
        // With no barColor the background is left untouched.
        barColor?.let { backgroundColor(it) }

        imageView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            imageResource(leftIcon)
            // With no iconColor the icon is drawn without a colour filter.
            iconColor?.let { colorFilter(it) }
            // The callback is read at tap time, so one set after the render still runs; with none
            // set, the tap does nothing.
            currentView<View>().setOnClickListener { onClickBackButton?.invoke() }
        }

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            visibility(style != SEARCH_STYLE)
            margin(context.dp(R.dimen.margin_default), 0)
            text(title)
            textSize(context.sp(R.dimen.title_text_size))
            textColor(titleColor)
            maxLines(1)
        }

        editText {
            size(MATCH_PARENT, WRAP_CONTENT)
            visibility(style == SEARCH_STYLE)
            margin(context.dp(R.dimen.margin_default), 0)
            singleLine(true)
            init {
                val field = currentView<EditText>()
                // The hint is set once, when the field is created, from the title at that moment;
                // a later title() updates the text view but not this hint.
                field.hint = title
                field.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Fires on every edit, e.g. typing "ab" sends "a" and then "ab"; a null
                        // Editable is sent as "".
                        onTypeSearchField?.invoke(s?.toString() ?: "")
                    }
                })
            }
        }
    }

    fun style(style: Int) {
        this.style = change(this.style, style)
    }

    fun iconColors(color: Int) {
        iconColor = change(iconColor, color)
    }

    fun barColor(color: Int) {
        barColor = change(barColor, color)
    }

    // Sets the title text and its colour together, since the title view reads both.
    fun title(title: String, textColor: Int) {
        this.title = change(this.title, title)
        titleColor = change(titleColor, textColor)
    }

    fun leftIcon(icon: Int) {
        leftIcon = change(leftIcon, icon)
    }

    fun onClickBackButton(onClick: () -> Unit) {
        onClickBackButton = onClick
    }

    fun onTypeSearchField(onType: (String) -> Unit) {
        onTypeSearchField = onType
    }
}
