package app.util2

/** The dispatcher handed to a [CommonProvider]. */
interface Dispatcher
