/*
 * Shows a tappable row with a request's area and subarea, or a placeholder when neither is set.
 * When editable, tapping the row opens RequestAreaCascadeActivity with the host activity and the
 * request. The setters pass values through change(...). request() also calls renderIfChanged so
 * the row text updates. The cascadeAreaField helper at the end mounts this field through Anvil's
 * DSL.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestAreaCascadeActivity
import br.com.pelnolio.pms.ui.components.views.FieldScaffold
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Request
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

class CascadeAreaField(context: Context) : FieldScaffold(context, true) {

    // The activity is held weakly, so the click handler does nothing once that activity has been
    // collected.
    var activity: WeakReference<ReactiveActivity>? = null
    var request: Request? = null
    var editable = true

    private fun renderAreaDetails() {
        textView {
            size(MATCH, WRAP)
            below(FieldScaffold.titleId)
            textSize(context.sp(R.dimen.subheading_text_size))
            margin(context.dp(R.dimen.margin_default), context.dp(R.dimen.margin_small))
            textColor(context.color(R.color.font_alternate))
            margin(0, context.dp(R.dimen.margin_small), 0, context.dp(R.dimen.margin_default))
            text(text)
            maxLines(1)
        }
    }

    override fun buildContent() {
        id(areaFieldId)
        size(MATCH, WRAP)
        orientation(LinearLayout.VERTICAL)

        // The field is always marked as required.
        required(true)

        relativeLayout {
            size(MATCH, WRAP)
            padding(context.dp(R.dimen.padding_default))
            renderAreaDetails()
            renderRightOption()
        }

        // The listener is installed once in init, and it reads editable, activity and request at
        // click time, so later setter calls still take effect.
        init {
            val view = currentView<View>()
            view.setOnClickListener {
                // A tap is ignored when the field is not editable, when the activity is gone, or
                // when no request has been set.
                if (editable) {
                    activity?.get()?.let {
                        request?.let { request ->
                            RequestAreaCascadeActivity.open(context, it, request)
                        }
                    }
                }
            }
        }
    }

    fun request(request: Request) {
        // renderIfChanged follows so that the new area text appears without waiting for a parent
        // render.
        this.request = change(this.request, request)
        renderIfChanged()
    }

    private val text: String
        get() {
            val placeholder = getString(R.string.select_area_subarea)
            request?.let { request ->
                with(request) {
                    // For example, area "A" with an empty subarea gives "A", both set gives "A >
                    // B", and neither set gives the placeholder.
                    if ((area.isNullOrEmpty()) && (subarea.isNullOrEmpty())) {
                        return placeholder
                    }
                    return listOf(area, subarea).filterNot { it.isNullOrEmpty() }.joinToString(" > ")
                }
            }
            return placeholder
        }

    private fun renderRightOption() {
        imageView {
            id(rightOptionId)
            // The arrow is shown only when the field is editable, which matches when a tap does
            // anything.
            visibility(editable)
            size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
            centerVertical()
            alignParentRight()

            alignParentTop()
            alignParentBottom()

            backgroundResource(R.drawable.ic_keyboard_arrow_right_24px)
        }
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = change(this.activity, WeakReference(activity))
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    companion object {
        val areaFieldId = generateViewId()

        val rightOptionId = generateViewId()
    }
}

/**
 * This helper lets Anvil layouts create the field and configure it through a receiver block.
 */
fun cascadeAreaField(func: CascadeAreaField.() -> Unit): Unit =
        DSL.v(CascadeAreaField::class.java, highOrderComponent(func))
