/*
 * Sets the poll's title to the current step's label, then fills its options with the cascade
 * step's filtered service packages.
 */
package br.com.pelnolio.pms.ui.components.services

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import com.pelnolio.pms.sync.models.ServicePackage

internal class CascadePackageOptionsAction(
        private val poll: PollComponent<ServicePackage>,
        private val current: Step,
        private val cascade: CascadePackageStep
) : () -> Unit {
    /**
     * Title is set before the options are replaced, each time this action is invoked.
     */
    override fun invoke() {
        poll.title(current.label)
        poll.options(cascade.servicePackagesFiltered)
    }
}
