/*
 * Checks AggregationQueries.calculateAggregationFormula over datasheets put into ObjectBox. The
 * datasheet filter ties datasheet template 5 to column 40. The request's value under that column's
 * description, area, selects the datasheets, and their hours values are aggregated.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EavAggregationFunction
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavDatasheetFilter
import com.pelnolio.pms.sync.models.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class AggregationQueriesTest {
    /**
     * Column 40's description, "area", is the key compared between the request and each datasheet.
     */
    private val state = AppState(
        eavColumns = mapOf(40 to EavColumn(id = 40, eavTemplateId = 9, description = "area", metadata = "hours")),
        eavDatasheetFilters = mapOf(1 to EavDatasheetFilter(id = 1, datasheetTemplateId = 5, eavColumnId = 40))
    )

    @Before
    fun open() {
        ObjectBox.build(ContextWrapper(null))
        // The hours values mix a number, a numeric string and plain text, and datasheet 5 belongs
        // to template 6.
        ObjectBox.putAll(listOf(
            Datasheet(id = 1, eavTemplateId = 5, flexibleColumns = mutableMapOf("area" to "north", "hours" to 2)),
            Datasheet(id = 2, eavTemplateId = 5, flexibleColumns = mutableMapOf("area" to "north", "hours" to "3.5")),
            Datasheet(id = 3, eavTemplateId = 5, flexibleColumns = mutableMapOf("area" to "south", "hours" to 10)),
            Datasheet(id = 4, eavTemplateId = 5, flexibleColumns = mutableMapOf("area" to "north", "hours" to "n/a")),
            Datasheet(id = 5, eavTemplateId = 6, flexibleColumns = mutableMapOf("area" to "north", "hours" to 7))
        ), Datasheet::class.java)
    }

    @After
    fun close() = ObjectBox.close()

    /**
     * 5 is the datasheet template and "hours" the field aggregated.
     */
    private fun aggregate(function: String, area: String?) = AggregationQueries.calculateAggregationFormula(
        state, Request(id = 1, eavTemplateId = 9, flexibleColumns = mutableMapOf("area" to area)),
        5, EavAggregationFunction(id = 1, name = function), "hours")

    @Test
    fun aggregatesTheTaggedColumnOverTheFilteredDatasheets() {
        // For north, 2 + 3.5 = 5.5: "n/a" is skipped, and datasheet 5 belongs to another template.
        assertEquals(5.5, aggregate("sum", "north"))
        // A null area applies no filter: 2 + 3.5 + 10 = 15.5.
        assertEquals(15.5, aggregate("sum", null))
        // Only numeric values are counted, giving 2 rather than the three north datasheets.
        assertEquals(2, aggregate("count", "north"))
        assertEquals(10.0, aggregate("max", null))
        // No datasheet matches east, so the result is null.
        assertEquals(null, aggregate("avg", "east"))
    }
}
