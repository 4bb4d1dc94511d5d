package app.main.handler

import f9.i0_2
import f9.i1_2

/**
 * Declares no members; all behavior comes from the two supertypes.
 */
public abstract class HandlerMainDispatcher : i1_2(), i0_2 {

}
