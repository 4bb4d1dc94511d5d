package app.recommend

/** Posted once the search suggestions have arrived: starts showing them in turn. */
internal class SuggestionsLoadedRunnable : Runnable {
    override fun run() {
        AppState.showNextSuggestion()
    }
}
