/*
 * Renders a record's item screen from top to bottom: a coloured header, the badge lines and
 * comments, then the subclass's extra section and its services list. Subclasses supply the badges,
 * subtitle, payload and services, and the screen sets the record and discipline colour before a
 * render. FlexibleItemHeader is that header, a clickable block with the status and subtitle on the
 * discipline colour.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.payloads.BadgePayload
import br.com.pelnolio.pms.models.payloads.FlexibleItemPayload
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.i18n
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A record's item screen: the header (status, title, subtitle; a tap opens the details), the
 * record's badges, comments, an extra section and the list of its services.
 */
abstract class FlexibleItemLayout<F : FlexibleEditable>(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * Generated once in the companion, so every layout of every subclass shares the same id
         * for its services list.
         */
        val servicesListId: Int = View.generateViewId()
    }

    var flexible: F? = null
    private var disciplineColor = Colors.PELNOLIO_GREY

    // Runs on the header after the default status, subtitle and colour are set, so it can override
    // them or attach the details click.
    open var headerCustomProperties: FlexibleItemHeader.(F) -> Unit = {}

    abstract fun buildBadgeFields(flexible: F): List<BadgePayload>

    open fun comments(): String = ""

    abstract fun renderServices()

    abstract fun headerSubTitle(flexible: F): String

    abstract fun flexibleItemPayload(flexible: F): FlexibleItemPayload

    open fun renderExtraSection(flexible: F) {}

    override fun view() {
        // Without a record the layout draws nothing at all.
        val flexible = flexible ?: return
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)

        v(FlexibleItemHeader::class.java) {
            with(currentView<FlexibleItemHeader>()) {
                val payload = flexibleItemPayload(flexible)
                // A null statusI18nId is passed to i18n as an empty string.
                status(context.i18n(payload.statusI18nId ?: ""))
                subtitle(headerSubTitle(flexible))
                color(disciplineColor)
                // Runs before renderIfChanged, so its changes are drawn in the same pass as the
                // defaults.
                headerCustomProperties(flexible)
                renderIfChanged()
            }
        }

        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(VERTICAL)
            padding(context.dp(R.dimen.padding_default))
            buildBadgeFields(flexible).forEach { badge ->
                textView {
                    // A null value still prints the label, giving "label: ".
                    text("${badge.label}: ${badge.value ?: ""}")
                    textColor(context.color(R.color.font_basic))
                }
            }
            textView {
                // Hidden when comments() returns an empty string, which is the default.
                visibility(comments().isNotEmpty())
                text(comments())
                textColor(context.color(R.color.font_alternate))
            }
        }

        // The extra section and the services always come after the badges, in this order.
        renderExtraSection(flexible)
        renderServices()
    }

    fun flexible(flexible: F) {
        this.flexible = change(this.flexible, flexible)
    }

    fun disciplineColor(color: Int) {
        disciplineColor = change(disciplineColor, color)
    }
}

/**
 * The header of a record's item screen.
 */
class FlexibleItemHeader(context: Context) : LinearLayoutComponent(context) {

    private var status = ""
    private var subtitle = ""
    private var color = Colors.PELNOLIO_GREY
    private var onDetailsClick: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        padding(context.dp(R.dimen.padding_default))
        backgroundColor(color)
        // The whole header is the touch target; the callback is read at tap time, so
        // detailsClickInit may come after the render.
        currentView<View>().setOnClickListener { onDetailsClick?.invoke() }
        textView {
            text(status)
            textColor(context.color(R.color.font_light))
            textSize(context.sp(R.dimen.body_text_size_small))
        }
        textView {
            text(subtitle)
            textColor(context.color(R.color.font_light))
            textSize(context.sp(R.dimen.title_text_size))
            Font.fontWeight(context, FontWeight.W500)
        }
    }

    fun status(status: String) {
        this.status = change(this.status, status)
    }

    fun subtitle(subtitle: String) {
        this.subtitle = change(this.subtitle, subtitle)
    }

    fun color(color: Int) {
        this.color = change(this.color, color)
    }

    fun detailsClickInit(onClick: () -> Unit) {
        onDetailsClick = onClick
    }
}
