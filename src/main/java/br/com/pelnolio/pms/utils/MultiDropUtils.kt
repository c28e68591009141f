package br.com.pelnolio.pms.utils

import com.pelnolio.pms.sync.api.retrofit.JsonSerializer

/**
 * A multiple choice is stored as a JSON list; it is shown as its values separated by commas.
 */
object MultiDropUtils {

    fun format(value: String): Any? {
        // Text not starting with "[" is returned unchanged; ["a","b"] shows as "a, b", and
        // malformed JSON makes Jackson throw.
        if (!value.trim().startsWith("[")) return value
        return JsonSerializer.mapper.readValue(value, List::class.java).joinToString(", ")
    }
}
