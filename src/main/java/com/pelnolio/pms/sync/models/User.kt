package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The signed-in user. credentials is sent as the Authorization header of every call.
 */
data class User(
        val id: Int = 0,
        val name: String? = null,
        val email: String? = null,
        @get:JsonProperty("employee_id")
        val employeeId: Int? = null,
        @get:JsonProperty("subproject_id")
        val subprojectId: Int? = null,
        @get:JsonProperty("selected_subproject")
        val selectedSubproject: Int? = null,
        val credentials: String? = null
)
