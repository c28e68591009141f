package br.com.pelnolio.pms.ui.components.views.columns

import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * First set-up of a column view made by the factory: its activity and record. One subclass per
 * factory renderable, since Anvil runs an init once per view and Runnable class.
 */
open class ColumnFactoryBodyRunnable(private val scaffold: ColumnScaffold, private val flexibleEditable: FlexibleEditable, private val factory: ColumnFactory) : Runnable {

    override fun run() {
        factory.activity?.get()?.let { scaffold.activity(it) }
        scaffold.flexibleEditable(flexibleEditable)
    }
}

class ColumnFactoryBodyRunnable4(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class ColumnFactoryBodyRunnable5(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class ColumnFactoryBodyRunnable6(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class ColumnFactoryBodyRunnable7(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class `ColumnFactory$body$$inlined$highOrderColumn$13$1`(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class `ColumnFactory$body$$inlined$highOrderColumn$14$1`(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class `ColumnFactory$body$$inlined$highOrderColumn$15$1`(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
class `ColumnFactory$body$$inlined$highOrderColumn$16$1`(s: ColumnScaffold, f: FlexibleEditable, c: ColumnFactory) : ColumnFactoryBodyRunnable(s, f, c)
