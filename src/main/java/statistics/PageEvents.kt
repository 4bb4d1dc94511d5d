/*
 * Resume logs a page_view with the sink's properties and pause flushes the sink; a disabled sink
 * makes both do nothing.
 */
package statistics

/** A page came to the front: its properties are logged as a page view. */
fun resumePage(sink: StatisticsSink) {
    if (sink.isEnabled()) Statistics.logEvent("page_view", sink.getProperties())
}

/** A page left the front: what it buffered is sent. */
fun pausePage(sink: StatisticsSink) {
    if (sink.isEnabled()) sink.flush()
}
