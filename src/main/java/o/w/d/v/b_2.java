/*
 * An empty interface that only extends Kotlin's KMappedMarker.
 */
package o.w.d.v;

public interface b_2 extends kotlin.jvm.internal.markers.KMappedMarker {
}
