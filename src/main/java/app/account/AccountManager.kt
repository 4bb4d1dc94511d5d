package app.account

// The stored login (user info, its flow, logged-in state), as app.recommend.UserSession names it.
typealias AccountManager = app.storage.UserSession
