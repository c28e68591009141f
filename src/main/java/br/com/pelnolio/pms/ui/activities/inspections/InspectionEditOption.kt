package br.com.pelnolio.pms.ui.activities.inspections

import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import com.pelnolio.pms.sync.models.Inspect

/**
 * Opens the form of an existing inspection for editing.
 */
internal class InspectionEditOption(private val activity: ReactiveActivity,
                                    private val inspect: Inspect) : () -> Unit {

    override fun invoke() {
        // Passes false for isNew because the inspection already exists.
        InspectionFormActivity.open(activity, inspect.id, false)
    }
}
