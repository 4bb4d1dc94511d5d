package ka

/** A provider that [c] installs once for the process. */
interface a_2
