@file:JvmName("SignatureColumnDepKt")

package br.com.pelnolio.pms.ui.components.views.columns

/**
 * func configures each created SignatureColumnDep.
 */
fun signatureBlockComponentDep(func: (SignatureColumnDep) -> Unit) {
    highOrderLinearComponent<SignatureColumnDep>(func)
}
