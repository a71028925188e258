package com.drasarex.cartoonphotoeditor;

import android.app.Application;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the device orientation for the whole app and hands each reading to the
 * registered listeners.
 */
public class CameraApplication extends Application {

    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    private final List<OrientationChangeListener> mListeners = new ArrayList<OrientationChangeListener>();
    private int mLastKnownOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    @Override
    public void onCreate() {
        super.onCreate();
        // Enabled once for the life of the process; readings are 0..359 degrees, or
        // ORIENTATION_UNKNOWN when the device lies flat.
        new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Stored before notifying, so a listener that calls getLastKnownOrientation sees
                // this reading.
                mLastKnownOrientation = orientation;
                for (OrientationChangeListener l : mListeners)
                    l.onOrientationChanged(orientation);
            }
        }.enable();
    }

    public void registerOrientationChangeListener(OrientationChangeListener l) {
        // A new listener gets only later readings, not the last known one.
        mListeners.add(l);
    }

    /** The last sensor reading in degrees, -1 until there is one. */
    public int getLastKnownOrientation() {
        return mLastKnownOrientation;
    }
}
