/*
 * Sets the poll's title to the current step's label, then fills its options with the cascade
 * step's filtered contract services.
 */
package br.com.pelnolio.pms.ui.components.services

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import com.pelnolio.pms.sync.models.ContractService

internal class CascadeServiceOptionsAction(
        private val poll: PollComponent<ContractService>,
        private val current: Step,
        private val cascade: CascadeServiceStep
) : () -> Unit {
    /**
     * Reads the filtered list from the cascade step at call time, so each invocation shows
     * whatever that step holds then.
     */
    override fun invoke() {
        poll.title(current.label)
        poll.options(cascade.contractServicesFiltered)
    }
}
