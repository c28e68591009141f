// Stand-in for the parsecs-android equation library (br.com.nvsistemas.parsec), which no reachable
// registry serves: one typed result of Parsec.evalValue (Int, Double, Boolean, String, or null for an
// equation that gives null).
package br.com.nvsistemas.parsec

class Value(private val value: Any?) {

    fun getValue(): Any? = value
}
