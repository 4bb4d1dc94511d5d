// Stand-in for Firebase A/B Testing (firebase-abt is not served): keeps the running experiments.
package abt

class AbTesting {
    private val experiments = ArrayList<Map<String, String>>()

    /** Replaces all running experiments; each must name its "experimentId". */
    @Throws(AbtException::class)
    fun replaceAllExperiments(list: List<Map<String, String>>) {
        list.forEach { if (it["experimentId"].isNullOrEmpty()) throw AbtException("experiment without id: $it") }
        synchronized(experiments) {
            experiments.clear()
            experiments.addAll(list)
        }
    }

    fun allExperiments(): List<Map<String, String>> = synchronized(experiments) { experiments.toList() }
}
