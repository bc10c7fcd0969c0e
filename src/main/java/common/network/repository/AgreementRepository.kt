/*
 * Fetches agreement items for one type; build() must run before load(), which otherwise throws
 * because api is still unset.
 */
package common.network.repository

import app.network.api.AgreementApi
import app.network.api.ApiClient

class AgreementItem(val protocolType: Int, val protocolUrl: String?)

class AgreementRepository(private val type: Int) {
    private lateinit var api: AgreementApi

    fun build() = apply { api = ApiClient(type).createAgreementApi() }

    suspend fun load() = api.agreements(type)
}
