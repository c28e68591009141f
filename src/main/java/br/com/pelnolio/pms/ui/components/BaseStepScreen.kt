/*
 * Renders a multi-step editing screen for a flexible item, using Anvil inside a relative layout.
 * The layout stacks a top step bar, an optional title, a scrollable body and a bottom action bar.
 * Each view() pass first rebuilds the sections from the global redukt state, keyed by the item's
 * template id. The step count is the number of sections plus any additional steps.
 * currentStepSection changes when the bottom button advances it or when the step bar reports a
 * chosen step, and each change scrolls the body back to the top. Subclasses draw the body in
 * renderContent and react to a newly set item in updateContent.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.widget.ScrollView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopStepBar
import br.com.pelnolio.pms.ui.components.anvil.ReactiveRelativeComponent
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

abstract class BaseStepScreen<F : FlexibleEditable>(context: Context) : ReactiveRelativeComponent(context) {

    // These ids are generated once in the companion, so every screen instance shares them, and the
    // below/above layout rules refer to them.
    companion object {
        val topBarId = generateViewId()
        val bottomButtonId = generateViewId()
        val titleDescriptionId = generateViewId()
    }

    open var flexible: F? = null

    open var flexibleName: String? = null
    var currentStepSection = 1
    var maxStepSection = 1
    // This value is added to the section count only in buildSections, so a change takes effect on
    // the next view() pass.
    private var additionalSteps: Int = 0
    var contentEditable: Boolean = false
        protected set
    open var activity: WeakReference<ReactiveActivity>? = null

    private var bodyScrollView: ScrollView? = null

    private var sections: List<EavSection> = listOf<EavSection>()
    private var sectionOptions: List<MenuPickItem> = emptyList()

    override fun view() {
        // Until flexible() has been called, nothing is rendered and the layout stays empty.
        val bufferCopy = flexible ?: return

        // A template with a null id is looked up as template 0.
        buildSections(bufferCopy.eavTemplateId ?: 0)

        backgroundColor(context.color(R.color.background_primary))

        size(MATCH, MATCH)


        renderTopBar()

        renderTitleDescription()

        renderScreenContent(sections)

        renderBottomActionBar()
    }

    private fun buildSections(eavTemplateId: Int) {
        val state = DpmsApplication.redukt.state

        sections = state
                .sectionsWithColumns(eavTemplateId)

        // For example, 3 sections plus 1 additional step gives maxStepSection 4, so the review
        // title and the last-button label appear only at step 4.
        maxStepSection = sections.size + additionalSteps

        // Step numbers shown in the top bar menu are 1-based
        sectionOptions = sections.mapIndexed { index, section ->
            MenuPickItem(index + 1, section.title, (index + 1), currentStepSection == index + 1)
        }
    }

    private fun renderTitleDescription() {
        val textTitle = textTitle
        textView {
            id(titleDescriptionId)
            below(topBarId)
            // The title is hidden on every step except the last, because textTitle is null there.
            visibility(textTitle != null)
            size(MATCH, context.dp(R.dimen.review_and_approval_title))
            textSize(context.sp(R.dimen.title_text_size))
            textColor(context.color(R.color.font_basic))

            text(textTitle)
            gravity(CENTER)
            maxLines(1)
        }
    }

    private fun renderScreenContent(flexibleSections: List<EavSection>) {
        scrollView {
            // The ScrollView is kept so that scrollToTop can reset its position after a step
            // change.
            bodyScrollView = currentView<ScrollView>()
            size(MATCH, MATCH)

            below(titleDescriptionId)
            above(bottomButtonId)

            renderContent(flexibleSections)
        }
    }


    // For example, at step 2 of 4 this gives the "next" string, and at step 4 of 4 it gives the
    // label from getLastButtonLabel.
    val textBottomButton: String
        get() = if (currentStepSection < maxStepSection) {
            context.getString(R.string.next)
        } else {
            getLastButtonLabel()
        }

    val textTitle: String?
        get() = if (currentStepSection == maxStepSection) {
            context.getString(R.string.review_approval)
        } else {
            null
        }


    // The label is chosen in this order: a read-only item gets the finish-review text, a locally
    // created item gets the complete text with the name in lower case, and any other item gets the
    // save text plus the name. With no item set, the label is empty.
    private fun getLastButtonLabel(): String {
        val bufferCopy = flexible ?: return ""

        val flexibleName = flexibleName ?: ""

        if (!contentEditable) {
            return context.getString(R.string.finish_review)
        }

        if (bufferCopy.isLocalCreated) {
            return context.getString(R.string.complete).toLowerCase().capitalize() + " " + flexibleName.toLowerCase()
        }

        return context.getString(R.string.save) + " " + flexibleName
    }

    fun activity(activity: StateActivity) {
        this.activity = WeakReference(activity)
    }

    // The item is stored and the subclass is told at once; this method does not trigger a render
    // itself.
    fun flexible(flexible: F) {
        this.flexible = flexible
        updateContent(flexible)
    }


    fun additionalSteps(additionalSteps: Int) {
        this.additionalSteps = additionalSteps
    }

    fun editable(editable: Boolean) {
        contentEditable = editable
    }

    abstract fun renderContent(flexibleSections: List<EavSection>)

    abstract fun updateContent(flexible: F)

    internal fun scrollToTop() {
        bodyScrollView?.scrollTo(0, 0)
    }

    private fun renderTopBar() {
        DSL.v(TopStepBar::class.java, Anvil.Renderable {
            val bar = currentView<TopStepBar>()
            // The bar keeps its previous state while no item is set.
            val bufferCopy = flexible ?: return@Renderable

            id(topBarId)
            alignParentTop()

            bar.activity(activity)
            bar.title(flexibleName ?: "")
            bar.subtitle(bufferCopy.eavTemplate?.title ?: "")
            bar.currentStep(currentStepSection)
            bar.maxStepSection(maxStepSection)
            size(MATCH, WRAP)
            margin(0, bar.context.dp(R.dimen.margin_default))
            // Both callbacks set the step and scroll to the top; the new step reaches the bar on
            // the next render pass.
            bar.updateSectionCallback { step ->
                currentStepSection = step
                scrollToTop()
            }
            bar.clickableBadge(isStepBarClickable())
            bar.optionsList(sectionOptions)
            bar.badgeCallback { step ->
                currentStepSection = step
                scrollToTop()
            }
            // The bar redraws only when one of the values set above actually differs from before.
            bar.renderIfChanged()
        })
    }

    open fun isStepBarClickable() = true

    private fun renderBottomActionBar() {
        DSL.v(BottomActionBarComponent::class.java, {
            val saveButton = currentView<BottomActionBarComponent>()
            id(bottomButtonId)
            size(MATCH, saveButton.context.dp(R.dimen.save_button_height))
            alignParentBottom()

            saveButton.barStyle(1)
            saveButton.saveButtonText(textBottomButton)
            // The save icon appears only on the last step, and only for locally created items.
            saveButton.showSaveIcon(flexible?.isLocalCreated == true && currentStepSection == maxStepSection)
            saveButton.onClickSaveButton {
                // On the last step the click changes nothing here, so the button never moves past
                // maxStepSection.
                if (currentStepSection < maxStepSection) {
                    currentStepSection += 1
                    scrollToTop()
                }
            }
        })
    }
}
