package br.com.pelnolio.pms.ui.components.base

import com.pelnolio.pms.sync.models.EavSection

/**
 * One step of a step screen; a section step carries its section as model.
 */
data class Step(
    val key: String,
    val label: String = key,
    val model: EavSection? = null,
    val parent: Any? = null,
    val type: StepType
)
