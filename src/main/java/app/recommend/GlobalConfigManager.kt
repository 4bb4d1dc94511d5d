package app.recommend

// The global config holder (identity, prefs, notices, popup ads), as several callers name AppState.
typealias GlobalConfigManager = AppState
