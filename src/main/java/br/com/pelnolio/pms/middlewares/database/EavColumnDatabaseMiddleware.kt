package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.BaseFetchMiddleware
import br.com.pelnolio.pms.models.payloads.EavColumnMetadataPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn

class EavColumnDatabaseMiddleware : BaseFetchMiddleware<EavColumn>() {

    @AfterAction(action = "UPDATE_EAV_COLUMN_METADATA")
    fun updateMetadata(state: AppState, action: Action<EavColumnMetadataPayload>) {
        putContent(state, action.payload?.eavColumn?.id)
    }

    override fun getClazz(): Class<EavColumn> = EavColumn::class.java

    override fun getSyncContentType(): String = "eav_columns"
}
