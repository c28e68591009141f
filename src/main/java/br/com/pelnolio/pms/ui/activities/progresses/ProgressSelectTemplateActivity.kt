/*
 * Lets the user choose an EAV template of type "progress" for a new progress, with the list and
 * title handled by SelectTemplateActivity. create dispatches a Progress built from the global
 * store's current state. goToEditScreen opens the form and finishes this picker.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.SelectTemplateActivity
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Progress

class ProgressSelectTemplateActivity : SelectTemplateActivity<Progress>() {
    companion object {
        /**
         * The "request_id" extra is set only when a request id is given.
         */
        fun open(context: Context, requestId: Int? = null) {
            val intent = Intent(context, ProgressSelectTemplateActivity::class.java)
            if (requestId != null) intent.putExtra("request_id", requestId)
            context.startActivity(intent)
        }
    }



    override fun name() = "progresses"
    override fun templateType() = "progress"
    override fun flexibleName() = getString(R.string.performance)

    override fun goToEditScreen(id: Int) {
        PerformanceFormActivity.open(this, id, true)
        // Finishing removes the picker, so leaving the form does not come back to it.
        finish()
    }

    override fun create(eavTemplate: EavTemplate, requestId: Int?) {
        // A missing request id is passed to Progress.new as 0.
        ActionCreator.getInstance().create(Progress.new(DpmsApplication.redukt.state, eavTemplate, requestId
                ?: 0))
    }
}
