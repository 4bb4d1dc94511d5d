package app.helper

// The URL-to-file-name mapping, under the name AdImageDownloadCallback uses; it must match AppState's.
typealias ContinuationHelper = app.urls.UrlNames
