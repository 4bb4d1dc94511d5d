package app.util

/** The dispatcher handed to a [CommonProvider]. */
interface Dispatcher
