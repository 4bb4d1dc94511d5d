/*
 * Lets app.net code name the shared result types (success, API error, error resource) without
 * importing package resource.
 */
package app.net

// The same result classes as resource.Resource, under the name these callers use.
typealias Resource<T> = resource.Resource<T>
typealias ApiSuccess<T> = resource.ApiSuccess<T>
typealias ApiError<T> = resource.ApiError<T>
typealias ErrorResource = resource.ErrorResource
