/*
 * Shows a selectable list of options with an optional search box and, in multiple-selection mode,
 * a horizontal strip of badges for the current choices. Callers supply data through options(),
 * which stores the list and selection, clears the query and re-renders. content() then rebuilds
 * the search field, the badge strip and one row per option whose title contains the query. Tapping
 * a row updates selectedOptions, fires onSelect or onMultipleSelect, re-renders and scrolls the
 * badges to the end. selectedOptions and query are the shared state every render reads.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.extensions.addOrRemove
import br.com.pelnolio.pms.models.extensions.at
import br.com.pelnolio.pms.models.extensions.firstOrAll
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.views.ScrollBadgeList
import java.util.Locale
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.alignParentRight
import trikita.anvil.BaseDSL.alignTop
import trikita.anvil.BaseDSL.centerVertical
import trikita.anvil.BaseDSL.dip
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.backgroundResource
import trikita.anvil.DSL.ellipsize
import trikita.anvil.DSL.id
import trikita.anvil.DSL.imageView
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.relativeLayout
import trikita.anvil.DSL.scrollView
import trikita.anvil.DSL.text
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView
import trikita.anvil.DSL.v
import trikita.anvil.DSL.view

open class PollComponent<T>(context: Context) : StepFrame(context) {

    companion object {
        /**
         * These ids are generated once for the class and shared by every instance; checkIconId is
         * given to the icon of every row, so several views carry it at once.
         */
        val pollOptionsId = LinearLayout.generateViewId()
        val checkIconId = LinearLayout.generateViewId()

        /**
         * The search field only appears when there are more options than this: 11 options show it,
         * 10 hide it.
         */
        const val SEARCH_MIN_ACTIVATION = 10
    }

    /**
     * Null until options() is called; content() then draws the search field but no badge strip and
     * no rows.
     */
    protected var options: List<T>? = null

    /**
     * Order matters here: the badge strip lists titles in this order, and a badge tap removes by
     * the same index.
     */
    var selectedOptions: MutableList<T> = mutableListOf()

    var onSelect: ((position: Int, option: T) -> Unit)? = null

    var onMultipleSelect: ((position: Int, option: List<T>) -> Unit)? = null

    var multipleSelection: Boolean = false

    /**
     * Captured in buildSearch so options() can reset it; it stays null before the first render,
     * and the reset is then skipped.
     */
    private var search: SearchField? = null
    private var step: Step? = null
    /**
     * Lower-cased with the default locale on each render and matched as a substring of every
     * title, so the empty string matches every option.
     */
    var query = ""

    /**
     * Supplies the row text, the search match and the badge labels, so an override changes all
     * three.
     */
    open fun optionTitle(option: T): String = option.toString()

    override fun content() {
        buildSearch()
        options?.let { buildOptions(it) }
    }

    private fun buildOptions(options: List<T>) {
        renderScrollBadges()
        scrollView {
            size(MATCH_PARENT, WRAP_CONTENT)

            linearLayout {
                id(pollOptionsId)
                orientation(LinearLayout.VERTICAL)
                // Positions are counted after filtering, so while a query is active the position
                // given to rows and callbacks is the index in the filtered list, not in options.
                options
                    .filter {
                        optionTitle(it).lowercase(Locale.getDefault())
                            .contains(query.lowercase(Locale.getDefault()))
                    }
                    .forEachIndexed { position, option ->
                        buildOption(position, option)
                    }
            }
        }
    }

    private fun buildOption(position: Int, option: T) = relativeLayout {
        size(MATCH_PARENT, WRAP_CONTENT)
        margin(context.dp(R.dimen.default_elements_horizontal_margin), 0)

        textView {
            // The row index doubles as the title's id so the divider can align to it; each row is
            // its own relative layout, so the id only has to be unique inside the row.
            id(position)
            size(MATCH_PARENT, WRAP_CONTENT)
            text(optionTitle(option))
            textColor(context.color(R.color.font_alternate))
            textSize(context.sp(R.dimen.subtitle_text_size))
            padding(0, context.dp(R.dimen.padding_medium))
            margin(0, 0, context.dp(R.dimen.margin_xx_medium), 0)
            centerVertical()
            ellipsize(TextUtils.TruncateAt.END)
            maxLines(1)
        }

        view {
            size(MATCH_PARENT, dip(2))
            backgroundColor(context.color(R.color.pelnolio_light_grey))
            // Places the 2dp divider along the top edge of this row's title.
            alignTop(position)
        }

        imageView {
            id(checkIconId)
            size(context.dp(R.dimen.icon_default), context.dp(R.dimen.icon_default))
            backgroundResource(radioBackground(selectedOptions.contains(option)))
            alignParentRight()
            centerVertical()
        }

        // The whole row toggles the option
        Anvil.currentView<View>().setOnClickListener {
            // Selection changes before the callback, so listeners see the new state; in multiple
            // mode they get the whole selectedOptions list rather than the tapped option.
            selectOption(option)
            if (multipleSelection) onMultipleSelect?.invoke(position, selectedOptions)
            else onSelect?.invoke(position, option)
            render()
            // The re-render redraws the icons and badges first; the scroll then targets the
            // updated badge strip.
            scrollBadgesToEnd()
        }
    }

    private fun radioBackground(checked: Boolean) = when (checked) {
        true -> R.drawable.ic_circle_done_template
        false -> R.drawable.ic_outline_radio_button_unchecked_24
    }

    internal fun selectOption(option: T) {
        // In single-selection mode the previous choice is dropped first, so addOrRemove only acts
        // on this one option.
        if (!multipleSelection) selectedOptions.clear()

        selectedOptions.addOrRemove(option)
    }

    internal fun scrollBadgesToEnd() {
        val scrollView = findViewById<View>(ScrollBadgeList.badgeScrollId)

        // Posting defers the scroll until the badges just added are laid out; if no horizontal
        // scroll view with that id is found, nothing happens.
        if (scrollView is HorizontalScrollView) scrollView.post { scrollView.fullScroll(View.FOCUS_RIGHT) }
    }

    /**
     * Turns an index into a one-element selection; a null index, null options or a position that
     * at() does not resolve give an empty selection.
     */
    fun options(options: List<T>?, selected: Int?) {
        val selectedOptions: MutableList<T> =
            if (selected == null) mutableListOf()
            else options?.at(selected)?.let { mutableListOf(it) } ?: mutableListOf()

        options(options, selectedOptions)
    }

    fun options(
        options: List<T>?,
        selected: MutableList<T>? = null,
        step: Step? = null
    ) {
        // Skipping when both the list and the step are equal to the current ones keeps the user's
        // selection and query when the same data is pushed again; a different step alone forces a
        // reset.
        if (this.options == options && this.step == step) return

        this.step = step
        this.options = options
        // A null selection becomes an empty list, and firstOrAll receives !multipleSelection, so
        // multipleSelection has to be set before this call to take effect.
        this.selectedOptions = selected?.firstOrAll(!multipleSelection)?.toMutableList() ?: mutableListOf()
        // Clearing both the field and the query makes the next render show the full list.
        this.search?.reset()
        this.query = ""

        render()
    }

    fun onSelect(onSelect: (position: Int, option: T) -> Unit) {
        this.onSelect = onSelect
    }

    /**
     * Unlike options(), this does not render; a null or out-of-range index yields an empty
     * selection.
     */
    fun selectedIndex(index: Int?) {
        val option = index?.let { options?.getOrNull(it) }
        selectedOptions = change(selectedOptions, option?.let { mutableListOf(it) } ?: mutableListOf())
    }

    /**
     * Maps the tapped option back to its index in the full, unfiltered list; the result is -1 when
     * options is null or the option is not found.
     */
    fun onSelected(onSelected: (Int) -> Unit) = onSelect { _, option -> onSelected(options?.indexOf(option) ?: -1) }

    fun onMultipleSelect(onSelect: (position: Int, option: List<T>) -> Unit) {
        this.onMultipleSelect = onSelect
    }

    fun multipleSelection(multipleSelection: Boolean) {
        this.multipleSelection = multipleSelection
    }

    private fun buildSearch() = v(SearchField::class.java) {
        val field = Anvil.currentView<SearchField>()
        search = field

        size(MATCH_PARENT, WRAP_CONTENT)
        // Visibility is recomputed on each render, so it follows the current options size.
        field.visible((options?.size ?: 0) > SEARCH_MIN_ACTIVATION)
        margin(
            field.context.dp(R.dimen.margin_xx_default),
            field.context.dp(R.dimen.margin_large)
        )

        // Each query change stores the text and re-renders, which re-filters the rows.
        field.onQuery {
            query = it
            render()
        }
    }

    private fun renderScrollBadges() = v(ScrollBadgeList::class.java) {
        val badges = Anvil.currentView<ScrollBadgeList>()

        padding(badges.context.dp(R.dimen.padding_medium))
        margin(0, 0, 0, badges.context.dp(R.dimen.margin_medium))
        visibility(multipleSelection)

        badges.content(selectedOptions.map { optionTitle(it) })
        badges.backResource(R.drawable.background_status)
        badges.backColor(badges.context.color(R.color.details_badge))
        badges.fontColor(badges.context.color(R.color.font_light))
        badges.textSizeOfBadge(badges.context.sp(R.dimen.subheading_text_size))
        badges.onClickBadge {
            // The badge index matches selectedOptions because the badges were built from it in
            // order; listeners get the removed index and the remaining list.
            selectedOptions.removeAt(it)
            onMultipleSelect?.invoke(it, selectedOptions)
            render()
        }
    }
}
