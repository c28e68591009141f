/*
 * Computes an aggregation formula's value straight from the Datasheet rows in ObjectBox. AppState
 * supplies the filter definitions and column metadata, the record supplies the filter values, and
 * the matching rows supply the numbers.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Datasheet_
import com.pelnolio.pms.sync.models.EavAggregationFunction
import com.pelnolio.pms.sync.models.base.FlexibleEditable

object AggregationQueries {

    /**
     * Aggregates the datasheet column named by tag over the datasheets of the template. The
     * record's datasheet filter columns of that template and tag narrow the datasheets: a filter
     * column with a value (or a list of values) keeps the datasheets holding one of them under the
     * same column. The function name is sum, avg, min, max or count; values that are not numbers
     * are skipped, and no value gives null (count gives 0).
     */
    fun calculateAggregationFormula(state: AppState, flexible: FlexibleEditable, datasheetTemplateId: Int,
                                    function: EavAggregationFunction, tag: String): Any? {
        // When the store is not open the result is null before any filter is read. Datasheets
        // marked for deletion on the device never count.
        val builder = ObjectBox.boxStore?.boxFor(Datasheet::class.java)?.query()
            ?.equal(Datasheet_.eavTemplateId, datasheetTemplateId.toLong())
            ?.equal(Datasheet_.pendingDestroy, false) ?: return null
        // Single and multiple filter definitions feed one list of column ids, kept only for the
        // template being aggregated.
        val filterColumnIds = (state.eavDatasheetFilters.values.map { it.datasheetTemplateId to it.eavColumnId } +
                state.multipleEavDatasheetFilters.values.map { it.datasheetTemplateId to it.eavColumnId })
            .filter { (templateId, _) -> templateId == datasheetTemplateId }
            .map { (_, columnId) -> columnId }
        // Ids with no EavColumn in state are dropped. A column must carry the tag as metadata and
        // belong to the record's own template. Its description is the key read from the record and
        // then matched in the datasheets.
        filterColumnIds.mapNotNull { state.eavColumns[it] }
            .filter { it.metadata == tag && it.eavTemplateId == flexible.eavTemplateId }
            .forEach { column ->
                val key = column.description ?: return@forEach
                val selected = when (val value = flexible.flexibleColumns[key]) {
                    null -> return@forEach
                    is List<*> -> value.filterNotNull()
                    else -> listOf(value)
                }
                // A null value, an empty list or a list holding only nulls adds no condition, so
                // that column does not narrow the datasheets.
                if (selected.isNotEmpty()) {
                    builder.containsMany(Datasheet_.flexibleColumns, key, selected)
                }
            }
        val values = builder.build().find().mapNotNull { it.flexibleColumns[tag]?.toString()?.toDoubleOrNull() }
        // The name is matched without regard to case, and "average" is accepted too; a null or
        // unknown name gives null.
        return when (function.name?.lowercase()) {
            "count" -> values.size
            "sum" -> values.takeIf { it.isNotEmpty() }?.sum()
            "avg", "average" -> values.takeIf { it.isNotEmpty() }?.average()
            "min" -> values.minOrNull()
            "max" -> values.maxOrNull()
            else -> null
        }
    }
}
