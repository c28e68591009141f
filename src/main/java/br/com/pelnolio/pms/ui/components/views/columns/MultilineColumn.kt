/*
 * A TextColumn that shows up to four lines, with a text setter that only forwards to content.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context

/**
 * A text column of several lines.
 */
class MultilineColumn(context: Context) : TextColumn(context) {

    override val totalLines = 4

    fun text(text: String) = content(text)
}
