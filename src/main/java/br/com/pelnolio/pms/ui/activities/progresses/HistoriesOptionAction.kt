/*
 * A callable that a menu can hold; when invoked, it opens the histories screen for this progress's
 * id from the given activity.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import br.com.pelnolio.pms.ui.activities.base.StateActivity
import com.pelnolio.pms.sync.models.Progress

/**
 * Menu action that opens the histories of the progress.
 */
class HistoriesOptionAction(private val activity: StateActivity, private val progress: Progress) : () -> Unit {
    override fun invoke() {
        ProgressHistoriesActivity.open(activity, progress.id)
    }
}
