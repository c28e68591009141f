/*
 * Renders the first step and the review step of a request form inside the FormComponent flow. The
 * general step lays out two required date pickers, the reference and comments text fields, a
 * discipline picker and an area field, each bound to the request being edited. Every field
 * callback goes through update, which copies the request with the new value, touches it, stores it
 * back into flexible and dispatches it through ActionCreator, so the form and the store hold the
 * same request. The discipline picker, the area field and the review all need the live activity
 * that the base form holds weakly.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.DisciplineFilterActivity
import br.com.pelnolio.pms.ui.components.CascadeAreaField
import br.com.pelnolio.pms.ui.components.DatePickerField
import br.com.pelnolio.pms.ui.components.FlexibleFilterField
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.components.views.EditTextComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Request
import java.util.Date
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.BaseDSL.FILL
import trikita.anvil.BaseDSL.WRAP
import trikita.anvil.DSL

/**
 * Form for a Request. The first step holds the fixed fields (dates, reference, comments,
 * discipline, area), then come the template sections and the review.
 */
class RequestForm(context: Context) : FormComponent<Request>(context) {

    override var flexibleName: String? = context.getString(R.string.request)

    override val firstStepAllowed = true

    override fun renderGeneralStep(flexible: Request) {
        DSL.linearLayout {
            BaseDSL.size(FILL, WRAP)
            DSL.orientation(LinearLayout.VERTICAL)
            // Outside the first step the block is only hidden; its fields are still rendered on
            // every pass.
            BaseDSL.visibility(firstStep())

            renderDateField(R.string.request_date, flexible.requestDate) { date ->
                update { it.copy(requestDate = date) }
            }
            renderDateField(R.string.service_desired_date, flexible.serviceDesiredDate) { date ->
                update { it.copy(serviceDesiredDate = date) }
            }
            // The reference is stored in the reason field, and it is the only required text field.
            renderTextField(R.string.reference, flexible.reason, true) { text ->
                update { it.copy(reason = text) }
            }
            renderTextField(R.string.comments, flexible.comments, false) { text ->
                update { it.copy(comments = text) }
            }
            renderDisciplineField(flexible)
            renderAreaField(flexible)
        }
    }

    /**
     * Every date picker here is marked required; the picked date, or null when cleared, goes to
     * onDate.
     */
    private fun renderDateField(titleRes: Int, date: Date?, onDate: (Date?) -> Unit) {
        DSL.v(DatePickerField::class.java) {
            val field = Anvil.currentView<DatePickerField>()
            BaseDSL.size(FILL, WRAP)
            field.title(field.getString(titleRes))
            field.required(true)
            field.date(date)
            field.onDate(onDate)
        }
    }

    private fun renderTextField(titleRes: Int, text: String?, required: Boolean, onText: (String?) -> Unit) {
        DSL.v(EditTextComponent::class.java) {
            val field = Anvil.currentView<EditTextComponent>()
            BaseDSL.size(FILL, WRAP)
            field.title(field.getString(titleRes))
            field.required(required)
            field.textContent(text)
            field.onTextChange(onText)
        }
    }

    private fun renderDisciplineField(flexible: Request) {
        DSL.v(FlexibleFilterField::class.java) {
            val field = Anvil.currentView<FlexibleFilterField>()
            BaseDSL.size(FILL, WRAP)
            field.required(true)
            field.fieldTitle(field.getString(R.string.discipline))
            field.hintText(field.getString(R.string.choose_discipline))
            // The text prefers the loaded discipline's description, then the stored
            // disciplineName, then blank.
            field.contentText(flexible.discipline?.description ?: flexible.disciplineName ?: "")
            field.onClickField {
                // Without a live activity the tap does nothing.
                val activity = activity?.get() ?: return@onClickField
                // The chosen discipline comes back as the activity's result.
                activity.onActivityResult = { requestCode, resultCode, data ->
                    if (requestCode == DisciplineFilterActivity.REQUEST_DISCIPLINE_FILTER && resultCode == Activity.RESULT_OK) {
                        // The id travels as a Serializable extra, so a missing or non-Int value
                        // gives null and the result is then ignored.
                        val disciplineId = data?.getSerializableExtra(DisciplineFilterActivity.DISCIPLINE_ID) as? Int
                        val disciplineName = data?.getStringExtra(DisciplineFilterActivity.DISCIPLINE_NAME)
                        // Only a present id updates the request; the name is copied along with it
                        // even if it is null.
                        disciplineId?.let { id -> update { it.copy(disciplineId = id, disciplineName = disciplineName) } }
                    }
                }
                // The result handler is set before the picker opens, so it is already in place
                // when the result comes back.
                DisciplineFilterActivity.open(activity, activity, DisciplineFilterActivity.REQUEST_DISCIPLINE_FILTER)
            }
        }
    }

    private fun renderAreaField(flexible: Request) {
        // Without a live activity the area field is left out entirely rather than shown empty.
        val activity = activity?.get() ?: return
        DSL.v(CascadeAreaField::class.java) {
            val field = Anvil.currentView<CascadeAreaField>()
            BaseDSL.size(FILL, WRAP)
            field.title(field.getString(R.string.area))
            field.activity(activity)
            field.request(flexible)
        }
    }

    /**
     * Each edit copies the request, touches it and dispatches an update; nothing happens while
     * flexible is null.
     */
    private fun update(edit: (Request) -> Request) {
        // Example: with flexible set, update { it.copy(comments = "x") } produces a touched copy
        // holding "x" that replaces flexible and is then dispatched.
        flexible = flexible?.let(edit)?.touch()
        flexible?.let { ActionCreator.instance.update(it) }
    }

    override fun renderReview(flexible: Request) {
        // Without a live activity the review is not rendered.
        val activity = activity?.get() ?: return
        DSL.v(RequestReviewComponent::class.java) {
            val review = Anvil.currentView<RequestReviewComponent>()
            // The review is shown only on the last step, but it is built whenever an activity is
            // alive.
            BaseDSL.visibility(lastStep())
            review.title(review.getString(R.string.review_approval))
            // The review receives the request once, when its view is created; later changes reach
            // it through its own onChanged.
            BaseDSL.init { review.flexible(flexible) }
            review.activity(activity)
            review.view()
        }
    }
}

/**
 * Anvil entry point; func configures the RequestForm through highOrderComponent.
 */
fun requestForm(func: RequestForm.() -> Unit) {
    DSL.v(RequestForm::class.java, highOrderComponent(func))
}
