/*
 * Carries one load result into a state change; contents uses the same names as
 * AppStateBuilder.setContent.
 */
package com.pelnolio.pms.sync.models.payloads

/**
 * Content read from the local store for the state, keyed by AppState name, with the search result
 * that replaces the module's map while a search is open and the action that asked for it.
 */
data class ChangeStatePayload(
    val contents: Map<String, Any?>,
    val searchResult: Map<Int, Any?>? = null,
    val actionName: String? = null,
) {
    companion object {
        /**
         * Lets callers pass the action under the name action; it only forwards to the constructor,
         * setting actionName.
         */
        operator fun invoke(contents: Map<String, Any?>, searchResult: Map<Int, Any?>? = null, action: String?): ChangeStatePayload =
            ChangeStatePayload(contents = contents, searchResult = searchResult, actionName = action)
    }
}
