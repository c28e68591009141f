package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.R
import com.pelnolio.pms.sync.models.Discipline

/**
 * The icon drawn beside a record of the discipline.
 */
fun disciplineIcon(discipline: Discipline?): Int =
    if (discipline == null) R.drawable.ic_outline_radio_button_unchecked_24 else R.drawable.ic_check_circle
