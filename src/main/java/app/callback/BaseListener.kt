package app.callback

/** Common supertype of the app's listeners. */
interface BaseListener
