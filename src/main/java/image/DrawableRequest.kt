package image

/** A request that a ui.drawable.DrawableProvider loads a drawable for. */
interface DrawableRequest
