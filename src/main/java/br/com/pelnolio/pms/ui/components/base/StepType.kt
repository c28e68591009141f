/*
 * The kinds of step a Step can be, set in its type.
 */
package br.com.pelnolio.pms.ui.components.base

enum class StepType {
    SECTION, REVIEW, SELECT_ITEM, SELECT_FORMULA, DROP_FORMULA_FIELDS, SELECT_AREA, SELECT_SUBAREA
}
