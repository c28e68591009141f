package br.com.pelnolio.pms.ui.components

/**
 * A small label with an icon, shown in a card's footer.
 */
data class Tag(val iconRes: Int, val labelText: String, val labelColor: Int? = null)
