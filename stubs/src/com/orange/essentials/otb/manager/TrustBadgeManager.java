// Stand-in for the Orange trust badge library (com.orange.essentials.otb), not served: holds the badge elements, the improvement-program state and the badge listeners.
package com.orange.essentials.otb.manager;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.orange.essentials.otb.model.TrustBadgeElement;
import com.orange.essentials.otb.model.type.GroupType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The trust badge's state: initialized once with its elements (here the improvement-program one),
 * whether the app uses the improvement program, and who listens to badge changes.
 */
public enum TrustBadgeManager {
    INSTANCE;

    private final List<TrustBadgeElement> elements = new ArrayList<>();
    private final List<BadgeListener> badgeListeners = new ArrayList<>();
    private boolean initialized;
    private boolean usingImprovementProgram;

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        elements.clear();
        elements.add(new TrustBadgeElement(GroupType.IMPROVEMENT_PROGRAM));
        initialized = true;
    }

    /** The badge's elements; empty before {@link #initialize(Context)}. */
    public synchronized List<TrustBadgeElement> getTrustBadgeElements() {
        return Collections.unmodifiableList(new ArrayList<>(elements));
    }

    public synchronized boolean isUsingImprovementProgram() {
        return usingImprovementProgram;
    }

    public synchronized void setUsingImprovementProgram(boolean usingImprovementProgram) {
        this.usingImprovementProgram = usingImprovementProgram;
    }

    public synchronized void addBadgeListener(BadgeListener listener) {
        if (listener != null && !badgeListeners.contains(listener)) {
            badgeListeners.add(listener);
        }
    }

    public synchronized void removeBadgeListener(BadgeListener listener) {
        badgeListeners.remove(listener);
    }

    public synchronized void clearBadgeListener() {
        badgeListeners.clear();
    }

    /** Tells every badge listener that an element changed (what the screen does on a toggle). */
    public void badgeChanged(TrustBadgeElement element, boolean value, AppCompatActivity activity) {
        List<BadgeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(badgeListeners);
        }
        for (BadgeListener listener : listeners) {
            listener.onBadgeChange(element, value, activity);
        }
    }
}
