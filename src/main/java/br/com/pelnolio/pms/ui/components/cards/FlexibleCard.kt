/*
 * A base card that rebuilds its content on every render: view() first calls buildContent() so a
 * subclass can refill the protected fields, then lays the card out from them. Headings, the
 * responsible line and the footer are hidden when their values are empty or absent, so a subclass
 * fills only what it has. As a reactive component, it redraws only when dirty records or sync
 * errors change in the store, unless a subclass widens hasChanged.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.Colors
import br.com.pelnolio.pms.ui.components.Tag
import br.com.pelnolio.pms.ui.components.anvil.ReactiveRelativeComponent
import br.com.pelnolio.pms.ui.components.views.SyncTracking
import br.com.pelnolio.pms.ui.extensions.i18n
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Discipline
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Employee
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A record's card in a feed: status and sync mark, three headings, the record's list fields, the
 * responsible, a footer tag and an optional bottom area. Subclasses fill the fields in
 * buildContent().
 */
abstract class FlexibleCard(context: Context) : ReactiveRelativeComponent(context) {

    protected var template: EavTemplate? = null
    protected var discipline: Discipline? = null
    protected var labelStatus: String = ""
    protected var prefixStatus: String? = null
    protected var headingOne: String? = null
    protected var headingTwo: String? = null
    protected var headingThree: String? = null
    // Each entry becomes a "key: value" line below the headings.
    protected var contentBadges: List<Map.Entry<String, String?>> = listOf()
    // Null hides the sync icon.
    protected var syncState: SyncTracking.SyncState? = null
    protected var footerTag: Tag? = null
    // A color resource id, resolved through context.color() when the card is drawn.
    protected var footerBackgroundColor: Int = R.color.background_primary
    protected var responsible: Employee? = null
    protected var drawer: Boolean = false

    // Kept out of the card's state; the listener reads it at tap time.
    private var onClick: (() -> Unit)? = null

    abstract fun buildContent()

    // Runs last, inside the card's vertical column.
    open fun renderBottomArea() {}

    // False by default, so the responsible line is drawn only for subclasses that return true.
    open fun isResponsibleVisible(): Boolean = false

    // Only these two collections drive the sync icon here, so other store updates leave the card
    // alone.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.dirties != oldState.dirties || newState.syncErrors != oldState.syncErrors

    override fun view() {
        // Called before any layout so the fields below hold the subclass's latest values.
        buildContent()
        size(MATCH_PARENT, WRAP_CONTENT)
        margin(context.dp(R.dimen.margin_default), context.dp(R.dimen.margin_small))
        backgroundResource(R.drawable.rounded_card_strokes)
        currentView<View>().setOnClickListener { onClick?.invoke() }

        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(android.widget.LinearLayout.VERTICAL)

            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(android.widget.LinearLayout.HORIZONTAL)
                padding(context.dp(R.dimen.padding_default))
                view {
                    size(context.dp(R.dimen.padding_small), MATCH_PARENT)
                    // A thin strip in the discipline's color marks the card's left edge.
                    backgroundColor(Colors.getDisciplineColor(discipline))
                }
                textView {
                    size(0, WRAP_CONTENT)
                    (currentView<View>().layoutParams as android.widget.LinearLayout.LayoutParams).weight = 1F
                    margin(context.dp(R.dimen.margin_small), 0)
                    // labelStatus is a translation key, passed through i18n before display.
                    text(context.i18n(labelStatus))
                    textSize(context.sp(R.dimen.body_text_size_small))
                    textColor(context.color(R.color.font_alternate))
                }
                imageView {
                    size(context.dp(R.dimen.icon_small), context.dp(R.dimen.icon_small))
                    visibility(syncState != null)
                    // ERROR and PENDING get their own icons; any other state falls to the sync
                    // circle, and a null state hides the view anyway.
                    imageResource(when (syncState) {
                        SyncTracking.SyncState.ERROR -> R.drawable.ic_sync_problem_circle
                        SyncTracking.SyncState.PENDING -> R.drawable.ic_pending_24dp
                        else -> R.drawable.ic_sync_circle
                    })
                }
            }

            // Three sizes from large to small, with only the first one bold.
            heading(headingOne, R.dimen.title_text_size, true)
            heading(headingTwo, R.dimen.body_text_size, false)
            heading(headingThree, R.dimen.body_text_size_small, false)

            contentBadges.forEach { badge ->
                heading("${badge.key}: ${badge.value ?: ""}", R.dimen.body_text_size_small, false)
            }

            if (isResponsibleVisible()) heading(responsible?.name, R.dimen.body_text_size_small, false)

            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                // Without a footer tag, the row is hidden and emits no children.
                visibility(footerTag != null)
                padding(context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_small))
                backgroundColor(context.color(footerBackgroundColor))
                footerTag?.let { tag ->
                    imageView {
                        size(context.dp(R.dimen.icon_small), context.dp(R.dimen.icon_small))
                        imageResource(tag.iconRes)
                    }
                    textView {
                        margin(context.dp(R.dimen.margin_small), 0)
                        text(tag.labelText)
                        // A tag without its own color uses the basic font color.
                        textColor(tag.labelColor ?: context.color(R.color.font_basic))
                    }
                }
            }

            renderBottomArea()
        }
    }

    private fun heading(value: String?, textSizeRes: Int, bold: Boolean) {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // Null or empty text hides the line, so unset headings take no space.
            visibility(!value.isNullOrEmpty())
            padding(context.dp(R.dimen.padding_default), 0, context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_tiny))
            text(value)
            textSize(context.sp(textSizeRes))
            textColor(context.color(R.color.font_basic))
            maxLines(2)
            if (bold) Font.fontWeight(context, FontWeight.W500)
        }
    }

    fun clickCard(onClick: () -> Unit) {
        this.onClick = onClick
    }

    fun onClick(onClick: () -> Unit) = clickCard(onClick)
}
