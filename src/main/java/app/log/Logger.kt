package app.log

// The user-message helper, under the name these callers use.
typealias Logger = app.util.Logger
