/*
 * A datasheet details view in review mode, whose datasheet the form sets directly through
 * datasheet.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.content.Context
import com.pelnolio.pms.sync.models.Datasheet

/**
 * The last step of the datasheet form: the datasheet as it will be saved.
 */
class DatasheetReviewComponent(context: Context) : DatasheetDetailsComponent(context) {

    override fun isReview(): Boolean = true

    fun datasheet(datasheet: Datasheet) = flexible(datasheet)
}
