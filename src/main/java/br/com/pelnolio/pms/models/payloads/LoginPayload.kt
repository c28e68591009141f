/*
 * Holds the email and password given for one sign-in attempt.
 */
package br.com.pelnolio.pms.models.payloads

data class LoginPayload(val email: String, val password: String)
