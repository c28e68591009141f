/*
 * Configures the HeaderBanner that Anvil is currently rendering for a performance card. It shows
 * the template title on the left, the status i18n id on the right and the discipline icon, and
 * adds the second badge only when the request does not skip scoping; the banner then redraws only
 * if its inputs changed.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.HeaderBanner
import br.com.pelnolio.pms.ui.components.disciplineIcon
import com.pelnolio.pms.sync.models.Discipline
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.ProgressServiceStatus
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

class PerformanceCardBannerRenderable(
    private val template: EavTemplate?,
    private val status: ProgressServiceStatus?,
    private val discipline: Discipline?,
    private val request: Request,
    private val secondBadge: String?
) : Anvil.Renderable {

    override fun view() {
        // The current Anvil view must be a HeaderBanner, or this typed assignment fails.
        val headerBanner: HeaderBanner = Anvil.currentView()
        headerBanner.apply {
            BaseDSL.margin(0, context.dp(R.dimen.margin_xx_medium))

            leftIcon(R.drawable.ic_pending_24dp)
            template?.title?.let { leftString(it) }
            status?.i18nId?.let { rightString(it) }
            leftIcon(disciplineIcon(discipline))
            prefixStatus("ProgressServiceStatus")
            // The qualified name makes this read the renderable's own badge value rather than
            // anything on the banner receiver.
            if (!request.skipScoping) secondBadge(this@PerformanceCardBannerRenderable.secondBadge)


            renderIfChanged()
        }
    }
}
