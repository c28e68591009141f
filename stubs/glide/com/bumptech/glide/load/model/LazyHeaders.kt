// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.load.model

class LazyHeaders private constructor(private val headers: Map<String, String>) : Headers {

    override fun getHeaders(): Map<String, String> = headers

    class Builder {
        private val headers = LinkedHashMap<String, String>()

        fun addHeader(key: String, value: String): Builder {
            // A repeated key replaces its value; Glide joins repeated values with commas.
            headers[key] = value
            return this
        }

        fun build(): LazyHeaders = LazyHeaders(LinkedHashMap(headers))
    }
}
