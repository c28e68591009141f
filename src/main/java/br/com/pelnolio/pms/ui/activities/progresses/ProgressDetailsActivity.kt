/*
 * Shows a progress in detail through DetailsActivity, registered under the flexible name
 * "progresses". The PARENT extra is read as the feed type and drives the action bar the same way
 * as in PerformanceItemActivity. The body is a ProgressDetailsComponent that receives the progress
 * and this activity.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.progresses.ProgressDetailsComponent
import com.pelnolio.pms.sync.models.Progress
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ProgressDetailsActivity : DetailsActivity<Progress>() {
    var alertDialog: AlertDialog? = null

    companion object {
        const val PARENT = "parent"
        /**
         * The parent string is stored under PARENT and later read back as the feed type.
         */
        fun open(context: Context, id: Int, parent: String) {
            val intent = Intent(context, ProgressDetailsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra(PARENT, parent)
            context.startActivity(intent)
        }
    }

    override fun getFlexibleName(): String = "progresses"
    private var feedType: String? = null

    override fun initialState() {
        super.initialState()
        feedType = intent?.extras?.getString(PARENT)
    }

    override fun buildActionBar() {
        // Without an editable progress, no action bar is built.
        val progress = flexibleEditable ?: return
        val feedType = PerformanceItemActions.getFeedType(feedType)

        DSL.v(DetailActionBar::class.java) {
            val bar = Anvil.currentView<DetailActionBar>()
            bar.title(getString(R.string.performance_details))
            bar.activity(WeakReference(this@ProgressDetailsActivity))
            bar.listActivityClass(feedType)
            bar.menuItems(PerformanceItemActions.buildItems(this@ProgressDetailsActivity, state, progress, feedType))
            bar.flexible(progress)
            // The menu is hidden once the progress is canceled.
            bar.menuVisibility(progress.isCanceled(state).not())
        }
    }

    override fun content() {
        val progress = flexibleEditable ?: return

        DSL.v(ProgressDetailsComponent::class.java) {
            val component = Anvil.currentView<ProgressDetailsComponent>()
            component.flexible(progress)
            // The component gets a direct reference to the activity, while the action bar gets a
            // WeakReference.
            component.activity(this@ProgressDetailsActivity)
            // Render the component's own children
            component.view()
        }
    }
}
