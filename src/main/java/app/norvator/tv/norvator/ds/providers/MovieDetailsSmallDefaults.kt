/*
 * Transformer for VideoMetadata streams that passes them through UWebRequest.addDefaultOptions.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.vod.VideoMetadata
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object MovieDetailsSmallDefaults : ObservableTransformer<VideoMetadata, VideoMetadata>{

    /**
     * The return type is inferred from addDefaultOptions, so that call must yield
     * Observable<VideoMetadata> to satisfy the interface.
     */
    override fun apply(upstream : Observable<VideoMetadata>) = UWebRequest.addDefaultOptions(upstream)
}
