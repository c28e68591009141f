/*
 * Shows one full-width button for a progress service and hides it unless the service can be edited
 * and is neither done nor canceled. These checks are made against the global state on each render.
 * A tap dispatches doneProgressService through the shared ActionCreator.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.backgroundResource
import trikita.anvil.DSL.gravity
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView

/**
 * Marks an editable progress service that is neither done nor canceled as done.
 */
class PerformanceDoneButtonComponent(context: Context) : LinearLayoutComponent(context) {

    private var progressService: ProgressService? = null

    override fun view() {
        // Without a service nothing is set up, not even the visibility.
        val progressService = progressService ?: return
        val state = DpmsApplication.redukt.state
        size(MATCH_PARENT, WRAP_CONTENT)
        // All three checks read the current state, so the button is visible only for an editable
        // service that is still open.
        visibility(progressService.canEdit(state) && !progressService.isDone(state) && !progressService.isCanceled(state))

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            margin(context.dp(R.dimen.margin_default))
            padding(context.dp(R.dimen.padding_default))
            gravity(Gravity.CENTER)
            backgroundResource(R.drawable.rounded_blue_action_button)
            text(getString(R.string.complete))
            textColor(context.color(R.color.font_light))
            Anvil.currentView<View>().setOnClickListener {
                // Passes the service captured at this render, which is the value last set through
                // progressService().
                ActionCreator.instance.doneProgressService(progressService)
            }
        }
    }

    fun progressService(progressService: ProgressService) {
        this.progressService = change(this.progressService, progressService)
    }
}
