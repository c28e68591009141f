/*
 * Shows a record's status name, translated through i18n, as a badge, and hides it when there is no
 * status.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.i18n
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A record's status as a badge; the status is a string name.
 */
class StatusBadge(context: Context) : LinearLayoutComponent(context) {

    private var status: String? = null

    override fun view() {
        // Only a null status hides the badge; an empty string still shows an empty badge.
        visibility(status != null)
        textView {
            padding(context.dp(R.dimen.padding_small), context.dp(R.dimen.padding_tiny))
            backgroundResource(R.drawable.background_status)
            text(context.i18n(status ?: ""))
            textSize(context.sp(R.dimen.body_text_size_small))
            textColor(context.color(R.color.font_basic))
        }
    }

    fun status(status: String?) {
        this.status = change(this.status, status)
    }
}
