package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.pelnolio.pms.sync.models.Scope

class ScopeFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : FlexibleFormulaMiddleware<Scope>(equationHelper) {

    override fun getPrefixEavColumn() = "eav_template_scope"

    override fun getSyncContentType() = "scopes"

}
