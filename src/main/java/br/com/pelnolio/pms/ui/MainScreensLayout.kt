/*
 * Renders a feed screen with Anvil inside a relative layout: a vertical content column, a floating
 * add button and the navigation bar. The owner sets content, handlers and flags through the setter
 * methods, and view reads them on each render. iconActive, onBackPressed and navigationBarVisible
 * are stored through change. The floating button setter calls setHasChanged the first time a
 * handler is set. The bar is placed by a shared view id, and the content and button sit above it
 * while it is visible.
 */
package br.com.pelnolio.pms.ui

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBar
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The body of a module feed: the feed's own content, a floating "add" button when the feed has a
 * handler for it, and the navigation bar at the bottom.
 */
class MainScreensLayout(context: Context) : RelativeLayoutComponent(context) {

    companion object {
        /**
         * Generated once for the class and shared by every instance, so the content and button can
         * be placed above the bar by this id.
         */
        val navigationBarId: Int = View.generateViewId()
    }

    private var activity: WeakReference<FeedActivity>? = null
    private var mainContent: (() -> Unit)? = null
    private var iconActive = 0
    private var onClickFloatingButton: (() -> Unit)? = null
    private var onBackPressed = false
    private var navigationBarVisible = true
    private var onClickWorkflowMenu: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)

        linearLayout {
            size(MATCH_PARENT, MATCH_PARENT)
            orientation(android.widget.LinearLayout.VERTICAL)
            // While the bar is hidden, the content is not tied to it and fills the parent.
            if (navigationBarVisible) above(navigationBarId)
            mainContent?.invoke()
        }

        imageView {
            size(context.dp(R.dimen.floating_button_size), context.dp(R.dimen.floating_button_size))
            // The button shows only once a handler has been set.
            visibility(onClickFloatingButton != null)
            margin(0, 0, context.dp(R.dimen.margin_medium), context.dp(R.dimen.margin_medium))
            alignParentRight()
            if (navigationBarVisible) above(navigationBarId) else alignParentBottom()
            backgroundResource(R.drawable.rounded_blue_action_button)
            scaleType(android.widget.ImageView.ScaleType.CENTER)
            imageResource(R.drawable.ic_simple_add_black_24dp)
            // The listener reads the field at click time, so a later handler is used without
            // building a new listener.
            currentView<View>().setOnClickListener { onClickFloatingButton?.invoke() }
        }

        v(MainNavigationBar::class.java) {
            with(currentView<MainNavigationBar>()) {
                id(navigationBarId)
                size(MATCH_PARENT, WRAP_CONTENT)
                alignParentBottom()
                visibility(navigationBarVisible)
                iconActive(this@MainScreensLayout.iconActive)
                onBackPressed(this@MainScreensLayout.onBackPressed)
                // Choosing the workflow menu clears onBackPressed before calling the handler.
                onClickWorkflowMenu {
                    this@MainScreensLayout.onBackPressed = false
                    onClickWorkflowMenu?.invoke()
                }
                renderIfChanged()
            }
        }
    }

    fun activity(activity: FeedActivity) {
        this.activity = WeakReference(activity)
    }

    fun mainContent(mainContent: () -> Unit) {
        this.mainContent = mainContent
    }

    fun iconActive(iconActive: Int) {
        this.iconActive = change(this.iconActive, iconActive)
    }

    fun onClickFloatingButton(onClick: () -> Unit) {
        // Only the first handler changes the button's visibility, so only then is a change
        // flagged. Replacing a handler needs no flag, because the listener reads the field.
        if (onClickFloatingButton == null) setHasChanged(true)
        onClickFloatingButton = onClick
    }

    fun onBackPressed(onBackPressed: Boolean) {
        this.onBackPressed = change(this.onBackPressed, onBackPressed)
        // A back press while the workflow menu is active also forces a change.
        if (onBackPressed && MainNavigationBar.workFlowMenuActive) setHasChanged(true)
    }

    fun navigationBarVisible(visible: Boolean) {
        navigationBarVisible = change(navigationBarVisible, visible)
    }

    fun onClickWorkflowMenu(onClick: () -> Unit) {
        onClickWorkflowMenu = onClick
    }
}
