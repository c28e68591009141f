package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.actions.ActionCreator
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * A form column's new value goes to the record in the store.
 */
fun FlexibleEditable.onColumnChanged(column: EavColumn, value: Any?) =
    ActionCreator.instance.updateFlexibleColumn(this, column, value)

/**
 * A form column's comment goes to the record in the store.
 */
fun FlexibleEditable.onColumnComment(column: EavColumn, comment: String) =
    ActionCreator.instance.updateFlexibleComment(this, column, comment)
