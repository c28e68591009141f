/*
 * A DecimalColumn whose init runs the decimal setup first and then stores the column model.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import com.pelnolio.pms.sync.models.EavColumn

/**
 * A decimal column holding a percentage.
 */
class PercentageColumn(context: Context) : DecimalColumn(context) {

    fun init(eavColumn: EavColumn) {
        init()
        eavColumn(eavColumn)
    }
}
