/*
 * Renders a required field that shows a service's contract service, with an arrow when editable,
 * and opens CascadeServiceActivity on tap. Subclasses change the title, the text lookup and
 * byPackage, and buildContent reads all three through the open members. The activity is held
 * weakly, and a tap does nothing until both the activity and the service are set.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.activities.services.CascadeServiceActivity
import br.com.pelnolio.pms.ui.components.views.FieldScaffold
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Service
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The contract service of a service; a tap, when editable, opens the contract service picker.
 */
open class CascadeServiceField(context: Context) : FieldScaffold(context, true) {

    // Weak so the field doesn't keep a finished activity alive; once it is collected, taps do
    // nothing.
    var activity: WeakReference<FormActivity<*>>? = null
    var service: Service? = null
    var editable = true

    open val fieldTitle: String get() = getString(R.string.contract_service)

    open val byPackage = false

    // Null without a service or when contractServiceId has no entry in contractServices.
    open fun contentText(service: Service?): String? = service?.let {
        DpmsApplication.redukt.state.contractServices[it.contractServiceId]?.toString()
    }

    override fun buildContent() {
        size(MATCH, WRAP)
        orientation(LinearLayout.VERTICAL)

        title(fieldTitle)
        required(true)

        relativeLayout {
            size(MATCH, WRAP)
            padding(context.dp(R.dimen.padding_default))
            textView {
                size(MATCH, WRAP)
                textSize(context.sp(R.dimen.subheading_text_size))
                textColor(context.color(R.color.font_alternate))
                // With no content text, the view shows the select string, a space and then
                // fieldTitle.
                text(contentText(service) ?: getString(R.string.select) + " " + fieldTitle)
                maxLines(2)
            }
            imageView {
                // The arrow is hidden when the field isn't editable.
                visibility(editable)
                size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
                centerVertical()
                alignParentRight()
                backgroundResource(R.drawable.ic_keyboard_arrow_right_24px)
            }
        }

        // Attached once; editable and the service are read at click time.
        init {
            currentView<View>().setOnClickListener {
                val activity = activity?.get() ?: return@setOnClickListener
                val service = service ?: return@setOnClickListener
                // byPackage is passed on as given; only CascadePackageField sets it to true.
                if (editable) CascadeServiceActivity.open(activity, service, byPackage)
            }
        }
    }

    fun service(service: Service) {
        // Redraws at once when the service differs; editable() and activity() don't trigger a
        // render themselves.
        this.service = change(this.service, service)
        renderIfChanged()
    }

    fun activity(activity: FormActivity<*>) {
        this.activity = WeakReference(activity)
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }
}
