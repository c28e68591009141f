/*
 * Builds a full-screen Anvil layout with a searchable top bar, subclass content from
 * renderContent, and a bottom area that is either a confirm bar or a floating button. Subclasses
 * supply the content and the back and bottom-button handlers. Callers configure the screen through
 * setters whose values are read on every view() pass. The title, bottom-button text, clickability
 * and top-bar style setters re-render only when the value changes, while the other setters just
 * store their value.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.BottomActionBarComponent
import br.com.pelnolio.pms.ui.components.action_bars.SearchableActionBar
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

abstract class BaseScreenLayout(
        context: Context
) : RelativeLayoutComponent(context) {

    companion object {
        /**
         * Generated once per process, so every screen uses the same ids and content can place
         * views relative to the bars through them.
         */
        val bottomActionBar: Int = View.generateViewId()
        val topActionBar: Int = View.generateViewId()
        const val WHITE_STYLE = 1
        const val BLACK_STYLE = 2
    }

    // Held weakly so the layout does not keep the activity alive; it is set through activity().
    var activity: WeakReference<ReactiveActivity>? = null
    private var clickableBottomButton: Boolean = false
    var onTypeSearchField: ((String) -> Unit)? = null
        private set

    private var topBarStyle = 0
    private var title = ""
    private var textBottomButton = ""
    private var bottomBarStyle = 1
    private var bottomButtonDrawable = R.drawable.ic_circle_arrow_right
    private var actionBarLeftIcon = R.drawable.ic_arrow_back_24
    private var style: Int = WHITE_STYLE

    abstract fun renderContent()

    abstract fun onClickBackButton()

    abstract fun onClickBottomButton()

    // Children are added as top bar, then content, then bottom bar; in a RelativeLayout later
    // children draw above earlier ones, so the bottom bar sits over any content it overlaps.
    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        backgroundColor(context.color(R.color.background_primary))

        renderTopActionBar()
        renderContent()
        renderBottomActionBar()
    }

    private fun renderBottomActionBar() {
        // Style 3 shows a floating button instead of the confirm bar
        if (bottomBarStyle == 3) {
            renderFloatingButton()
        } else {
            renderConfirmBar()
        }
    }

    private fun renderFloatingButton() {
        imageView {
            margin(0, 0, context.dp(R.dimen.margin_medium), context.dp(R.dimen.margin_medium))
            size(
                    context.dp(R.dimen.floating_button_size),
                    context.dp(R.dimen.floating_button_size)
            )

            backgroundResource(bottomButtonDrawable)
            centerVertical()
            alignParentBottom()
            alignParentRight()
            // Alpha is only a visual cue: the click listener below still calls onClickBottomButton
            // when the button is not clickable.
            if (clickableBottomButton)
                alpha(1F)
            else
                alpha(0.5F)

            // init runs once when Anvil creates the view, so the listener is attached once and not
            // again on each render.
            init {
                Anvil.currentView<View>().setOnClickListener {
                    this@BaseScreenLayout.onClickBottomButton()
                }
            }
        }
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = WeakReference(activity)
    }

    fun title(title: String) {
        // Skipping equal values avoids a full re-render; for example, calling title("A") twice
        // renders only once.
        if (this.title == title) return

        this.title = title
        render()
    }

    fun textBottomButton(textBottomButton: String) {
        if (this.textBottomButton == textBottomButton) return

        this.textBottomButton = textBottomButton
        render()
    }

    fun clickableBottomButton(clickableBottomButton: Boolean) {
        if (this.clickableBottomButton == clickableBottomButton) return

        this.clickableBottomButton = clickableBottomButton
        render()
    }

    fun topBarStyle(style: Int) {
        if (this.topBarStyle == style) return

        this.topBarStyle = style
        render()
    }

    // Unlike title(), this does not render, so the new style shows on the next render from any
    // other cause.
    fun bottomBarStyle(style: Int) {
        this.bottomBarStyle = style
    }

    fun onTypeSearchField(onTypeSearchField: (String) -> Unit) {
        this.onTypeSearchField = onTypeSearchField
    }

    fun actionBarLeftIconDrawable(actionBarLeftIconDrawable: Int) {
        this.actionBarLeftIcon = actionBarLeftIconDrawable
    }

    fun bottomButtonDrawable(bottomButtonDrawable: Int) {
        this.bottomButtonDrawable = bottomButtonDrawable
    }

    fun style(style: Int) {
        this.style = style
    }

    private fun renderTopActionBar() {
        v(SearchableActionBar::class.java) {
            // The cast holds because v() created this view from SearchableActionBar.
            with(Anvil.currentView<View>() as SearchableActionBar) {
                id(topActionBar)
                style(topBarStyle)

                // BLACK_STYLE sets the dark tint, bar colour and light title and icons; any other
                // style sets only the title and icon colours and leaves the bar's own background.
                if (this@BaseScreenLayout.style == BLACK_STYLE) {
                    backgroundTintList(ColorStateList.valueOf(context.color(R.color.background_dark)))
                    iconColors(context.color(R.color.icon_light))
                    barColor(context.color(R.color.background_dark))
                    title(this@BaseScreenLayout.title, context.color(R.color.font_light))
                } else {
                    title(this@BaseScreenLayout.title, context.color(R.color.font_basic))
                    iconColors(context.color(R.color.icon_top_bar))
                }

                onClickBackButton {
                    this@BaseScreenLayout.onClickBackButton()
                }
                // The handler is read when text is typed, so one set through onTypeSearchField()
                // after this render still receives it; with none set, the typed text is dropped.
                onTypeSearchField {
                    this@BaseScreenLayout.onTypeSearchField?.invoke(it)
                }

                leftIcon(this@BaseScreenLayout.actionBarLeftIcon)
            }
        }
    }

    private fun renderConfirmBar() {
        v(BottomActionBarComponent::class.java) {
            with(Anvil.currentView<View>() as BottomActionBarComponent) {
                id(bottomActionBar)
                size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))

                barStyle(1)
                alignParentBottom()

                // An empty textBottomButton, which is the default, falls back to the R.string.next
                // text.
                val saveButtonText =
                        if (this@BaseScreenLayout.textBottomButton.isEmpty())
                            context.getString(R.string.next)
                        else this@BaseScreenLayout.textBottomButton

                saveButtonText(saveButtonText)
                if (this@BaseScreenLayout.clickableBottomButton)
                    alpha(1F)
                else
                    alpha(0.5F)

                // As with the floating button, this calls onClickBottomButton whatever
                // clickableBottomButton holds.
                onClickSaveButton {
                    this@BaseScreenLayout.onClickBottomButton()
                }
            }
        }
    }
}
