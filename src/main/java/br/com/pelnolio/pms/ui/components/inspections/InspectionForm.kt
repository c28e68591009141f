/*
 * Renders a form for editing an inspection, with a general step (module field, date column,
 * responsible-employee dropdown) and a review step, shown through firstStep and lastStep
 * visibility. Fields read from the Inspect passed in. Date and responsible edits go through
 * updateDate and updateResponsible, which replace the held flexible with a touched copy and
 * dispatch it through ActionCreator.update. The name-sorted employee list is captured on init and
 * shared by the dropdown and updateResponsible, so a selected index maps onto the same order.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.components.DropEmployeeComponent
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.components.views.columns.ComponentsDSL
import br.com.pelnolio.pms.ui.components.views.columns.DateColumn
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Employee
import com.pelnolio.pms.sync.models.Inspect
import java.util.Date
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.BaseDSL.FILL
import trikita.anvil.BaseDSL.WRAP
import trikita.anvil.DSL

class InspectionForm(context: Context) : FormComponent<Inspect>(context) {

	override var flexibleName: String? = context.getString(R.string.inspection)

	override val firstStepAllowed = true

	/**
	 * Stays null until the general step first renders; while null, updateResponsible ignores
	 * selections.
	 */
	private var employees: List<Employee>? = null

	override fun renderGeneralStep(flexible: Inspect) {
		// Runs only when this view is first created, so later employee changes in state do not
		// reorder the list.
		BaseDSL.init {
			employees = DpmsApplication.redukt.state.employees.values
				.sortedBy { it.name }
				.toMutableList()
		}
		DSL.linearLayout {
			BaseDSL.size(FILL, FILL)
			DSL.orientation(LinearLayout.VERTICAL)

			renderInspectedComponent(flexible)
			renderInspectFields(flexible)
		}
	}

	private fun renderInspectFields(inspect: Inspect) {
		// When activity or its referent is null, neither the date nor the employee field renders.
		val formActivity = activity?.get() ?: return
		DSL.v(DateColumn::class.java) {
			val column = Anvil.currentView<DateColumn>()
			column.title(column.getString(R.string.date))
			// The date and the responsible can be edited only while the inspect is pending in the
			// current store state.
			column.editable(inspect.isPending(DpmsApplication.redukt.state))
			BaseDSL.visibility(firstStep())
			column.date(inspect.inspectDate)
			column.activity(formActivity)
			column.onDate { updateDate(it) }
		}

		DSL.v(DropEmployeeComponent::class.java) {
			val component = Anvil.currentView<DropEmployeeComponent>()
			BaseDSL.size(FILL, WRAP)
			component.visible(true)
			BaseDSL.visibility(firstStep())
			component.shouldSelectAllOnFocus(inspect.isLocalCreated)
			// The dropdown gets its own copy in the same order, so its index i refers to
			// employees[i] in updateResponsible.
			this@InspectionForm.employees?.toMutableList()?.let { component.items(it) }
			component.editable(inspect.isPending(DpmsApplication.redukt.state))
			// Falls back to an empty string when neither a responsible nor the current user's
			// employee resolves.
			component.content(getEmployee()?.name ?: "")
			component.onIndexSelected { index -> updateResponsible(index) }
		}
	}

	override fun renderReview(flexible: Inspect) {
		val formActivity = activity?.get() ?: return
		DSL.v(InspectionReview::class.java) {
			val review = Anvil.currentView<InspectionReview>()
			BaseDSL.visibility(lastStep())
			review.title(review.getString(R.string.review_approval))

			// flexible is handed to the review only when the view is created, not on later
			// renders.
			BaseDSL.init {
				review.flexible(flexible)
			}

			review.activity(formActivity)
			review.view()
		}
	}

	internal fun updateDate(date: Date) {
		// The new date goes on a copy, which is touched, stored back and then dispatched.
		flexible = flexible?.copy(inspectDate = date)?.touch()
		flexible?.let { ActionCreator.instance.update(it) }
	}

	internal fun updateResponsible(responsibleIndex: Int) {
		val employees = this.employees ?: return
		if (employees.isEmpty()) {
			return
		}
		// For example, with employees sorted as [A, B], index 1 stores B's id as responsibleId.
		flexible = flexible?.copy(responsibleId = employees[responsibleIndex].id)?.touch()
		flexible?.let { ActionCreator.instance.update(it) }
	}

	private fun getEmployee(): Employee? {
		val state = DpmsApplication.redukt.state
		val employees = state.employees
		// For example, with no responsibleId set and a user whose employeeId is 7, this returns
		// employees[7], or null when that id is absent.
		val responsibleId = flexible?.responsibleId ?: state.user?.employeeId
		return responsibleId?.let { employees[responsibleId] }
	}

	private fun renderInspectedComponent(inspect: Inspect) {
		DSL.v(InspectionModuleField::class.java) {
			val field = Anvil.currentView<InspectionModuleField>()
			BaseDSL.visibility(firstStep())
			// The module field can be changed only for inspections created locally.
			field.editable(inspect.isLocalCreated)
			BaseDSL.size(FILL, WRAP)
			field.inspection(inspect)
			this@InspectionForm.activity?.get()?.let { field.activity(it) }
		}
	}

	companion object : ComponentsDSL()
}

/**
 * Mounts an InspectionForm in the current Anvil tree, passing func wrapped by highOrderComponent
 * as its builder.
 */
inline
fun inspectionForm(noinline func: InspectionForm.() -> Unit) {
	DSL.v(InspectionForm::class.java, highOrderComponent(func))
}
