/*
 * Starts creating a service under a parent scope or progress. onCreate reads the parent id and the
 * parent's simple class name from the intent, builds a new Service for that parent and dispatches
 * its creation before rendering. The selection layout appears only once that service exists.
 * Picking an item routes on two things, whether it is a package and the parent type, to one of
 * four form activities. Each gets the new service id, and the package forms also get the parent's
 * discipline id. A parent type other than Scope or Progress opens nothing.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.components.services.SelectServiceLayout
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.Service
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class SelectServiceActivity : ReactiveActivity() {
    private var parentId: Int? = null
    private var parentType = ""
    private var service: Service? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras

        if (extras != null) {
            // getInt falls back to 0 when the key is absent, so parentId is non-null whenever any
            // extras exist.
            parentId = extras.getInt(PARENT_ID)
        }

        extras?.getString(PARENT_TYPE)?.let {
            parentType = it
        }

        // No service is built or created when the activity was started without extras.
        parentId?.let {
            service = Service.new(state, it, parentType)
            service?.let { created -> ActionCreator.getInstance().create(created) }
        }
        // Renders again here because service is assigned only after super.onCreate has run.
        layout?.render()
    }

    override fun content() {
        service?.let {
            v(SelectServiceLayout::class.java) {
                val layout = Anvil.currentView<SelectServiceLayout>()
                size(MATCH_PARENT, MATCH_PARENT)
                layout.activity(this@SelectServiceActivity)
                layout.flexibleName(getString(R.string.service))
                // The callback gets the service held by this activity, not one chosen from the
                // list, and only the package flag decides the route.
                layout.onItemSelected { isPackage: Boolean ->
                    if (isPackage) openServicePackageActivity(it) else openServiceActivity(it)
                }
            }
        }
    }

    fun openServiceActivity(service: Service) {
        // parentType must equal the simple class name passed to open, for example "Scope", or
        // neither form opens.
        if (parentType == Scope::class.simpleName) {
            EstimateServiceFormActivity.open(this, service.id, true)
        } else if (parentType == Progress::class.simpleName) {
            ProgressServiceFormActivity.open(this, service.id, true)
        }
    }

    fun openServicePackageActivity(service: Service) {
        if (parentType == Scope::class.simpleName) {
            // If the parent is not in state, a null discipline id is passed on to the form.
            val scope = state.scopes[parentId]
            EstimateServicePackageFormActivity.open(this, service.id, scope?.getDisciplineId(state), true)

        } else if (parentType == Progress::class.simpleName) {
            val progress = state.progresses[parentId]
            ProgressServicePackageFormActivity.open(this, service.id, progress?.getDisciplineId(state), true)
        }
    }

    public override fun buildActionBar() {
        v(TopActionBar::class.java) {
            val bar = Anvil.currentView<TopActionBar>()
            // The title is the localized "create" and "service" strings joined by one space.
            bar.title(bar.context.getString(R.string.create) + " " + bar.context.getString(R.string.service))
            bar.left(R.drawable.ic_arrow_back_24) { onBackPressed() }
        }
    }

    companion object {
        const val PARENT_ID = "parentId"
        const val PARENT_TYPE = "parentType"

        /**
         * A null parentSimpleName leaves parentType empty, so selecting an item opens no form.
         */
        fun open(context: Context, parentId: Int, parentSimpleName: String?) {
            val intent = Intent(context, SelectServiceActivity::class.java)
            intent.putExtra(PARENT_ID, parentId)
            intent.putExtra(PARENT_TYPE, parentSimpleName)
            context.startActivity(intent)
        }
    }
}
