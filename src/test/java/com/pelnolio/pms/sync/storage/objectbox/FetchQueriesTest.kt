/*
 * Exercises FetchQueries' read queries on an ObjectBox store that is built before each test and
 * closed after it. Each test seeds records with put or putAll, runs one query and checks the ids,
 * keys or values it returns. Most queries answer with a contents map from a table name such as
 * "requests" to a map of records by key.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.batch.Filter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Date

class FetchQueriesTest {
    @Before
    fun open() = ObjectBox.build(ContextWrapper(null))

    @After
    fun close() = ObjectBox.close()

    @Test
    fun fetchesTheLatestHundredRequestsWithDirtyOnesOverlaid() {
        // Request n has updatedAt n seconds, so requests 102 down to 3 are the hundred newest and
        // request 2 drops out. Request 1 is older still, but it is dirty and is expected back as
        // well.
        ObjectBox.putAll((1..102).map { Request(id = it, updatedAt = Date(it * 1_000L), dirty = it == 1) }, Request::class.java)

        @Suppress("UNCHECKED_CAST")
        val requests = FetchQueries.fetchRequests().contents["requests"] as Map<Int, Request>

        assertEquals(((3..102) + 1).toSet(), requests.keys)
    }

    @Test
    fun ordersRequestsByTheLatestActivityOfTheirScopes() {
        ObjectBox.put(RequestStatus(id = 7, i18nId = "confirmed"), RequestStatus::class.java)
        ObjectBox.putAll(listOf(
            Request(id = 1, updatedAt = Date(1_000)),
            Request(id = 2, updatedAt = Date(1_000)),
            Request(id = 3, updatedAt = Date(4_000), requestStatusId = 7),
            Request(id = 4, updatedAt = Date(9_000))
        ), Request::class.java)
        ObjectBox.putAll(listOf(
            Scope(id = 10, requestId = 1, updatedAt = Date(5_000)),
            Scope(id = 11, requestId = 1, updatedAt = Date(2_000)),
            Scope(id = 12, requestId = 2, updatedAt = Date(3_000))
        ), Scope::class.java)

        val requests = FetchQueries.getRequests(Scope::class.java, Filter("scopes"))

        // The order 1, 3, 2 follows each request's latest time: scope 10 at 5000, request 3's own
        // 4000, then scope 12 at 3000. Request 4 is newer but has no scopes and no status, and it
        // is expected to be left out, unlike request 3 with status 7.
        assertEquals(listOf(1, 3, 2), requests.keys.toList())
        // count is the number of scopes each request has.
        assertEquals(listOf(2, 0, 1), requests.values.map { it.count })
    }

    @Test
    fun fetchesRequestContentWithChildrenAndPictures() {
        ObjectBox.putAll(listOf(Request(id = 1, updatedAt = Date(1_000)), Request(id = 2, updatedAt = Date(2_000))), Request::class.java)
        ObjectBox.putAll(listOf(
            Scope(id = 10, requestId = 1, updatedAt = Date(3_000)),
            Scope(id = 11, requestId = 2, updatedAt = Date(3_000), dirty = true)
        ), Scope::class.java)
        ObjectBox.put(EstimateService(id = 20, scopeId = 10), EstimateService::class.java)
        ObjectBox.put(Picture(id = 30, uuid = "p1", imageableType = "Scope", imageableId = 10), Picture::class.java)

        // The filter names only request 1, but the dirty scope 11 and its request 2 are expected
        // too.
        val contents = FetchQueries.fetchContentWithChildren(Scope::class.java, Filter("scopes", requestId = 1)).contents

        assertEquals(setOf(1, 2), (contents["requests"] as Map<*, *>).keys)
        assertEquals(setOf(10, 11), (contents["scopes"] as Map<*, *>).keys)
        assertEquals(setOf(20), (contents["estimate_services"] as Map<*, *>).keys)
        // Pictures are keyed by uuid and are tied to scope 10 through imageableType and
        // imageableId.
        assertEquals(setOf("p1"), (contents["pictures"] as Map<*, *>).keys)
    }

    @Test
    fun listsDistinctDatasheetColumnValuesForTheSelectedColumns() {
        ObjectBox.putAll(listOf(
            Datasheet(id = 1, eavTemplateId = 5, flexibleColumns = mutableMapOf("country" to "BR", "city" to "Recife")),
            Datasheet(id = 2, eavTemplateId = 5, flexibleColumns = mutableMapOf("country" to "BR", "city" to "Natal")),
            Datasheet(id = 3, eavTemplateId = 5, flexibleColumns = mutableMapOf("country" to "AR", "city" to "Cordoba")),
            Datasheet(id = 4, eavTemplateId = 5, flexibleColumns = mutableMapOf("city" to "Natal", "country" to "BR")),
            Datasheet(id = 5, eavTemplateId = 6, flexibleColumns = mutableMapOf("country" to "BR", "city" to "Lima"))
        ), Datasheet::class.java)

        val values = FetchQueries.getDatasheetColumnValues(5, "city", mapOf("country" to listOf("BR", "UY")))

        // Natal comes from rows 2 and 4, whose keys are in another order, but appears once and
        // sorts before Recife. AR, template 6 and the unmatched UY add nothing.
        assertEquals(listOf("Natal", "Recife"), values)
    }

    @Test
    fun filtersContractServicesByDisciplineAndColumns() {
        ObjectBox.putAll(listOf(
            ContractService(id = 1, disciplineId = 3, flexibleColumns = mutableMapOf("size" to 10, "kind" to "pipe")),
            ContractService(id = 2, disciplineId = 3, flexibleColumns = mutableMapOf("size" to 100)),
            ContractService(id = 3, disciplineId = 3, flexibleColumns = mutableMapOf("size" to "10")),
            ContractService(id = 4, disciplineId = 4, flexibleColumns = mutableMapOf("size" to 10))
        ), ContractService::class.java)

        val services = FetchQueries.getFilteredContractServices(3, mapOf("size" to 10))

        // The String "10" is expected to match the Int 10, and 100 does not. Service 4 is in
        // another discipline, and service 1's extra kind column does not exclude it.
        assertEquals(listOf(1, 3), services.map { it.id })
        assertEquals(3, FetchQueries.fetchContractColumns(3).size)
    }
}
