/*
 * Each time init runs, the string form of getContent(state) becomes the content, which
 * FormulaColumn then shows.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn

/**
 * Shows the aggregation over datasheets that the formulas wrote into the record.
 */
class DatasheetAggregationColumn(context: Context) : FormulaColumn(context) {

    fun init(state: AppState, eavColumn: EavColumn) {
        // A null from getContent passes null on to content.
        content(getContent(state)?.toString())
    }
}
