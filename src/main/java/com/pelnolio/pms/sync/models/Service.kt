package com.pelnolio.pms.sync.models

import com.pelnolio.pms.sync.models.base.FlexibleEditable

interface Service : FlexibleEditable {
    val contractServiceId: Int
    val servicePackageId: Int?
    val disciplineId: Int
    val discipline: Discipline
    val servicePriceId: Int?
    val factor: Double
    val crewSize: Int?
    val quantity: Double?
    val crews: Int?
    val normHours: Double?
    val workingHours: Double?
    val teamTargetHours: Double?
    val budgetTargetHours: Double?

    fun serviceCopy(
        contractServiceId: Int = this.contractServiceId,
        servicePackageId: Int? = this.servicePackageId
    ): Service {
        // Default implementation returns the same instance and ignores both arguments, so the new
        // ids take effect only where an implementer overrides it.
        return this
    }

    fun getRequestId(state: AppState): Int?

    fun getItem(state: AppState): FlexibleEditable

    // Flexible columns of this service without those the template forbids to be copied
    fun allowedPackageColumns(state: AppState): Map<String, Any?> {
        val forbidColumns = state.forbidColumnsToBeCopied(this.eavTemplateId)
        // Keys are kept only when absent from the forbidden set for this template; values pass
        // through unchanged.
        return this.flexibleColumns.filterKeys { !forbidColumns.contains(it) }
    }

    fun fromPackage(state: AppState, packageService: ServicePackageContractService): Service

    companion object {
        /**
         * Resolves the parent by comparing parentType with a class's simple name, so "Scope" looks
         * in state.scopes and "Progress" in state.progresses; any other string gives null.
         */
        fun parent(state: AppState, parentId: Int, parentType: String): FlexibleEditable? {
            return when (parentType) {
                Scope::class.java.simpleName -> state.scopes[parentId]
                Progress::class.java.simpleName -> state.progresses[parentId]
                else -> null
            }
        }

        fun new(state: AppState, parentId: Int, parentType: String, contractServiceId: Int? = null): Service? {
            // An unresolved parent short-circuits to null through the safe call, so the overload
            // below runs only with a found parent.
            return parent(state, parentId, parentType)?.let { new(state, it, contractServiceId) }
        }

        fun new(state: AppState, parent: FlexibleEditable, contractServiceId: Int? = null): Service? {
            // A missing contractServiceId becomes 0; a Scope yields an EstimateService, a Progress
            // a ProgressService, and any other parent null.
            return when(parent) {
                is Scope -> EstimateService.new(state, parent, contractServiceId ?: 0)
                is Progress -> ProgressService.new(state, parent, contractServiceId ?: 0)
                else -> null
            }
        }
    }
}
