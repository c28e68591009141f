/*
 * Checks AppState's lookups and updates: maps found by JSON name, merges with inactives, uuid and
 * picture lookups, formula state per template, visibility defaults, schedule and search maps, and
 * sync status per module.
 */
package com.pelnolio.pms.sync.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStateTest {

    private val scope = Scope(id = 5, requestId = 7, uuid = "s-5")

    @Test
    fun setContentReplacesTheMapThatGetMapFindsByJsonName() {
        // setContent returns a state, which is used in place of the receiver.
        val state = AppState().setContent("scopes", mapOf(5 to scope))

        assertEquals(mapOf(5 to scope), state.getMap("scopes"))
        assertEquals(mapOf(5 to scope), state.getMap("scopes", Scope::class.java))
    }

    @Test
    fun unknownNamesLeaveTheStateUnchanged() {
        val state = AppState()

        // An unknown name gives back the same instance, not a copy.
        assertSame(state, state.setContent("unknown", mapOf(5 to scope)))
        assertNull(state.getMap("unknown"))
        // user is a single record, not a map, so getMap gives null.
        assertNull(state.getMap("user"))
    }

    @Test
    fun mergeKeepsOldEntriesAndDropsInactives() {
        val state = AppState(scopes = mapOf(1 to Scope(id = 1), 2 to Scope(id = 2)))

        // The merge keeps scope 1, adds 5 and drops 2 because it is listed as inactive, leaving
        // keys 1 and 5.
        val merged = state.set("scopes", mapOf<Any, Scope>(5 to scope), listOf(Inactive(id = 2)))

        assertEquals(setOf(1, 5), merged.scopes.keys)
    }

    @Test
    fun setFlexibleStoresTheRecordUnderItsId() {
        val state = AppState().setFlexible(scope)

        // The record is keyed by its own id, 5, in the map for its type.
        assertSame(scope, state.scopes[5])
    }

    @Test
    fun recordsAreFoundByUuidWhateverTheirId() {
        val state = AppState(scopes = mapOf(5 to scope))

        // A uuid match wins even with id -2. A record with no uuid finds nothing, even with id 5.
        assertSame(scope, state.getRecordByUuid(Scope(id = -2, uuid = "s-5")))
        assertNull(state.getRecordByUuid(Scope(id = 5)))
    }

    @Test
    fun signaturesAreFoundByUuidOnlyWhenFlaggedAsSignatures() {
        val state = AppState()
            .setPicture(Picture(id = 1, uuid = "sig", isSignature = true))
            .setPicture(Picture(id = 2, uuid = "pic"))

        assertEquals(1, state.getSignatureByUuid("sig")?.id)
        assertNull(state.getSignatureByUuid("pic"))
        // removePicture matches by uuid alone, leaving only the signature.
        assertEquals(listOf("sig"), state.removePicture(Picture(uuid = "pic")).pictures.keys.toList())
    }

    @Test
    fun aPictureLeadsToItsParentRecord() {
        val state = AppState(scopes = mapOf(5 to scope))

        // imageableType picks the map and imageableId the key within it.
        assertSame(scope, state.getPictureRecord(Picture(imageableId = 5, imageableType = "Scope")))
    }

    @Test
    fun formulasStateSplitsVisibilityAndMandatoryFormulasOfTheTemplate() {
        val visible = Formula(id = 1, eavColumnId = 10, eavTemplateId = 3, eavColumnField = "visible_on_mobile")
        val required = Formula(id = 2, eavColumnId = 10, eavTemplateId = 3, eavColumnField = "required")
        val otherTemplate = Formula(id = 3, eavColumnId = 10, eavTemplateId = 4, eavColumnField = "required")
        val state = AppState(
            eavColumns = mapOf(10 to EavColumn(id = 10, eavTemplateId = 3)),
            formulas = mapOf(1 to visible, 2 to required, 3 to otherTemplate)
        )

        // Formula 3 drops out because it belongs to template 4; the rest are split by
        // eavColumnField.
        val formulasState = state.buildFormulasState(3)

        assertEquals(listOf(visible), formulasState.visibilityFormulaState)
        assertEquals(listOf(required), formulasState.mandatoryFormulaState)
    }

    @Test
    fun sectionsAndColumnsWithoutFormStateAreVisible() {
        // With no form state, sections and columns default to visible.
        assertTrue(AppState().isSectionVisible(1))
        assertTrue(AppState().isColumnVisible(10, 1))
    }

    @Test
    fun scheduleMapsComeFromTheScheduleResultOnly() {
        val request = Request(id = 7)

        // requests is never consulted for the schedule map.
        assertTrue(AppState(requests = mapOf(7 to request)).scheduleRequestsMap.isEmpty())
        assertEquals(mapOf(7 to request), AppState(scheduleResult = mapOf(7 to request)).scheduleRequestsMap)
    }

    @Test
    fun searchResultStandsInForTheScopeMap() {
        val state = AppState(scopes = mapOf(1 to Scope(id = 1)), searchResult = mapOf(5 to scope))

        // searchResult is used instead of scopes, so scope 1 is not seen; scope 5 belongs to
        // request 7.
        assertEquals(listOf(scope), state.getScopes(7))
    }

    @Test
    fun syncStatusIsLookedUpInTheModuleOfTheRecord() {
        val state = AppState(dirties = mapOf("scopes" to hashSetOf(5)), syncErrors = mapOf("inspections" to hashSetOf(5)))

        // A scope is looked up under scopes, where 5 is dirty. The sync error under inspections
        // with the same id applies only to Inspect 5.
        assertTrue(state.hasSyncStatus(scope, status = "dirty"))
        assertEquals(false, state.hasSyncStatus(scope, status = "sync_error"))
        assertTrue(state.hasSyncStatus(Inspect(id = 5), status = "sync_error"))
    }
}
