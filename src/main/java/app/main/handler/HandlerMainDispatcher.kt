/*
 * Declares an abstract main-thread coroutine dispatcher that also supports delays, leaving both to
 * subclasses.
 */
package app.main.handler

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
public abstract class HandlerMainDispatcher : MainCoroutineDispatcher(), Delay {

}
