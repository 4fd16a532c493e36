/*
 * Declares a one-argument flow transform whose builder returns a matching pipe.
 */
package app.flow

interface Transform<T, R> : Flow<R>, Function1<T, R> {
  fun builder(): TransformFlow<T, R>

  interface TransformFlow<T, R> : Flow.FlowPipe<R>, Function1<T, R>
}
