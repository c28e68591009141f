package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.pelnolio.pms.sync.models.Datasheet

class DatasheetFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : FlexibleFormulaMiddleware<Datasheet>(equationHelper) {

    override fun getPrefixEavColumn() = "eav_template_datasheet"

    override fun getSyncContentType() = "datasheets"

}
