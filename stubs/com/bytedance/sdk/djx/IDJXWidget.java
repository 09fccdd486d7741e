// Stand-in for the DJX SDK's widget: a page the app hosts as a fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void destroy();

    /** False when the widget used the back press itself (e.g. to close its episode gallery). */
    boolean canBackPress();

    /** 1-based episode shown now. */
    int getCurrentDramaIndex();

    void openDramaGallery();

    void setSpeedPlay(float speed);
}
