/*
 * Shared contract for payloads that carry a reassignable Formula and a mutable variable map.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Formula

interface DropFormulaPayload {
    var formula: Formula
    var variables: MutableMap<String, Any>
}
