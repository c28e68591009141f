/*
 * Builds a multi-step form screen with Anvil: a step bar on top, a scrolling body of EAV sections,
 * and footer buttons. view() turns the template's sections into a Selector of steps, then renders
 * the top bar, content and footer from it. Back, next and badge taps move the Selector's position,
 * skipping steps whose section is not visible in AppState, and then re-render. onChanged
 * re-populates the entity from new state, rebuilds the badge options and auto-advances past a
 * hidden first step. flexible() must be called before rendering, because view() draws nothing
 * while the entity is null.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.models.extensions.at
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.action_bars.StepBar
import br.com.pelnolio.pms.ui.components.anvil.ReactiveRelativeComponent
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType
import br.com.pelnolio.pms.ui.components.views.sections.EavSectionComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL.*

abstract class FormComponent<F : FlexibleEditable>(context: Context) : ReactiveRelativeComponent(context) {

  // Held weakly, so every use goes through get() and does nothing once the activity is gone.
  open var activity: WeakReference<FormActivity<*>>? = null
  // data
  open var flexible: F? = null
  open var flexibleName: String? = null

  // action bar
  internal var hasCreateAnother = false
  // Stays null until buildSections runs; view() renders nothing while it is null.
  private var steps: Selector<Step>? = null
  private var sectionOptions: List<MenuPickItem> = emptyList()

  // body
  private var bodyScrollView: ScrollView? = null
  // When true, a "general_info" step with no section model is placed before the template's
  // sections; subclasses can override this to drop it.
  open val firstStepAllowed = true

  override fun view() {
    size(MATCH_PARENT, MATCH_PARENT)
    backgroundColor(context.color(R.color.background_primary))
    val flexible = flexible ?: return
    // A template with no id is treated as id 0.
    buildSections(flexible.eavTemplateId ?: 0)
    val steps = steps ?: return
    render {
      linearLayout {
        orientation(LinearLayout.VERTICAL)
        buildTopBar(steps)
        buildContent(steps)
      }
      buildFooter(steps)
    }
  }

  private fun buildSections(templateId: Int) {
    val state = DpmsApplication.redukt.state
    // Wrapped in Anvil's init block, so the step list is built when the view is first rendered,
    // not on every render.
    BaseDSL.init {
      val newSteps = ArrayList<Step>()

      if (firstStepAllowed) {
        newSteps.add(Step("general_info", getString(R.string.general_info), null, null, StepType.SECTION))
      }

      // Example: with sections A and B, the steps are [general_info, A, B, review], and each
      // section step's key is its section id as text.
      val sectionSteps = state.buildSectionsState(templateId).values.map {
        Step(it.id.toString(), it.title ?: "", it, null, StepType.SECTION)
      }
      newSteps.addAll(sectionSteps)
      newSteps.add(Step("review", getString(R.string.review_approval), null, null, StepType.REVIEW))

      steps = Selector(newSteps.toList())
    }
  }

  private fun buildSectionOptions(state: AppState, steps: Selector<Step>) {
    val oldOptions = sectionOptions
    // Steps without a model (general and review) are checked as section id 0. If B is hidden, the
    // options for [general_info, A, review] carry full-list positions 0, 1, 3 and display numbers
    // 1, 2, 3.
    val newOptions = steps.items.filter {
      state.isSectionVisible(it.model?.id ?: 0)
    }.mapIndexed { idx, step ->
      MenuPickItem(steps.items.indexOf(step), step.label, idx + 1, this.steps?.current()?.key == step.key)
    }
    sectionOptions = change(oldOptions, newOptions)

    renderIfChanged()
  }

  open fun buildTopBar(steps: Selector<Step>) {
    val state = DpmsApplication.redukt.state

    buildSectionOptions(state, steps)

    v(StepBar::class.java) {
      val bar = Anvil.currentView<StepBar>()
      bar.title(flexibleName ?: "")
      bar.subtitle(flexible?.eavTemplate?.title ?: "")
      // The back arrow steps backward and only leaves the screen when no earlier visible step
      // exists; the clear icon leaves right away.
      bar.left(R.drawable.ic_arrow_back_24, { onClickBack(steps) })
      bar.right(R.drawable.ic_clear, { activity?.get()?.onBackPressed() })

      bar.clickableBadge(true)
      bar.options(sectionOptions)
      sectionOptions.firstOrNull { it.selected }?.let { opt ->
        bar.selected(opt)
      }
      // The index is the full-list position stored in MenuPickItem. It is assigned without a
      // visibility check, then onChanged refreshes the view from current state.
      bar.badgeCallback({ index ->
        steps.position = index
        onChanged(DpmsApplication.redukt.state)
      })

      bar.renderIfChanged()
    }
  }

  private fun buildContent(steps: Selector<Step>) {
    // When the create-another button is enabled, two footer buttons stack at the bottom, so the
    // bottom padding is doubled to keep the last fields from being covered.
    val bottomMarginFactor = if (hasCreateAnother) 2 else 1
    scrollView {
      bodyScrollView = Anvil.currentView<ScrollView>()
      linearLayout {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(LinearLayout.VERTICAL)
        padding(
          context.dp(R.dimen.padding_default),
          context.dp(R.dimen.padding_default),
          context.dp(R.dimen.padding_default),
          context.dp(R.dimen.bottom_action_bar_height) * bottomMarginFactor)

        // Only steps that carry an EavSection are passed on; the general and review steps drop out
        // here.
        renderContent(steps.items.mapNotNull { it.model as? EavSection })
      }
    }
  }

  open fun renderContent(flexibleSections: List<EavSection>) {
    val flexible = flexible ?: return
    linearLayout {
      size(MATCH_PARENT, MATCH_PARENT)
      padding(0, 0, 0, context.dp(R.dimen.padding_medium))
      orientation(LinearLayout.VERTICAL)

      // All steps are built at once. Which one shows depends on each child's own visibility, such
      // as the check in renderFlexibleColumns.
      renderGeneralStep(flexible)
      renderFlexibleColumns(flexible, flexibleSections)
      renderReview(flexible)
    }
  }

  open fun renderGeneralStep(flexible: F) {}

  abstract fun renderReview(flexible: F)

  private fun renderFlexibleColumns(flexible: F, sections: List<EavSection>) {
    // Without a live activity, no section is rendered.
    val activity = activity?.get() ?: return

    val state = DpmsApplication.redukt.state
    for (section in sections) {
      v(EavSectionComponent::class.java) {
        val component = Anvil.currentView<EavSectionComponent>()
        BaseDSL.init {
          component.section(section)
        }
        component.activity(activity)
        component.isEditable(true)
        component.flexibleContent(flexible)
        val curSection = current()
        // A section is shown only when it is the current step's section and that section is
        // visible in state; every other section is hidden.
        component.sectionVisibility(if (curSection == null || curSection.id != section.id) false else state.isSectionVisible(current()?.id ?: 0))
        component.onChanged { name, value -> flexible.onColumnChanged(name, value) }
        component.onComment { name, comment -> flexible.onColumnComment(name, comment) }

        component.renderIfChanged()
      }
    }
  }

  private fun buildFooter(steps: Selector<Step>) {
    val state = DpmsApplication.redukt.state
    // The result is used only for the button label: "Next: <label>" when a later visible step
    // exists, otherwise the save text.
    val nextStep = steps.next(steps.position + 1, { pos ->
      val step = steps.items.at(pos)
      state.isSectionVisible(step?.model?.id ?: 0)
    })
    linearLayout {
      size(MATCH_PARENT, WRAP_CONTENT)
      orientation(LinearLayout.VERTICAL)
      alignParentBottom()

      v(ActionButtonComponent::class.java) {
        val component = Anvil.currentView<ActionButtonComponent>()
        component.negativeColor(true)
        margin(component.context.dp(R.dimen.margin_default), component.context.dp(R.dimen.margin_medium))
        // Shown only on the last step, and only when create-another is enabled.
        visibility(steps.isLast() && hasCreateAnother)
        component.label(component.getString(R.string.create_another))
        component.onButtonClick {
          // A click is ignored while no entity is loaded.
          flexible ?: return@onButtonClick
          activity?.get()?.saveAndCreateAnother()
        }
      }

      v(ActionButtonComponent::class.java) {
        val component = Anvil.currentView<ActionButtonComponent>()
        margin(component.context.dp(R.dimen.margin_default), component.context.dp(R.dimen.margin_medium))
        component.label(nextStep?.label?.let { label -> component.getString(R.string.next) + ": $label" } ?: component.getString(R.string.save))
        component.icon(if (steps.isLast()) R.drawable.ic_done_white_24 else null)
        component.onButtonClick { onClickNext(steps) }
      }
    }
  }

  open fun onClickBack(steps: Selector<Step>) {
    val state = DpmsApplication.redukt.state
    // Moves to the nearest earlier step that passes the visibility check. The view scrolls to the
    // top before re-rendering, so the new step opens at its start.
    val hasPrevious = steps.backward {
      val step = steps.items.at(it)
      state.isSectionVisible(step?.model?.id ?: 0)
    }
    if (hasPrevious) {
      scrollToTop()
      render()
    } else {
      activity?.get()?.onBackPressed()
    }
  }

  open fun onClickNext(steps: Selector<Step>) {
    val state = DpmsApplication.redukt.state
    // With no later visible step, "next" closes the screen through onBackPressed; this method does
    // not save.
    val hasNext = steps.forward {
      val step = steps.items.at(it)
      state.isSectionVisible(step?.model?.id ?: 0)
    }
    if (hasNext) {
      scrollToTop()
      render()
    } else {
      activity?.get()?.onBackPressed()
    }
  }

  fun activity(activity: FormActivity<*>) {
    this.activity = WeakReference(activity)
  }

  fun flexible(flexible: F) {
    val state = DpmsApplication.redukt.state
    // Populator's result is cast unchecked to F.
    this.flexible = Populator.populate(state, flexible) as F
  }

  fun hasCreateAnother(hasCreateAnother: Boolean) {
    this.hasCreateAnother = hasCreateAnother
  }

  internal fun scrollToTop() {
    bodyScrollView?.scrollTo(0, 0)
  }

  fun current() = steps?.current()?.model as? EavSection

  fun firstStep() = steps?.isBegin() ?: false

  fun lastStep() = steps?.isLast() ?: false

  // Re-renders only when the sections state or this entity's entry in state changes.
  override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
    newState.sectionsState != oldState.sectionsState || newState.getFlexible(flexible) != oldState.getFlexible(flexible)

  override fun onChanged(state: AppState) {
    @Suppress("UNCHECKED_CAST")
    val newFlexible = state.getFlexible(flexible) as? FlexibleEditable ?: return
    flexible = change(flexible, Populator.populate(state, newFlexible)) as F

    steps?.let {
      buildSectionOptions(state, it)
    }

    // If the first step's section is hidden (for the general step, section id 0), the form moves
    // forward at once. The early return skips a second render, because onClickNext already
    // renders.
    if (steps?.isBegin() == true) {
      val current = current()
      if (!state.isSectionVisible(current?.id ?: 0)) {
        onClickNext(steps ?: return)
        return
      }
    }

    renderIfChanged()
  }
}
