package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.batch.Filter
import java.util.HashSet

data class AppState(
    var id: Long = 0L,

    val estimateServices: MutableMap<Int, EstimateService> = mutableMapOf(),
    val estimateStatuses: MutableMap<Int, EstimateStatus> = mutableMapOf(),
    val estimates: MutableMap<Int, Estimate> = mutableMapOf(),
    val requests: MutableMap<Int, Request> = mutableMapOf(),
    val scopes: MutableMap<Int, Scope> = mutableMapOf(),
    val inspectStatuses: MutableMap<Int, InspectStatus> = mutableMapOf(),
    val progressStatuses: MutableMap<Int, ProgressStatus> = mutableMapOf(),
    val progressServiceStatuses: MutableMap<Int, ProgressServiceStatus> = mutableMapOf(),
    val contractServices: MutableMap<Int, ContractService> = mutableMapOf(),
    val eavTemplates: MutableMap<Int, EavTemplate> = mutableMapOf(),
    private val inspects: MutableMap<Int, Inspect> = mutableMapOf(),
    private val progresses: MutableMap<Int, Progress> = mutableMapOf(),
    private val progressServices: MutableMap<Int, ProgressService> = mutableMapOf(),

    private val subprojects: MutableMap<Int, Subproject> = mutableMapOf(),
    private val datasheets: MutableMap<Int, Datasheet> = mutableMapOf(),

    private val eavDatasheetFilters: MutableMap<Int, EavDatasheetFilter> = mutableMapOf(),
    private val multipleEavDatasheetFilters: MutableMap<Int, MultipleEavDatasheetFilter> = mutableMapOf(),

    val user: User? = null,


    @JsonIgnore private val syncActions: MutableList<String> = mutableListOf(),
    @JsonIgnore private val fetchActions: HashSet<String> = HashSet(),

    @JsonIgnore private val searchResult: Map<Int, Any?>? = null,
    @JsonIgnore private val filter: Filter? = null,
    @JsonIgnore private val scheduleResult: Map<Int, Any?>? = null,

    @JsonIgnore private val servicePackagesFiltered: MutableMap<Int, ServicePackage> = mutableMapOf(),
) {

    @JsonIgnore
    fun getInspects(responsibleId: Int): List<Inspect> {
        return getInspectsMap().values.filter { it.responsibleId == responsibleId && !it.pendingDestroy && !it.draft }
    }

    // A present search result replaces the full map.
    @JsonIgnore
    fun getInspectsMap(): Map<Int, Inspect> {
        return (if (searchResult == null) {
            inspects
        } else {
            // searchResult is one untyped map that stands in for inspects, progresses and
            // datasheets alike. The cast is unchecked, so a mismatched element type only fails
            // with ClassCastException when an element is read.
            searchResult as Map<Int, Inspect>
        })
    }

    @JsonIgnore
    fun getScheduleInspectsMap(): Map<Int, Inspect> {
        // With no schedule result this is empty rather than falling back to inspects.
        return (if (scheduleResult == null) {
            emptyMap()
        } else {
            scheduleResult as Map<Int, Inspect>
        })
    }


    @JsonIgnore
    fun getProgresses(requestId: Int): List<Progress> {
        return getProgressesMap().values.filter { it.requestId.toInt() == requestId && !it.pendingDestroy && !it.draft }
    }

    @JsonIgnore
    fun getProgresses(): List<Progress> {
        return getProgressesMap().values.filter { !it.pendingDestroy && !it.draft }
    }

    @JsonIgnore
    fun getProgressesMap(): Map<Int, Progress> {
        return (if (searchResult == null) {
            progresses
        } else {
            // This is the same searchResult as in getInspectsMap; while it is set, it replaces
            // progresses here too.
            searchResult as Map<Int, Progress>
        })
    }

    @JsonIgnore
    fun getFilteredProgressServices(progressId: Int): List<ProgressService> {
        return this.progressServices.values.filter {
            // Pending-destroy entries stay visible unless they are extras; drafts are always
            // hidden.
            it.progressId == progressId && !it.draft && !(it.pendingDestroy && it.isExtra)
        }
    }

    @JsonIgnore
    fun shouldCalculateByProgress(): Boolean {
        // A null user or subprojectId finds no subproject, so the result is false.
        val subproject = subprojects[user?.subprojectId] ?: return false;

        return subproject.progressType == "progress"
    }

    @JsonIgnore
    fun getFlexible(flexible: FlexibleEditable?): FlexibleEditable? {
        // Known types are swapped for the stored instance with the same id, which is null if it is
        // not stored; any other value, null included, is returned unchanged.
        return when(flexible) {
            is Request -> requests[flexible.id]
            is Scope -> scopes[flexible.id]
            is EstimateService -> estimateServices[flexible.id]
            is Progress -> progresses[flexible.id]
            is ProgressService -> progressServices[flexible.id]
            is Inspect -> inspects[flexible.id]
            is Datasheet -> datasheets[flexible.id]
            else -> flexible
        }
    }

    @JsonIgnore
    fun getFlexible(flexibleId: Int, flexibleType: String): FlexibleEditable? {
        return when(flexibleType) {
            // The match is on the simple class name, so renaming a class changes the string
            // callers must pass.
            Request::class.java.simpleName -> requests[flexibleId]
            Scope::class.java.simpleName -> scopes[flexibleId]
            EstimateService::class.java.simpleName -> estimateServices[flexibleId]
            Progress::class.java.simpleName -> progresses[flexibleId]
            ProgressService::class.java.simpleName -> progressServices[flexibleId]
            Inspect::class.java.simpleName -> inspects[flexibleId]
            Datasheet::class.java.simpleName -> datasheets[flexibleId]
            else -> null
        }
    }

    @JsonIgnore
    fun getProgressStatus(i18nId: String): ProgressStatus? {
        return progressStatuses.values.firstOrNull { it.i18nId == i18nId }
    }

    @JsonIgnore
    fun getProgressServiceStatus(i18nId: String): ProgressServiceStatus? {
            return progressServiceStatuses.values.firstOrNull { it.i18nId == i18nId }
    }


    @JsonIgnore
    fun getInspectStatus(i18nId: String): InspectStatus? {
        return inspectStatuses.values.firstOrNull { it.i18nId == i18nId }
    }

    @JsonIgnore
    fun isRequestEditable(requestId: Int?): Boolean {
        // A null requestId is never editable.
        return getFilteredRequests().firstOrNull { requestId != null && it.id == requestId } != null
    }

    @JsonIgnore
    fun getFilteredRequests(): List<Request> {
        val filteredRequests = mutableListOf<Request>()

        estimates.values.filter {
            // The status lookup runs once per estimate. If no "progress" status exists, 0 is used,
            // and only estimates with status id 0 match.
            it.estimateStatusId == (estimateStatuses.values.firstOrNull { status ->
                status.i18nId == "progress"
            }?.id ?: 0)
        }.forEach { estimate ->
            requests[estimate.requestId]?.let {
                filteredRequests.add(it)
            }
        }

        // A request appears once for each matching estimate, so several estimates on one request
        // give duplicates.
        return filteredRequests.sortedByDescending { it.id }
    }

    @JsonIgnore
    fun contractServicesFiltered(disciplineId: Int): List<ContractService> {
        // Only the first 100 matches in map iteration order are kept.
        return contractServices.values.filter { it.disciplineId == disciplineId }.take(100)
    }

    @JsonIgnore
    fun servicePackagesFiltered(disciplineId: Int): List<ServicePackage> {
        return servicePackagesFiltered.values.filter { it.disciplineId == disciplineId }.take(100)
    }

    @JsonIgnore
    fun getSubproject(): Subproject? {
        return subprojects[user?.subprojectId]
    }

    @JsonIgnore
    fun getAllSubprojects(): List<Subproject> {
        val subprojects = mutableListOf<Subproject>()

        // Sorts by project description, with nulls first, then by subproject description. Each
        // item is a copy, so stored subprojects keep their own descriptions.
        return this.subprojects.values.sortedWith(Comparator { a: Subproject, b: Subproject ->
            compareBy<Subproject> { getProjects()[it.projectId]?.description }.compare(a, b)
        }.thenBy { it.description }).forEach {
            // A missing project gives a label of the form "null - <description>".
            subprojects.add(it.copy(description = "${getProjects()[it.projectId]?.description} - ${it.description}"))
        }.let { subprojects }
    }

    @JsonIgnore
    fun getFilteredDatasheetFilters(flexible: FlexibleEditable, datasheetTemplateId: Int, tag: String? = null): List<BaseDatasheetFilter> {
        val datasheetFilters = mutableListOf<BaseDatasheetFilter>()

        eavDatasheetFilters.values.filter { it.eavTemplate(this)?.id == flexible.eavTemplateId }.let {
            // A null tag matches only filters whose tag is also null.
            datasheetFilters.addAll(it.filter { it.datasheetTemplateId == datasheetTemplateId && it.getTag(this) == tag })
        }

        multipleEavDatasheetFilters.values.filter { it.eavTemplate(this)?.id == flexible.eavTemplateId }.let {
            datasheetFilters.addAll(it.filter { it.datasheetTemplateId == datasheetTemplateId && it.getTag(this) == tag })
        }

        return datasheetFilters
    }

    @JsonIgnore
    fun getDatasheets(dataSheetTemplateId: Int): List<Datasheet> {
        // Unlike getDatasheetItems, this ignores searchResult and keeps drafts and pending-destroy
        // items.
        return this.datasheets.values.asSequence().filter { it.eavTemplateId == dataSheetTemplateId }.toList()
    }

    @JsonIgnore
    fun getDatasheetItems(eavTemplateId: Int): List<Datasheet> {
        // Only items whose new is exactly false pass. Results are newest id first.
        return getDatasheetMap().values.filter { it.eavTemplateId == eavTemplateId && it.new == false && !it.pendingDestroy && !it.draft }.sortedByDescending { it.id }
    }

    @JsonIgnore
    fun getDatasheetMap(): Map<Int, Datasheet> {
        return (if (searchResult == null) {
            datasheets
        } else {
            // This is the same searchResult as in getInspectsMap; while it is set, it replaces
            // datasheets too.
            searchResult as Map<Int, Datasheet>
        })
    }

    @JsonIgnore
    fun isSync(): Boolean {
        return syncActions.isNotEmpty()
    }

    @JsonIgnore
    fun isFetching(): Boolean {
        return fetchActions.isNotEmpty()
    }

    @JsonIgnore
    fun actionIsInSync(action: String): Boolean {
        return this.syncActions.contains(action)
    }

    @JsonIgnore
    fun findInspection(id: Int): Inspect? {
        return inspects[id]
    }

    @JsonIgnore
    fun findEavTemplates(type: String): List<EavTemplate> {
        return this.eavTemplates.values.asSequence().filter { it.templateType == type }
            .sortedBy { it.id }.toList()
    }

}
