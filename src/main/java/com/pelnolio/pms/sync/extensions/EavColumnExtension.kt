/*
 * Looks up the template column linked to a given EAV column.
 */
package com.pelnolio.pms.sync.extensions

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn

// The column of the same template that is linked to this one: its metadata names this column's
// description (a drop formula column keeps the chosen formula id there). Null when there is none.
fun siblingColumn(state: AppState, column: EavColumn, eavTemplateId: Int): EavColumn? =
    state.eavColumns.values.firstOrNull {
        // The id test keeps a column whose metadata equals its own description from matching
        // itself.
        it.eavTemplateId == eavTemplateId && it.id != column.id && it.metadata == column.description
    }
