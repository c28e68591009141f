/*
 * Shows a light grey block with the service package label above the package's description; the
 * package comes in through servicePackage() before a render.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import com.pelnolio.pms.sync.models.ServicePackage
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The service package a service belongs to.
 */
class PackageBanner(context: Context) : LinearLayoutComponent(context) {

    private var servicePackage: ServicePackage? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        padding(context.dp(R.dimen.padding_default))
        backgroundColor(context.color(R.color.pastel_light_gray))
        textView {
            text(context.getString(R.string.service_package))
            textSize(context.sp(R.dimen.body_text_size_small))
            textColor(context.color(R.color.font_alternate))
        }
        textView {
            // Without a package, or with a null description, this line gets null and shows no
            // text.
            text(servicePackage?.description)
            textSize(context.sp(R.dimen.body_text_size))
            textColor(context.color(R.color.font_basic))
        }
    }

    fun servicePackage(servicePackage: ServicePackage) {
        this.servicePackage = change(this.servicePackage, servicePackage)
    }
}
