/*
 * Describes one action with its title or icon, its visibility and its click handler.
 */
package br.com.pelnolio.pms.ui.components.action_bars

/**
 * An action of a bar or menu: a titled entry or an icon.
 */
data class MenuItem(
    val title: String? = null,
    val icon: Int? = null,
    val visible: Boolean = true,
    val onClick: () -> Unit = {}
) {
    // Icon-only form: no title, and always visible.
    constructor(iconResId: Int, action: () -> Unit) : this(null, iconResId, true, action)
}
