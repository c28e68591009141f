/*
 * Sets a numeric font weight on the TextView Anvil is building.
 */
package br.com.pelnolio.pms.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import trikita.anvil.Anvil

enum class FontWeight(val weight: Int) {
    W500(500)
}

object Font {

    /**
     * Sets the weight of the current TextView's font.
     */
    fun fontWeight(context: Context, fontWeight: FontWeight) {
        val textView = Anvil.currentView<TextView>()
        // Comparing first keeps repeated renders from replacing an already matching typeface.
        if (textView.typeface?.weight != fontWeight.weight)
            textView.typeface = Typeface.create(Typeface.DEFAULT, fontWeight.weight, false)
    }
}
