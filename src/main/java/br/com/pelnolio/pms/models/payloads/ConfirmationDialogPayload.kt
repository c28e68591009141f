package br.com.pelnolio.pms.models.payloads

/**
 * Without yes and no labels the dialog only informs.
 */
data class ConfirmationDialogPayload(
        val title: String,
        val message: String,
        val yes: String? = null,
        val no: String? = null)
