package br.com.pelnolio.pms.ui.components

/**
 * One step badge of a step bar.
 */
data class MenuPickItem(val index: Int, val title: String?, val number: Int, val selected: Boolean)
