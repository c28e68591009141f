/*
 * Answers NewConfirmationDialog passes to its callback; CANCEL means dismissed.
 */
package br.com.pelnolio.pms.ui.dialogs

enum class ConfirmationType {
    YES, NO, CANCEL
}
