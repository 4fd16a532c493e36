package app.flow

/**
 * A Flow is also a Callable2; the nested FlowPipe joins the FlowPart and Invokable contracts.
 */
interface Flow<R> : Callable2<R> {

  interface FlowPipe<R> : FlowPart<R>, Invokable<R>

  interface FlowPart<R>
}
