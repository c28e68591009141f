/*
 * Provides the base screen for feed-style activities. Subclasses supply the title, search and main
 * content, and this class wraps them in a top action bar and a MainScreensLayout. Two flags drive
 * rendering. actionBarsVisibility, toggled by openDrawer, hides the top bar and navigation bar
 * together. onBackPressed tells the layout that back was pressed and is reset when the workflow
 * menu is clicked.
 */
package br.com.pelnolio.pms.ui.activities

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.goToMain
import br.com.pelnolio.pms.ui.MainScreensLayout
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.MenuItem
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBar
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBarLayout

import com.pelnolio.pms.sync.models.AppState

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

abstract class FeedActivity: StateActivity() {

    /**
     * Subclasses override this to highlight a different navigation button.
     */
    open fun iconActive(): Int {
        return MainNavigationBarLayout.workflowButtonId
    }

    var onBackPressed = false

    /**
     * While the workflow menu is active, back re-renders with the flag set instead of leaving.
     * Otherwise it goes to the main screen.
     */
    override fun onBackPressed() {
        onBackPressed = true

        if (MainNavigationBar.workFlowMenuActive) {
            layout?.render()
        } else {
            goToMain()
        }

    }

    abstract fun title(): String

    open fun subtitle(): String? = null

    protected open val onClickFloatingButton: (()-> Unit)? = null

    /**
     * Returns false for any pair of states.
     */
    override fun hasChanged(newState: AppState, oldState: AppState) = false

    var actionBarsVisibility = true

    /**
     * Reused as a toggle for both action bars rather than opening a drawer.
     */
    override fun openDrawer() {
        actionBarsVisibility = !actionBarsVisibility
        layout?.render()
    }

    abstract fun search()

    abstract fun mainContent()

    override fun buildActionBar() {

        DSL.v(TopActionBar::class.java) {

            val bar: TopActionBar = Anvil.currentView()

            bar.dividerVisibility(false)

            bar.title(title())
            bar.subtitle(subtitle())

            // Applies to the TopActionBar being built, so a hidden state removes the whole bar.
            BaseDSL.visibility(actionBarsVisibility)

            bar.rightMenuItem(MenuItem(icon = R.drawable.ic_search_icon_24, onClick = {
                search()
            }))

        }

    }

    override fun content() {

        DSL.v(MainScreensLayout::class.java) {

            val layout: MainScreensLayout = Anvil.currentView()

            layout.activity(this@FeedActivity)

            layout.mainContent { mainContent() }

            layout.iconActive(iconActive())
            // The layout gets a floating-button handler only when a subclass provides one.
            onClickFloatingButton?.let { layout.onClickFloatingButton(it) }

            layout.onBackPressed(onBackPressed)

            layout.navigationBarVisible(actionBarsVisibility)
            // Clearing the flag here keeps a later render from treating the screen as still
            // handling a back press.
            layout.onClickWorkflowMenu {
                onBackPressed = false
            }

            layout.renderIfChanged()

        }

    }

}
