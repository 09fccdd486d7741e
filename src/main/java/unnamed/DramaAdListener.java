package unnamed;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;

/**
 * Ad listener handed to the drama page; the app takes no action on its ad events.
 */
public final class DramaAdListener implements IDJXAdListener {
}
