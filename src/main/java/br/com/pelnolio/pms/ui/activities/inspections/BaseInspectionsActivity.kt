/*
 * Base for the inspection feed screens, giving a fixed title, a tab bar, and a search action that
 * opens SearchInspectionActivity. Each time a screen resumes, it clears inspection drafts and asks
 * ActionCreator to sync inspections, request inspection titles and update the sync status.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity

abstract class BaseInspectionsActivity : FeedActivity() {

    override fun title() = getString(R.string.inspection)

    override fun hasTab() = true

    override fun search() {
        startActivity(Intent(this, SearchInspectionActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        ActionCreator.getInstance().clearDrafts("inspections")
        ActionCreator.getInstance().syncInspects()
        ActionCreator.getInstance().requestTitlesForInspection()
        ActionCreator.getInstance().requestSyncStatusUpdate()
    }

}
