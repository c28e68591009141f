/*
 * Stacks the workflow menu above the bottom bar and ties the two together. The bar's workflow
 * button flips the shared workFlowMenuActive flag and re-renders this view. A menu entry clears
 * the flag and starts its module's activity, and onBackPressed also clears it. Because the flag
 * lives in the companion object, every instance on every screen sees the same open or closed
 * state.
 */
package br.com.pelnolio.pms.ui.components.navigation_bar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The navigation bar with the workflow menu above it. The menu lists the modules; one tap opens
 * the module's feed. Back closes an open menu.
 */
class MainNavigationBar(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * Shared by all bars. MainNavigationBarLayout also clears it when it opens tickets.
         */
        var workFlowMenuActive = false
    }

    private var iconActive = MainNavigationBarLayout.workflowButtonId
    private var onClickWorkflowMenu: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)

        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(VERTICAL)
            // The menu entries are built on every render and only shown or hidden by the flag.
            visibility(workFlowMenuActive)
            backgroundColor(context.color(R.color.background_primary))
            MainNavigationBarLayout.modules.forEach { module ->
                textView {
                    size(MATCH_PARENT, WRAP_CONTENT)
                    padding(context.dp(R.dimen.padding_large))
                    text(context.getString(module.title))
                    textSize(context.sp(R.dimen.subtitle_text_size))
                    textColor(context.color(R.color.font_basic))
                    currentView<View>().setOnClickListener { open(module) }
                }
            }
        }

        v(MainNavigationBarLayout::class.java) {
            with(currentView<MainNavigationBarLayout>()) {
                iconActive(this@MainNavigationBar.iconActive)
                onClickWorkflow {
                    // Toggles first, then notifies the listener and re-renders, so the menu
                    // changes within the same tap.
                    workFlowMenuActive = !workFlowMenuActive
                    onClickWorkflowMenu?.invoke()
                    this@MainNavigationBar.render()
                }
                // Lets the layout pick up the active icon and the callback set just above.
                renderIfChanged()
            }
        }
    }

    private fun open(module: MainNavigationBarLayout.Module) {
        workFlowMenuActive = false
        render()
        val activity = context as? Activity ?: return
        // Only an Activity context can start the screen. Tapping the module of the current screen
        // just closes the menu.
        if (activity.javaClass != module.activity) activity.startActivity(Intent(activity, module.activity))
    }

    fun iconActive(iconActive: Int) {
        this.iconActive = change(this.iconActive, iconActive)
    }

    /**
     * A back press closes an open workflow menu.
     */
    fun onBackPressed(onBackPressed: Boolean) {
        if (onBackPressed && workFlowMenuActive) {
            workFlowMenuActive = false
            // Flags the component as changed instead of rendering here, so the menu is hidden on
            // the next render.
            setHasChanged(true)
        }
    }

    fun onClickWorkflowMenu(onClick: () -> Unit) {
        onClickWorkflowMenu = onClick
    }
}
