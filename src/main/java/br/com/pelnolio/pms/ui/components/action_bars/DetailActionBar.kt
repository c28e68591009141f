/*
 * Draws a record screen's top row: a back arrow, the title filling the middle, an edit link and a
 * menu button. Edit and menu appear only when menuVisibility is on and each has something to do.
 * Edit calls its callback with the record's id, and the menu lists the visible MenuItems in a
 * PopupMenu. Back opens the list activity when one is set and then finishes the current one. The
 * activity, record and list class are read only when tapped.
 */
package br.com.pelnolio.pms.ui.components.action_bars

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The bar of a record's screen: back, the title, edit and a menu of the record's actions. Back
 * returns to the list screen the record belongs to.
 */
class DetailActionBar(context: Context) : LinearLayoutComponent(context) {

    private var title = ""
    // Weak so the bar doesn't keep the activity alive; once the activity is collected, back does
    // nothing.
    private var activity: WeakReference<ReactiveActivity>? = null
    private var flexible: FlexibleEditable? = null
    private var listActivityClass: Class<*>? = null
    private var formActivityClass: Class<out Activity>? = null
    private var menuItems: List<MenuItem> = listOf()
    private var menuVisibility = true
    private var onEdit: ((id: Int) -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
        orientation(HORIZONTAL)
        gravity(Gravity.CENTER_VERTICAL)
        padding(context.dp(R.dimen.padding_default), 0)
        backgroundColor(context.color(R.color.background_primary))

        imageView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            imageResource(R.drawable.ic_arrow_back_24)
            currentView<View>().setOnClickListener { backToList() }
        }

        textView {
            // Zero width plus weight 1 lets the title fill the space between the arrow and the
            // buttons, and maxLines(1) keeps it on one row.
            size(0, WRAP_CONTENT)
            (currentView<View>().layoutParams as LayoutParams).weight = 1F
            margin(context.dp(R.dimen.margin_default), 0)
            text(title)
            textSize(context.sp(R.dimen.title_text_size))
            textColor(context.color(R.color.font_basic))
            maxLines(1)
            Font.fontWeight(context, FontWeight.W500)
        }

        textView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            // Shown only when menus are on and an edit callback has been set.
            visibility(menuVisibility && onEdit != null)
            padding(context.dp(R.dimen.padding_small))
            text(context.getString(R.string.edit))
            textColor(context.color(R.color.font_blue))
            // With no record set, the tap does nothing.
            currentView<View>().setOnClickListener { flexible?.let { onEdit?.invoke(it.id) } }
        }

        textView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            // Hidden when no item is visible, so the popup never opens empty.
            visibility(menuVisibility && menuItems.any { it.visible })
            padding(context.dp(R.dimen.padding_small))
            text(context.getString(R.string.menu))
            textSize(context.sp(R.dimen.title_text_size))
            textColor(context.color(R.color.font_basic))
            currentView<View>().setOnClickListener { showMenu(it) }
        }
    }

    private fun backToList() {
        val activity = activity?.get() ?: return
        // Only a class that is an Activity is started; CLEAR_TOP with SINGLE_TOP brings back an
        // existing list screen and drops those above it, instead of stacking a new one.
        listActivityClass?.takeIf { Activity::class.java.isAssignableFrom(it) }?.let {
            activity.startActivity(Intent(activity, it).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        // Runs even without a list class, so back always closes this screen while the activity is
        // alive.
        activity.finish()
    }

    private fun showMenu(anchor: View) {
        // The filter runs at tap time, and each item's index in the filtered list is its menu id,
        // so a click maps back by index: with A hidden, then B and C, the popup shows B as 0 and C
        // as 1.
        val items = menuItems.filter { it.visible }
        val popup = PopupMenu(context, anchor)
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item.title) }
        popup.setOnMenuItemClickListener {
            items[it.itemId].onClick()
            true
        }
        popup.show()
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun activity(activity: WeakReference<ReactiveActivity>) {
        this.activity = activity
    }

    // Stored without change() since only the edit tap reads it; listActivityClass is stored the
    // same way for the back tap.
    fun flexible(flexible: FlexibleEditable) {
        this.flexible = flexible
    }

    fun listActivityClass(listActivityClass: Class<*>) {
        this.listActivityClass = listActivityClass
    }

    fun formActivityClass(formActivityClass: Class<out Activity>) {
        this.formActivityClass = change(this.formActivityClass, formActivityClass)
    }

    fun menuItems(menuItems: List<MenuItem>) {
        this.menuItems = menuItems
        // No comparison is made, so every new list marks the bar changed and redraws, which keeps
        // the menu button's visibility in step with the items' flags.
        setHasChanged(true)
        renderIfChanged()
    }

    fun menuVisibility(visible: Boolean) {
        menuVisibility = change(menuVisibility, visible)
    }

    fun edit(onEdit: (id: Int) -> Unit) {
        // Only the first callback changes the edit link's visibility, so only that one marks the
        // bar changed; replacing it later doesn't force a redraw.
        if (this.onEdit == null) setHasChanged(true)
        this.onEdit = onEdit
        renderIfChanged()
    }
}
