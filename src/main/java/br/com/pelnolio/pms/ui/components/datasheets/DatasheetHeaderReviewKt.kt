@file:JvmName("DatasheetHeaderReviewKt")

package br.com.pelnolio.pms.ui.components.datasheets

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL

/**
 * Anvil entry point: func is applied to the header through highOrderComponent.
 */
fun datasheetHeaderReview(func: DatasheetHeaderReview.() -> Unit) {
    DSL.v(DatasheetHeaderReview::class.java, highOrderComponent(func))
}
