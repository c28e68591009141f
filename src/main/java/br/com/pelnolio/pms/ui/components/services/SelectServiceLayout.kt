/*
 * A vertical pair of tappable cards. The first is labelled with the flexible name and reports
 * false to onItemSelected; the second is labelled with the service package string and reports
 * true. The caller sets the label and the callback, and may also hand over the activity, which is
 * held only weakly.
 */
package br.com.pelnolio.pms.ui.components.services

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.services.SelectServiceActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.getString
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The choice between adding a single service and a service package.
 */
class SelectServiceLayout(context: Context) : LinearLayoutComponent(context) {

    // A WeakReference, so this layout does not keep the activity alive.
    private var activity: WeakReference<SelectServiceActivity>? = null
    // Until flexibleName(...) is called the first card shows empty text.
    private var flexibleName = ""
    private var onItemSelected: ((isPackage: Boolean) -> Unit)? = null

    override fun view() {
        orientation(LinearLayout.VERTICAL)
        padding(context.dp(R.dimen.padding_default))

        option(flexibleName, false)
        option(getString(R.string.service_package), true)
    }

    // Both cards share this styling, so they differ only in label and in the flag they report.
    private fun option(label: String, isPackage: Boolean) {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            margin(0, context.dp(R.dimen.margin_small))
            padding(context.dp(R.dimen.padding_large))
            backgroundResource(R.drawable.rounded_card_strokes)
            text(label)
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_basic))
            // The listener reads onItemSelected at tap time, so a callback set after the render is
            // still used; if none is set, a tap does nothing.
            currentView<View>().setOnClickListener { onItemSelected?.invoke(isPackage) }
        }
    }

    fun activity(activity: SelectServiceActivity) {
        this.activity = WeakReference(activity)
    }

    fun flexibleName(flexibleName: String) {
        this.flexibleName = change(this.flexibleName, flexibleName)
    }

    // Stored as given, not through change, because a new callback does not alter what is drawn.
    fun onItemSelected(onItemSelected: (isPackage: Boolean) -> Unit) {
        this.onItemSelected = onItemSelected
    }
}
