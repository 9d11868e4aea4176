/*
 * Returns a value picked by type: for 0, whatever graphContext.a.get() yields; for any other type,
 * a read-only map from surfaces to stream ids built from the entries of graphContext.d.get().
 */
package app.camera

import androidx.camera.camera2.config.UseCaseGraphContext
import androidx.camera.camera2.pipe.StreamId
import androidx.camera.camera2.pipe.graph.CameraGraphImpl
import androidx.camera.camera2.pipe.graph.StreamGraphImpl
import androidx.camera.core.impl.DeferrableSurface

public class UseCaseGraphSupplier(
    val graphContext: UseCaseGraphContext,
    val type: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> graphContext.a.get()
            else -> {
                // Maps each deferrable surface to the id of the stream configured for it.
                val map = mutableMapOf<DeferrableSurface, StreamId>()
                for (entry in graphContext.d.get().entries) {
                    val config = entry.key
                    val surface = entry.value
                    // The cast runs on every entry, so a graph that is not a CameraGraphImpl
                    // throws ClassCastException even when d has entries.
                    val streamGraph: StreamGraphImpl = (graphContext.a() as CameraGraphImpl).c
                    val stream = streamGraph.b[config]
                    // Configs with no stream in b are skipped, so the map can hold fewer entries
                    // than d.
                    if (stream != null) map[surface] = StreamId(stream.a)
                }
                map.toMap()
            }
        }
    }
}
