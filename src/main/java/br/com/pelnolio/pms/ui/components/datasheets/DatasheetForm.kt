/*
 * A Datasheet form whose review step is drawn by a DatasheetReviewComponent. firstStepAllowed is
 * fixed to false, and the form name comes from the datasheet string resource.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.content.Context
import android.view.View

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.extensions.getString

import com.pelnolio.pms.sync.models.Datasheet

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class DatasheetForm(context: Context) : FormComponent<Datasheet>(context) {

    override var flexibleName: String? = context.getString(R.string.datasheet)
    override val firstStepAllowed = false

    override fun renderReview(flexible: Datasheet) {
        // No review is rendered when the activity reference is gone.
        val theActivity = activity?.get() ?: return

        // Visibility follows lastStep(). The datasheet is passed inside BaseDSL.init, so Anvil
        // sets it once when the view is created rather than on every render. The activity resolved
        // above is handed to the component before view() draws it.
        DSL.v(DatasheetReviewComponent::class.java, object : Anvil.Renderable {
            override fun view() {
                (Anvil.currentView<View>() as DatasheetReviewComponent).apply {
                    BaseDSL.visibility(this@DatasheetForm.lastStep())
                    title(getString(R.string.review_approval))
                    BaseDSL.init { datasheet(flexible) }
                    activity(theActivity)
                    view()
                }
            }
        })
    }

}
