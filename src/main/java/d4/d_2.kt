package d4

/** A marker type that CompatHelper implements or takes; it declares no members. */
interface d_2
