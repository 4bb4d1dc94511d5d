/*
 * A Runnable whose run calls GlobalConfigManager.showNextSuggestion once.
 */
package app.recommend

/** Starts rotating the search suggestions once they are loaded. */
class SuggestionsLoadedRunnable : Runnable {
    override fun run() = GlobalConfigManager.showNextSuggestion()
}
