/*
 * Declares the formula middleware for Request records, supplying only the EAV column prefix and
 * sync content type to the base class.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.pelnolio.pms.sync.models.Request

class RequestFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : FlexibleFormulaMiddleware<Request>(equationHelper) {

    override fun getPrefixEavColumn() = "eav_template_request"

    override fun getSyncContentType() = "requests"

}
