package series

/** Marks a listener of the movie page's series progress. */
interface SeriesListener
