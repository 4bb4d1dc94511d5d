/*
 * A lazily created, file-level FilterApi from the shared Retrofit instance.
 */
package app.network


internal val filterApi: FilterApi by lazy { ApiClient.retrofit.create(FilterApi::class.java) }
