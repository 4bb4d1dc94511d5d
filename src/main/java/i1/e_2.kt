package i1

/** A marker type that CompatHelper implements or takes; it declares no members. */
interface e_2
