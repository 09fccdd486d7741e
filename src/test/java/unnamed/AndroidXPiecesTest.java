/*
 * Exercises several small Android pieces under Robolectric: the ThrowingCallbacks easing curves,
 * SavedViewState parcelling, the ripple background built by ButtonBackgroundBuilder, and two
 * lifecycle observers. Each test builds its subject directly and checks its output. The ripple
 * test reaches the colour list inside the framework RippleDrawable through private fields, using
 * reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Parcel;
import android.view.AbsSavedState;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistry;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidXPiecesTest {

    @Test
    public void easingCurvesGiveTheirValues() {
        // At the midpoint the type-8 curve returns 0.5, as a straight line would. Type 0 lags
        // below that line and type 9 runs above it.
        assertEquals(0.5f, new ThrowingCallbacks(8).getInterpolation(0.5f), 1e-6f);
        assertTrue(new ThrowingCallbacks(0).getInterpolation(0.5f) < 0.4f);
        assertTrue(new ThrowingCallbacks(9).getInterpolation(0.5f) > 0.6f);
        // Every type from 4 to 11 must start at 0 and end at 1, within 0.001, whatever shape it
        // takes in between.
        for (int type = 4; type <= 11; type++) {
            ThrowingCallbacks curve = new ThrowingCallbacks(type);
            assertEquals(0f, curve.getInterpolation(0f), 1e-3f);
            assertEquals(1f, curve.getInterpolation(1f), 1e-3f);
        }
        // The anticipate curve first goes below zero, the overshoot curve above one.
        assertTrue(new ThrowingCallbacks(7).getInterpolation(0.2f) < 0f);
        assertTrue(new ThrowingCallbacks(10).getInterpolation(0.8f) > 1f);
    }

    @Test
    public void savedStateParcelsAndRestores() {
        Parcel parcel = Parcel.obtain();
        // The superstate goes in first, then the selected index, the scale and the expanded flag
        // as a byte. This is the order the creator must read them in, and any shift would misread
        // every later value.
        parcel.writeParcelable(AbsSavedState.EMPTY_STATE, 0);
        parcel.writeInt(7);
        parcel.writeFloat(1.5f);
        parcel.writeByte((byte) 1);
        // The parcel is rewound to position 0 before reading. Without this, the creator would
        // start reading at the end of the written data.
        parcel.setDataPosition(0);
        SavedViewState state = SavedViewState.CREATOR.createFromParcel(parcel);

        Parcel copy = Parcel.obtain();
        state.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        // The copy is read back through the class-loader overload of SavedStateCreator. This
        // covers both creation paths and shows that writeToParcel produces the layout the creator
        // reads.
        SavedViewState restored = ((SavedStateCreator) SavedViewState.CREATOR).createFromParcel(copy, getClass().getClassLoader());

        assertEquals(7, restored.selectedIndex);
        assertEquals(1.5f, restored.scale, 0f);
        assertTrue(restored.expanded);
        parcel.recycle();
        copy.recycle();
    }

    @Test
    public void buttonBackgroundGivesRippleColoursPerState() throws Exception {
        // The builder is made without a button, and the test sets its colour lists and stroke
        // width directly before building.
        ButtonBackgroundBuilder builder = new ButtonBackgroundBuilder((MaterialButton) null);
        int pressed = Color.argb(0x40, 255, 0, 0);
        int selectedPressed = Color.argb(0x90, 0, 0, 255);
        // A ColorStateList answers with the first state set that fits. So the selected-and-pressed
        // row must come before the pressed-only row, and the empty row is the fallback.
        builder.rippleColor = new ColorStateList(
                new int[][]{{android.R.attr.state_selected, android.R.attr.state_pressed}, {android.R.attr.state_pressed}, {}},
                new int[]{selectedPressed, pressed, Color.BLACK});
        builder.backgroundTint = ColorStateList.valueOf(Color.GREEN);
        builder.strokeWidth = 3;

        RippleDrawable background = builder.buildDrawable();
        // mState and mColor are private fields of the framework's RippleDrawable and its state
        // object. This check therefore depends on those field names.
        Field stateField = RippleDrawable.class.getDeclaredField("mState");
        stateField.setAccessible(true);
        Object rippleState = stateField.get(background);
        Field colorField = rippleState.getClass().getDeclaredField("mColor");
        colorField.setAccessible(true);
        ColorStateList colors = (ColorStateList) colorField.get(rippleState);

        // Alpha is doubled and capped at 255.
        assertEquals(Color.argb(0x80, 255, 0, 0), colors.getColorForState(new int[0], 0));
        // With only the selected state, the selected-pressed alpha of 0x90 doubles to 0x120. That
        // is above 255, so it is capped to 0xFF, while the pressed 0x40 above doubled to 0x80
        // without reaching the cap.
        assertEquals(Color.argb(0xFF, 0, 0, 255), colors.getColorForState(new int[]{android.R.attr.state_selected}, 0));
        // Checked by identity: the mask layer must be the builder's own rippleDrawable instance.
        assertSame(builder.rippleDrawable, background.findDrawableByLayerId(android.R.id.mask));
    }

    /**
     * Model records its onCleared call, which shows when the activity's ViewModelStore has been
     * cleared.
     */
    public static class Model extends ViewModel {
        boolean cleared;

        @Override
        protected void onCleared() {
            cleared = true;
        }
    }

    @Test
    public void lifecycleObserversClearViewModelsAndGateSavedState() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Model model = new ViewModelProvider(activity).get(Model.class);

        // ON_STOP alone must leave the model alive. Only the ON_DESTROY below clears it.
        new ActivityLifecycleObserver(activity, 1).onStateChanged(activity, Lifecycle.Event.ON_STOP);
        assertFalse(model.cleared);
        new ActivityLifecycleObserver(activity, 1).onStateChanged(activity, Lifecycle.Event.ON_DESTROY);
        assertTrue(model.cleared);

        SavedStateRegistry registry = activity.getSavedStateRegistry();
        // The gate turns the registry's permission to save state off on ON_STOP and back on at
        // ON_START. The $savedstate_release suffix is how Java reaches a Kotlin internal member of
        // the savedstate library.
        LifecycleObserverAdapter gate = new LifecycleObserverAdapter(registry, 1);
        gate.onStateChanged(activity, Lifecycle.Event.ON_STOP);
        assertFalse(registry.isAllowingSavingState$savedstate_release());
        gate.onStateChanged(activity, Lifecycle.Event.ON_START);
        assertTrue(registry.isAllowingSavingState$savedstate_release());
    }
}
