/*
 * Builds one list row per datasheet from the store's mobile-preview columns for datasheets, and
 * opens the details screen when the row is tapped.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.view.View
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetDetailsActivity
import com.pelnolio.pms.sync.models.Datasheet
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * One datasheet of a list: its preview columns' values; a tap opens its details.
 */
fun datasheetRow(datasheet: Datasheet) {
    // Only preview columns of this datasheet's own template are used, and the store is read again
    // on every render.
    val previewColumns = DpmsApplication.redukt.state.getPreviewOnMobileColumns("datasheet")
        .filter { it.eavTemplateId == datasheet.eavTemplateId }
    textView {
        val view = currentView<View>()
        size(MATCH_PARENT, WRAP_CONTENT)
        padding(view.context.dp(R.dimen.padding_large))
        // Values are joined by a separator, so columns with values a and b read "a · b". With no
        // matching columns, the text is "ID 12" for id 12.
        text(previewColumns.joinToString(" · ") { datasheet.getFlexibleColumn(it.description).toString() }
            .ifEmpty { "ID ${datasheet.id}" })
        textSize(view.context.sp(R.dimen.subtitle_text_size))
        textColor(view.context.color(R.color.font_basic))
        // The listener is set again on each render and captures that render's datasheet.
        view.setOnClickListener { DatasheetDetailsActivity.open(view.context, datasheet.id) }
    }
}
