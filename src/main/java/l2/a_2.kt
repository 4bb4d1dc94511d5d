package l2

/** A marker type that CompatHelper implements or takes; it declares no members. */
interface a_2
