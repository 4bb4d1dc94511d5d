package n8

/** A marker type that CompatHelper implements or takes; it declares no members. */
interface h_2
