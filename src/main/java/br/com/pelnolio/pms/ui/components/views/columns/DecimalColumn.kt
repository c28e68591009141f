/*
 * A text column that accepts signed decimals and reads either a comma or a dot as the decimal
 * mark.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.text.InputType

/**
 * A number column; the record holds the number.
 */
open class DecimalColumn(context: Context) : TextColumn(context) {

    fun init() {
        inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
    }

    /**
     * For example, "3,5" becomes 3.5. Text that still fails to parse gives null.
     */
    override fun value(text: String): Any? = text.replace(',', '.').toDoubleOrNull()
}
