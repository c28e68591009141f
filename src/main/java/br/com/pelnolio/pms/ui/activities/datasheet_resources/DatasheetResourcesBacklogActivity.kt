/*
 * Shows the datasheet resources backlog as a feed screen. It marks the datasheet resources button
 * as active in the main navigation bar, titles the screen with the tickets string, and fills the
 * main content with a backlog component that matches its parent's size.
 */
package br.com.pelnolio.pms.ui.activities.datasheet_resources

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.components.datasheet_resources.DatasheetResourcesBacklogComponent
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBarLayout
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class DatasheetResourcesBacklogActivity : FeedActivity() {
    override fun iconActive(): Int = MainNavigationBarLayout.datasheetResourcesButtonId

    override fun title(): String = getString(R.string.tickets)

    override fun buildActionBar() {
        v(TopActionBar::class.java) {
            // The bar title comes from title(), so the action bar and the screen title show the
            // same string.
            Anvil.currentView<TopActionBar>().title(title())
        }
    }

    override fun search() {}

    override fun mainContent() {
        v(DatasheetResourcesBacklogComponent::class.java) {
            size(MATCH, MATCH)
        }
    }
}
