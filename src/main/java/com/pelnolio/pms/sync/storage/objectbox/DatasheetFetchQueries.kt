/*
 * Counts the stored datasheets of each template in a list of template ids, using a single query.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Datasheet_

object DatasheetFetchQueries {

    /**
     * The number of datasheets of each template, leaving out those deleted on the device.
     */
    fun getDatasheetCountByTemplates(templateIds: List<Int>): Map<Int, Int> {
        val datasheets = ObjectBox.boxStore?.boxFor(Datasheet::class.java)?.query()
            ?.`in`(Datasheet_.eavTemplateId, templateIds.toIntArray())
            ?.equal(Datasheet_.pendingDestroy, false)
            ?.build()?.find() ?: emptyList()
        val counts = datasheets.groupingBy { it.eavTemplateId ?: 0 }.eachCount()
        // Every requested id gets an entry, which is 0 when nothing matches or the store is
        // closed. For example, ids [3, 5] with two datasheets of template 3 give {3: 2, 5: 0}.
        return templateIds.associateWith { counts[it] ?: 0 }
    }
}
