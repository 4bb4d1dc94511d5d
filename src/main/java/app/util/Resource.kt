package app.util

// The same result class as resource.Resource, under the name these callers use.
typealias Resource<T> = resource.Resource<T>
