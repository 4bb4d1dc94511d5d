/*
 * Contract for a statistics sink: properties, flushing, and an enabled check.
 */
package statistics

interface StatisticsSink {
    fun getProperties(): HashMap<String, String>
    fun flush()
    fun isEnabled(): Boolean
}
