/*
 * Samples analytics events by a configured frequency and hands the chosen ones to an
 * EventSubmitTask run through AsyncTaskSdk11. trackEvents looks up each event's frequency in
 * ConfigHolder.instance, takes the largest and records it in lastFrequency. It submits only when
 * XorShiftRandom.shared.nextInt returns 0.
 */
package app.game;

import dk.lantevik.util.XorShiftRandom;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

public final class EventTracker
{
    public int lastFrequency;
    
    public EventTracker() {
        super();
        this.lastFrequency = -1;
    }
    
    public final void track(final String event) {
        this.trackEvents(new EventEntry[] { new EventEntry(event, 1) }, 1);
    }
    
    // Looks up a sampling frequency per event (falling back to wildcard prefixes) and submits one in that many calls.
    public final void trackEvents(final EventEntry[] entries, int eventFrequencyCap) {
        int maxEventFrequency = 0;
        for (int i = 0; i < entries.length; ++i) {
            final EventEntry entry = entries[i];
            String event = entry.name;
            // A -1 result means no setting. In that case ever shorter prefixes are tried with a
            // trailing *, so "levelwin" tries "levelwi*", then "levelw*", and so on down to "l*",
            // and the longest match wins.
            int maxFrequency = ConfigHolder.instance.getIntOrMinusOne("prop.frequency." + event);
            if (maxFrequency == -1) {
                for (int prefixLength = event.length() - 1; prefixLength > 0; --prefixLength) {
                    final String newEvent = event.substring(0, prefixLength);
                    maxFrequency = ConfigHolder.instance.getIntOrMinusOne("prop.frequency." + newEvent + "*");
                    if (maxFrequency >= 0) {
                        break;
                    }
                }
            }
            if (maxFrequency == -1) {
                maxFrequency = -1;
            }
            maxEventFrequency = Math.max(maxFrequency, maxEventFrequency);
        }
        // Configured frequencies replace the caller's cap only when one of them is above zero; the
        // cap is also passed on as the multiplier for the submitted values.
        if (maxEventFrequency > 0) {
            eventFrequencyCap = maxEventFrequency;
        }
        this.lastFrequency = eventFrequencyCap;
        if (XorShiftRandom.shared.nextInt(eventFrequencyCap) == 0) {
            AsyncTaskSdk11.execute(new EventSubmitTask(this, entries, eventFrequencyCap));
        }
    }
}
