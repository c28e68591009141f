/*
 * Forwards each new comment, with its fixed column, to the component's commentCallback, doing
 * nothing while that callback is null.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import com.pelnolio.pms.sync.models.EavColumn

/**
 * Hands a column's new comment to the section's listener.
 */
class EavSectionCommentChangeListener(
    private val component: EavSectionComponent,
    private val column: EavColumn
) : (String) -> Unit {
    override fun invoke(comment: String) {
        component.commentCallback?.invoke(column, comment)
    }
}
