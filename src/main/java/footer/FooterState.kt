package footer

/** What the paging footer shows: more content, loading, an error with retry, the end, or nothing at all. */
enum class FooterState { CONTENT, LOADING, ERROR, NO_MORE, CONTENT_EMPTY }
