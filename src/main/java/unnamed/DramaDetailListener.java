package unnamed;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity;

import java.util.Map;

/**
 * Keeps the player title on the episode the drama page shows.
 */
public final class DramaDetailListener implements IDJXDramaListener {
    public final ShortDramaPlayerActivity activity;

    public DramaDetailListener(ShortDramaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDJXPageChange(int index, Map<String, Object> map) {
        activity.updateEpisodeTitle();
    }
}
