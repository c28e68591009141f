/*
 * Shows a single-step filter listing the disciplines in state, sorted by description. It hands the
 * picked discipline back to the caller as an activity result. A selection only records the id and
 * name in two fields. Saving copies them into the result Intent under DISCIPLINE_ID and
 * DISCIPLINE_NAME.
 */
package br.com.pelnolio.pms.ui.activities

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.FlexibleFilter
import br.com.pelnolio.pms.ui.extensions.getString

import com.pelnolio.pms.sync.models.Discipline

import trikita.anvil.Anvil
import trikita.anvil.DSL

class DisciplineFilterActivity : ReactiveActivity() {

    /**
     * Both stay null until onSelect fires, so saving with no pick puts null extras in the result.
     */
    var disciplineId: Int? = null
    var disciplineName: String? = null

    /**
     * Recomputed from state on every access, so each render sees the current disciplines in
     * description order.
     */
    private val disciplines: List<Discipline>
        get() = state.disciplines.values.sortedBy { it.description }.toMutableList()

    /**
     * Only sets the result; the caller reads it back with the keys in the companion object.
     */
    internal fun onChooseDiscipline() {

        val returnIntent = Intent()
        returnIntent.putExtra(DISCIPLINE_ID, disciplineId)
        returnIntent.putExtra(DISCIPLINE_NAME, disciplineName)
        setResult(Activity.RESULT_OK, returnIntent)

    }

    override fun content() {

        // This block runs on each Anvil render, so the items and callbacks are bound again every
        // time.
        DSL.v(FlexibleFilter::class.java) {

            val filter: FlexibleFilter<Discipline> = Anvil.currentView()

            filter.stepTitle(filter.getString(R.string.choose_discipline))
            filter.activity(this@DisciplineFilterActivity)
            filter.items(disciplines)

            filter.onSelect {
                disciplineId = it.id
                disciplineName = it.description
            }

            filter.onSave {
                onChooseDiscipline()
            }

        }

    }

    companion object {

        /**
         * Request code callers can pass to open and match in their result handling.
         */
        const val REQUEST_DISCIPLINE_FILTER = 13
        const val DISCIPLINE_ID = "disciplineId"
        const val DISCIPLINE_NAME = "disciplineName"

        /**
         * previousActivity supplies the scene transition, while context is what actually starts
         * the activity.
         */
        fun open(context: Context, previousActivity: ReactiveActivity, requestCode: Int) {
            val intent = Intent(context, DisciplineFilterActivity::class.java)
            // context must be an Activity instance, or this cast throws ClassCastException.
            val options = ActivityOptions.makeSceneTransitionAnimation(previousActivity)
            (context as Activity).startActivityForResult(intent, requestCode, options.toBundle())
        }

    }

}
