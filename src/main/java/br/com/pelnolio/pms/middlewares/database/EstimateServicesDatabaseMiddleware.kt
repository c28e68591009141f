package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware

import com.pelnolio.pms.sync.models.EstimateService

class EstimateServicesDatabaseMiddleware : FlexibleDatabaseMiddleware<EstimateService>() {

    override fun getClazz(): Class<EstimateService> = EstimateService::class.java

    override fun getSyncContentType(): String = "estimate_services"
}
