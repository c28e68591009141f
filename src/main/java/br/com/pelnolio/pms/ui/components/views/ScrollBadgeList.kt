/*
 * A horizontal scroll view holding one text badge per string in content, in list order; tapping
 * the badge at position i calls onClickBadge with i. Each style input is optional: background
 * resource, background colour and text size are applied only once set, and the font colour falls
 * back to font_basic.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A row of badges that scrolls sideways; a tap on one goes to onClickBadge with its index.
 */
class ScrollBadgeList(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * Generated once for the class, so every ScrollBadgeList gives its scroll view this same
         * id.
         */
        val badgeScrollId: Int = View.generateViewId()
    }

    // An empty list draws an empty scroll view.
    private var content: List<String> = listOf()
    private var backResource: Int? = null
    private var backColor: Int? = null
    private var fontColor: Int? = null
    private var textSizeOfBadge: Float? = null
    private var onClickBadge: ((index: Int) -> Unit)? = null

    override fun view() {
        horizontalScrollView {
            id(badgeScrollId)
            size(MATCH_PARENT, WRAP_CONTENT)
            linearLayout {
                orientation(HORIZONTAL)
                // forEachIndexed provides the position: with content ["A", "B", "C"], tapping "B"
                // reports 1.
                content.forEachIndexed { index, label ->
                    textView {
                        margin(0, 0, context.dp(R.dimen.margin_small), 0)
                        padding(context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_small))
                        // When both are set, the background colour is applied after the resource
                        // and replaces it as the background.
                        backResource?.let { backgroundResource(it) }
                        backColor?.let { backgroundColor(it) }
                        text(label)
                        // Without textSizeOfBadge the TextView keeps its default text size.
                        textSizeOfBadge?.let { textSize(it) }
                        textColor(fontColor ?: context.color(R.color.font_basic))
                        // The listener reads onClickBadge at tap time; if none is set, a tap does
                        // nothing.
                        currentView<View>().setOnClickListener { onClickBadge?.invoke(index) }
                    }
                }
            }
        }
    }

    fun content(content: List<String>) {
        this.content = change(this.content, content)
    }

    fun backResource(resource: Int) {
        backResource = change(backResource, resource)
    }

    fun backColor(color: Int) {
        backColor = change(backColor, color)
    }

    fun fontColor(color: Int) {
        fontColor = change(fontColor, color)
    }

    fun textSizeOfBadge(size: Float) {
        textSizeOfBadge = change(textSizeOfBadge, size)
    }

    fun onClickBadge(onClick: (index: Int) -> Unit) {
        onClickBadge = onClick
    }
}
