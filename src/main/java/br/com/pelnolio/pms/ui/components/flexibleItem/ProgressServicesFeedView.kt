/*
 * A header bar above a ProgressServicesFeedComponent for one progress. Callers configure it with
 * setters, usually through progressServicesFeedView; the setters only store values, and view reads
 * them on the next render. Each render draws the bar and hands parentId down to the feed. The feed
 * is loaded from the store's filtered, sorted progress services whenever its parent differs from
 * this one.
 */
package br.com.pelnolio.pms.ui.components.flexibleItem

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.extensions.sortServiceFeed
import br.com.pelnolio.pms.ui.activities.progresses.ProgressServicesActivity
import br.com.pelnolio.pms.ui.activities.services.SelectServiceActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.progresses.ProgressServicesFeedComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Progress
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL
import trikita.anvil.DSL.gravity
import trikita.anvil.DSL.imageResource
import trikita.anvil.DSL.imageView
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView

/**
 * The services of one progress under a bar with the list title, an optional back icon (style 2)
 * and the button that adds a service.
 */
class ProgressServicesFeedView(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * Shows the back arrow and turns off the title link; any other value, 0 by default, shows
         * no arrow.
         */
        const val STYLE_WITH_BACK = 2
    }

    /**
     * Null until parentId is called; while null, the title, the create link and the feed do
     * nothing.
     */
    private var parentId: Int? = null
    private var style = 0
    private var searchableStyle = 0
    private var createButtonVisibility = false
    private var templateId: Int? = null
    private var onClickLeftIcon: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)

        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.HORIZONTAL)
            gravity(Gravity.CENTER_VERTICAL)
            padding(context.dp(R.dimen.padding_default))

            imageView {
                // Visible only when style is 2.
                visibility(style == STYLE_WITH_BACK)
                imageResource(R.drawable.ic_arrow_back_24)
                // The handler is read at tap time; with none set, a tap does nothing.
                Anvil.currentView<View>().setOnClickListener { onClickLeftIcon?.invoke() }
            }
            textView {
                size(0, WRAP_CONTENT)
                (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1F
                padding(context.dp(R.dimen.padding_default), 0)
                text(getString(R.string.services))
                textColor(context.color(R.color.font_basic))
                textSize(context.sp(R.dimen.subtitle_text_size))
                // On the item screen the title opens the services' own screen.
                Anvil.currentView<View>().setOnClickListener { parentId?.takeIf { style != STYLE_WITH_BACK }?.let { ProgressServicesActivity.open(context, it) } }
            }
            textView {
                // Both the flag and a template id are needed. With templateId null the link stays
                // hidden even when createButtonVisibility is true.
                visibility(createButtonVisibility && templateId != null)
                text(getString(R.string.create))
                textColor(context.color(R.color.font_blue))
                Anvil.currentView<View>().setOnClickListener {
                    // Without a parent id the tap does nothing. The parent type is passed as the
                    // simple class name of Progress.
                    parentId?.let { SelectServiceActivity.open(context, it, Progress::class.simpleName) }
                }
            }
        }

        DSL.v(ProgressServicesFeedComponent::class.java) {
            val feed = Anvil.currentView<ProgressServicesFeedComponent>()
            size(MATCH_PARENT, MATCH_PARENT)
            // The feed may be attached before it knows its parent: it fills itself once told.
            if (feed.parentId != parentId) parentId?.let {
                // The feed's parentId is set before loading, so later renders skip this block
                // until the parent changes. For example, parent 7 loads once, and a switch to 8
                // loads again.
                feed.parentId = it
                // The store filters the services by parent, then sortServiceFeed orders them
                // before they reach the feed.
                feed.feedItems(DpmsApplication.redukt.state.getFilteredProgressServices(it).sortServiceFeed())
            }
        }
    }

    /**
     * No re-render here; the new parent reaches the feed on the next render.
     */
    fun parentId(parentId: Int) {
        this.parentId = change(this.parentId, parentId)
    }

    fun style(style: Int) {
        this.style = change(this.style, style)
    }

    fun searchableStyle(searchableStyle: Int) {
        this.searchableStyle = searchableStyle
    }

    fun createButtonVisibility(visible: Boolean) {
        createButtonVisibility = change(createButtonVisibility, visible)
    }

    /**
     * Null hides the create link.
     */
    fun templateId(templateId: Int?) {
        this.templateId = change(this.templateId, templateId)
    }

    fun onClickLeftIcon(onClickLeftIcon: () -> Unit) {
        this.onClickLeftIcon = onClickLeftIcon
    }
}

/**
 * Adds a ProgressServicesFeedView in Anvil's DSL, passing func through highOrderLinearComponent to
 * configure it.
 */
fun progressServicesFeedView(func: ProgressServicesFeedView.() -> Unit) {
    DSL.v(ProgressServicesFeedView::class.java, highOrderLinearComponent(func))
}
