package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.pelnolio.pms.sync.models.Progress

class ProgressFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : FlexibleFormulaMiddleware<Progress>(equationHelper) {

    override fun getPrefixEavColumn() = "eav_template_progress"

    override fun getSyncContentType() = "progresses"

}
