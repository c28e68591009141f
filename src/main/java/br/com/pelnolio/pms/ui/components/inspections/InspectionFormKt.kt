@file:JvmName("InspectionFormKt")

package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

inline
fun inspectionForm(noinline func: InspectionForm.() -> Unit) {
	// Anvil DSL entry point that builds an InspectionForm view with func wrapped by
	// highOrderComponent.
	DSL.v(InspectionForm::class.java, highOrderComponent(func))
}
