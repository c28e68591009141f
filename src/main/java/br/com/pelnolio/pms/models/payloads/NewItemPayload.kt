package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.base.Model

/**
 * The record the server created for the local record oldId.
 */
data class NewItemPayload<out T : Model>(val oldId: Int, val newItem: T)
