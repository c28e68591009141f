/*
 * A Runnable that gives a column view its first set-up: it copies the factory's activity, when the
 * weak reference still holds one, and the given record onto the scaffold. The subclasses add no
 * behaviour; they differ only in their class.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * First set-up of a column view made by the factory: its activity and record. One subclass per
 * factory renderable, since Anvil runs an init once per view and Runnable class.
 */
open class ColumnInit(private val scaffold: ColumnScaffold, private val flexibleEditable: FlexibleEditable, private val factory: ColumnFactory) : Runnable {

    override fun run() {
        // If the activity was never set or has been collected, the scaffold's activity is left
        // unchanged.
        factory.activity?.get()?.let { scaffold.activity(it) }
        // Goes through the scaffold's open flexibleEditable setter, so a subclass override also
        // runs at set-up.
        scaffold.flexibleEditable(flexibleEditable)
    }
}

class DefaultColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class DateAndTimeColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class DropColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class FormulaColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class PictureColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class SignatureColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class MatrixAndLocationColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
class DatasheetColumnInit(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnInit(s, f, c)
