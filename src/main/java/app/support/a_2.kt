package app.support

/** The item handed to [b_2.l]. */
interface a_2
