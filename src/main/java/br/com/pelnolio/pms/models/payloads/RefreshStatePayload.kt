/*
 * Generic holder of named content, a sync Date and Inactive entries.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Inactive
import java.util.Date

data class RefreshStatePayload<T>(val name: String, val content: Map<Any, T>, val syncDate: Date, val inactives: List<Inactive>)
