/*
 * Bundles an editable flexible object with section state keyed by integer and formula state.
 */
package com.pelnolio.pms.sync.models.payloads

import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Only flexible must be given; the other fields default to empty.
 */
data class FormStatePayload(
    val flexible: FlexibleEditable,
    val sectionsState: Map<Int, EavSection> = emptyMap(),
    val formulasState: FormulasStatePayload = FormulasStatePayload(),
)
