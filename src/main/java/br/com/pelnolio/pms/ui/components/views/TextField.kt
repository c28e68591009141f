package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.widget.TextView

/**
 * A read-only text line of a form.
 */
class TextField(context: Context) : TextView(context)
