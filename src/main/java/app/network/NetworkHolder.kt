/*
 * Lazily creates one StatisApi from the shared Retrofit instance on first access.
 */
package app.network


internal object NetworkHolder {
    val api: StatisApi by lazy { ApiClient.retrofit.create(StatisApi::class.java) }
}
