/*
 * Declares a callable flow type with nested pipe and part interfaces.
 */
package app.flow

interface Flow<R> : kotlin.reflect.KCallable<R> {

  interface FlowPipe<R> : FlowPart<R>, kotlin.reflect.KFunction<R>

  interface FlowPart<R>
}
