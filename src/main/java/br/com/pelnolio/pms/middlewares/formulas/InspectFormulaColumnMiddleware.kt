package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.pelnolio.pms.sync.models.Inspect

class InspectFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : FlexibleFormulaMiddleware<Inspect>(equationHelper) {

    override fun getPrefixEavColumn() = "eav_template_inspection"

    override fun getSyncContentType() = "inspections"

}
