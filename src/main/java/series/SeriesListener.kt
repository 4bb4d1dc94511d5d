// PROVISIONAL: owner lead (package not assigned; written for app.tv.callbacks.SeriesProgressUpdater)
package series

/** Marks a listener of the movie page's series progress. */
interface SeriesListener
