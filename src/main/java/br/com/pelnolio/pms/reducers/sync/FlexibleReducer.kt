/*
 * Applies flexible-record actions to an AppState: local creates, duplicates, edits and deletes,
 * plus the server replies (CREATED_RECORD, UPDATED_RECORD, SYNC_ERROR) that reset the sync flags.
 * Each @Reduce method returns a new state, or the state it was given when the record is not
 * writable, not stored, or has no map for its type. Each new record and each new picture reads
 * state.nextAvailableId before incrementNextAvailableId advances it. Field edits go from
 * updateFlexibleField into updatePicturesAndLocation, which sends picture and location values to
 * template columns matched by description.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.extensions.getDrafts
import br.com.pelnolio.pms.models.payloads.CommentPayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import br.com.pelnolio.pms.models.payloads.flexibleColumns.FlexibleColumnsPayload
import br.com.pelnolio.pms.reducers.helpers.MergePicturesHelper.merge
import br.com.pelnolio.pms.reducers.helpers.ReducerHelper.Companion.incrementNextAvailableId
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.util.Date

class FlexibleReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("CREATE_RECORD")
    fun createRecord(state: AppState, payload: FlexibleEditable): AppState {
        // The id is read from the state before the increment on the return line, so the next
        // create sees the advanced counter and cannot reuse this id.
        val record = payload.baseCopy(
            id = state.nextAvailableId,
            isDirty = true,
            createdAt = Date(),
            updatedAt = Date()
        ).create(state) as FlexibleEditable
        return state.incrementNextAvailableId().setFlexible(record)
    }

    @Reduce("CREATE_MULTIPLE_RECORDS")
    fun createMultipleRecords(state: AppState, payload: List<FlexibleEditable>): AppState =
        payload.fold(state, this::createRecord)

    @Reduce("CREATED_RECORD")
    fun createdRecord(state: AppState, payload: NewItemPayload<out FlexibleEditable>): AppState {
        // The server's copy is stored clean, with its syncing, dirty, local-created and draft
        // flags cleared.
        val item = payload.newItem.baseCopy(
            isSyncing = false,
            isDirty = false,
            isLocalCreated = false,
            isDraft = false
        ).let { it as FlexibleEditable }
        // Pictures, signatures and flexible columns are carried over from the locally stored copy,
        // matched by uuid, with imageableId pointed at the new id.
        val oldItem = state.getRecordByUuid(item)
        // If no local copy matches the uuid, updateContent leaves the server item unchanged and
        // updateChildren returns the state as it is.
        val newItem = item.updateContent(oldItem)
        // The entry under the old local id is removed and the item is stored under the server id,
        // so the map never holds both keys.
        val newMap = state.getFlexibleMap(newItem)?.toMutableMap()?.apply {
            remove(payload.oldId)
            put(newItem.id, newItem)
        } ?: return state
        // Children are found through the old item against the state that already holds the new
        // entry, and are then re-pointed to the server id.
        return state
            .setContent(newItem.flexibleName(), newMap)
            .updateChildren(oldItem, payload.newItem.id)
    }

    @Reduce("UPDATE_RECORD")
    fun updateRecord(state: AppState, record: FlexibleEditable): AppState =
        if (record.isWritable) state.setFlexible(
            record
                .baseCopy(isDirty = true)
                .let { it as FlexibleEditable }
                .merge(state)
        ) else state

    @Reduce("UPDATE_FORMULAS")
    fun updateRecordAfterCalculate(state: AppState, record: FlexibleEditable): AppState =
        putRecord(state, state.updateFlexibleFormulas(record))

    @Reduce("UPDATED_RECORD")
    fun updatedRecord(state: AppState, record: FlexibleEditable): AppState {
        // When the record is not stored it serves as its own old copy, so its pictures keep their
        // ids and its fields stay the same.
        val oldItem = state.getFlexible(record) ?: record
        val newItem = record.updateContent(oldItem)
        return state.setFlexible(
            newItem.baseCopy(isDirty = false).let { it as FlexibleEditable }
        )
    }

    @Reduce("DUPLICATE_RECORD")
    fun duplicateRecord(state: AppState, payload: FlexibleEditable): AppState {
        if (!payload.isDuplicatable) return state
        // Read before createRecord runs, so it equals the id the duplicated parent receives. Each
        // child then takes one of the following ids.
        val newParentId = state.nextAvailableId
        return createRecord(state, payload)
            .let { newState ->
                payload
                    .children(newState).fold(newState) { acc, notChangedEditable ->
                        if (notChangedEditable.isDuplicatable) createRecord(
                            acc,
                            (notChangedEditable.duplicate(acc).baseCopy(hasSyncError = false)
                                .let { it as FlexibleEditable })
                                .copyParentId(newParentId)
                        )
                        else acc
                    }
            }
    }

    @Reduce("DELETE_RECORD")
    fun deleteRecord(state: AppState, payload: FlexibleEditable): AppState = if (payload.isWritable) {
        // A record created only on this device is removed from its map. Any other record is kept,
        // flagged deleted and dirty.
        if (payload.isLocalCreated) state.removeRecord(payload)
        else state.mutateFlexible(payload) {
            it.baseCopy(isDirty = true, isDeleted = true) as FlexibleEditable
        }
    } else state

    @Reduce("SYNC_ERROR")
    fun syncError(
        state: AppState,
        payload: FlexibleEditable
    ): AppState = state.mutateFlexible(payload) {
        // Only hasSyncError is set. The dirty and syncing flags stay as they were.
        it.baseCopy(hasSyncError = true) as FlexibleEditable
    }

    @Reduce("REMOVE_LOCAL_RECORD")
    fun removeLocalRecord(state: AppState, payload: FlexibleEditable): AppState {
        // Unlike deleteRecord, the entry is removed whatever its writable or local-created flags.
        // With no map for the type, the state comes back unchanged.
        return (state.getMap(
            payload.flexibleName(),
            SyncConstants.converter(payload.flexibleName())
        )?.toMutableMap() ?: return state).apply {
            remove(payload.id)
        }.let { newList ->
            state.setContent(payload.flexibleName(), newList)
        }
    }

    @Reduce("UPDATE_FLEXIBLE_FIELD")
    fun updateFlexibleField(
        state: AppState,
        payload: FlexibleColumnsPayload<out FlexibleEditable>
    ): AppState {
        if (!payload.flexible.isWritable) return state

        // Edits apply to the stored copy, not to the payload's, and nothing changes when no stored
        // copy is found.
        val flexibleEditable = state.getFlexible(payload.flexible)
            ?.baseCopy(isDirty = true)
            .let { it as? FlexibleEditable }
            ?: return state

        // Pictures and locations are stored through their template columns further below
        val flexibleFields = HashMap(flexibleEditable.flexibleColumns)
            .apply {
                putAll(
                    payload.columns.filterValues { it !is Picture && it !is LocationMetaDataPayload }
                )
            }

        // A signature replaced or cleared in its column leaves the record's signatures
        val replaced = payload.columns.keys.map { flexibleEditable.flexibleColumns[it] as? String }
        // Plain fields and pruned signatures are set first. Picture and location values are then
        // applied on top through their template columns.
        return updatePicturesAndLocation(
            state,
            flexibleEditable.copyFlexibleFields(flexibleFields)
                .copyPictures(signatures = flexibleEditable.signatures.filterNot { it.uuid in replaced }),
            payload.columns
        ).let { (newState, newFlexible) ->
            newState.setFlexible(newFlexible)
        }
    }

    private fun updatePicturesAndLocation(
        state: AppState,
        flexible: FlexibleEditable,
        columns: Map<String, Any?>
    ): Pair<AppState, FlexibleEditable> {
        // Without a template, picture and location values are not stored at all, because the field
        // map above already left them out.
        val eavTemplateId = flexible.eavTemplateId ?: return state to flexible
        // toMap keeps the last column when two columns share a description.
        val columnsMap = state.templateColumns(eavTemplateId)
            .map { it.description to it }.toMap()
        return columns.entries.fold(
            state to flexible
        ) { (accState, accFlexible), entry ->
            columnsMap[entry.key]?.let {
                when (val value = entry.value) {
                    is Picture -> {
                        // Each new picture takes the next available id, and the counter moves on
                        val newState = accState.incrementNextAvailableId()
                        // The picture is built from accState, so it takes the id before the
                        // increment, while newState passes the advanced counter on to the next
                        // picture.
                        newState to accState.updatePictures(accFlexible, value, it)
                    }
                    is LocationMetaDataPayload -> accState to updateLocationMetaData(accFlexible, value, it)
                    else -> accState to accFlexible
                }
            } ?: (accState to accFlexible)
        }
    }

    private fun AppState.updatePictures(
        flexible: FlexibleEditable,
        content: Picture,
        eavColumn: EavColumn
    ): FlexibleEditable {
        val pictures = flexible.pictures.toMutableSet()
        val signatures = flexible.signatures.toMutableSet()
        // The column type is replaced by the columnTypes lookup on columnTypeId, even when that
        // lookup gives null.
        val column = eavColumn.copy(
            columnType = columnTypes[eavColumn.columnTypeId]
        )
        val picture = content.withId(nextAvailableId).copy(
            imageableId = flexible.id,
            imageableType = SyncConstants.getClassName(flexible.javaClass),
            refFieldId = column.id
        ).touch()

        // A column typed neither picture nor signature adds the picture to neither set, but its
        // uuid is still written into the column below.
        when (column.columnType?.description) {
            "picture" -> pictures
            "signature" -> signatures
            else -> null
        }?.add(picture)

        val newFlexibleFields = flexible.putFlexibleColumn(column, picture.uuid).toMutableMap()

        // distinctBy keeps the first item for each uuid, so an existing picture wins over a new
        // one that has the same uuid.
        return flexible.copyPictures(
            pictures = pictures.distinctBy { it.uuid },
            signatures = signatures.distinctBy { it.uuid }
        ).copyFlexibleFields(
            newFlexibleFields
        )
    }

    fun updateLocationMetaData(
        flexible: FlexibleEditable,
        content: LocationMetaDataPayload,
        eavColumn: EavColumn
    ): FlexibleEditable {
        // The column shows and sends the location; its accuracy stays in the metadata
        return flexible.copyLocationMetaData(
            flexible.putLocationMetaData(eavColumn, content)
        ).let { it.copyFlexibleFields(it.putFlexibleColumn(eavColumn, content.location)) }
    }

    @Reduce("ADD_FLEXIBLE_COMMENT")
    fun addFlexibleComment(
        state: AppState,
        payload: CommentPayload<out FlexibleEditable>
    ): AppState {
        // Commenting marks the stored record dirty, clears its draft flag and refreshes updatedAt.
        // Unlike field edits, it does not check isWritable.
        val flexibleEditable = state.getFlexible(payload.content)
            ?.baseCopy(isDirty = true, isDraft = false, updatedAt = Date())
            .let { it as? FlexibleEditable }
            ?: return state
        return flexibleEditable
            .copyFlexibleComments(
                flexibleEditable.putFlexibleComment(
                    payload.column,
                    payload.comment
                )
            )
            .let(state::setFlexible)
    }

    @Reduce("PUT_RECORD")
    fun putRecord(state: AppState, record: FlexibleEditable): AppState = state.setFlexible(
        record.merge(state)
    )

    @Reduce("CONFIRM_SAVE")
    fun confirmSave(state: AppState, record: FlexibleEditable): AppState = if (record.isWritable) state.setFlexible(
        record
            .baseCopy(
                isSyncing = false,
                isDirty = true,
                hasSyncError = false,
                isDraft = false,
                updatedAt = Date()
            )
            .let { it as FlexibleEditable }
            .merge(state)
    ) else state

    @Reduce("CLEAR_DRAFTS")
    fun clearDrafts(
        state: AppState,
        flexibleName: String
    ): AppState = state.getMap(
        flexibleName,
        SyncConstants.converter(flexibleName)
    )?.toMutableMap()?.apply {
        // Every id that getDrafts returns is removed. If getDrafts returns null, the map is
        // written back unchanged.
        state.getDrafts(flexibleName)?.forEach(this::remove)
    }?.let { state.setContent(flexibleName, it) } ?: state

    private fun AppState.removeRecord(record: FlexibleEditable): AppState = getMap(
        record.flexibleName(),
        SyncConstants.converter(record.flexibleName())
    )?.toMutableMap()?.apply {
        // Removes by id from the record's type map, and returns the receiver unchanged when that
        // map is missing.
        remove(record.id)
    }?.let { setContent(record.flexibleName(), it) } ?: this

    private fun FlexibleEditable.updateContent(oldRecord: FlexibleEditable?): FlexibleEditable =
        oldRecord?.let {
            // The receiver's own pictures, signatures and fields are replaced wholesale by the old
            // copy's, with each image re-pointed to the receiver's id.
            copyPictures(
                oldRecord.pictures
                    .map { picture -> picture.copy(imageableId = id) },
                oldRecord.signatures
                    .map { signature -> signature.copy(imageableId = id) }
            ).copyFlexibleFields(
                oldRecord.flexibleColumns
            )
        } ?: this

    private fun AppState.updateChildren(
        oldFlexible: FlexibleEditable?,
        newParentId: Int
    ): AppState {
        if (oldFlexible == null) return this
        val children = oldFlexible.children(this)
        if (children.isEmpty()) return this
        // All children are written into the map of the first child's type, each under its own id
        // and with the new parent id.
        val flexibleName = children.first().flexibleName()
        return getFlexibleMap(children.first())?.toMutableMap()?.apply {
            children.forEach { put(it.id, it.copyParentId(newParentId)) }
        }?.let {
            setContent(flexibleName, it)
        } ?: return this
    }

    private fun AppState.updateFlexibleFormulas(
        record: FlexibleEditable
    ): FlexibleEditable {
        val oldRecord = this.getFlexible(record) ?: record
        // A stored record with no columns takes the incoming record's, keeping its own values.
        val base = if (oldRecord.columns.isEmpty()) record else oldRecord
        return with(HashMap(oldRecord.flexibleColumns)) {
            // Only formula, link and aggregation values come from the recalculated record; every
            // other field keeps its stored value.
            val formulas = record.columns.values
                .filter { it.columnType?.description in listOf("formula", "link", "datasheet_aggregation") }
                .map { it.description }
            putAll(
                record.flexibleColumns.filterKeys { it in formulas }
            )
            base.copyFlexibleFields(this)
        }
    }
}
