package br.com.pelnolio.pms.ui.components

import android.graphics.Color
import com.pelnolio.pms.sync.models.Discipline

/**
 * Maps a discipline to one of six fixed colours by its id, and uses grey when there is no
 * discipline.
 */
object Colors {
    val PELNOLIO_GREY: Int = Color.parseColor("#8A8A8A")

    /**
     * Indexed with floorMod of the discipline id, so the index stays in 0..5 even for negative
     * ids: id 7 gives index 1 and id -1 gives index 5, and the same id always gets the same
     * colour.
     */
    private val disciplineColors = intArrayOf(
        Color.parseColor("#1E88E5"), Color.parseColor("#43A047"), Color.parseColor("#FB8C00"),
        Color.parseColor("#8E24AA"), Color.parseColor("#E53935"), Color.parseColor("#00897B")
    )

    /**
     * A steady colour per discipline; grey without one.
     */
    fun getDisciplineColor(discipline: Discipline?): Int =
        discipline?.let { disciplineColors[Math.floorMod(it.id, disciplineColors.size)] } ?: PELNOLIO_GREY
}
