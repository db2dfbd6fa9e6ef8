package com.obmelia.drmagent.v2.internal.bandwidth;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.LinkedList;

/**
 * A mobile-traffic aware embodiment of a throughput calculator for an adaptive streaming download
 * who has some sanity checks in order to rapidly produce a correct bandwidth average when the traffic
 * is unstable.
 */
public final class BandwidthCalculator {

    // ----------------------------------------------------------------------------------------------------
    // Private classes and enums
    // ----------------------------------------------------------------------------------------------------

    private static final class Sample {

        private long value;
        /**
         * Sample objects can be shared: initialization and spike handling put the same instance
         * into the window several times.
         */
        private TrafficState state;

        private Sample(long value, TrafficState state) {
            this.value = value;
            this.state = state;
        }

    }

    private enum TrafficState {
        NORMAL,
        SPIKE,
        DROP
    }

    // ----------------------------------------------------------------------------------------------------
    // The defaults that shall be acceptable for the mostly general cases
    // ----------------------------------------------------------------------------------------------------

    /**
     * The value to be applied to the current average when it is needed to calculate the initial
     * average. By default zero.
     */
    public long initialAverage = 0L;

    /**
     * The amount to scale the estimated network throughput. Default is 1.0 (no scaling).
     */
    public float scaleFactor = 1.0f;

    /**
     * The number of samples the average is calculated over. This window
     * will be filled using {@link #initialAverage} when the first sample is added. The default is 7.
     */
    public int windowSize = 7;

    /**
     * The threshold used to determine what is considered to be a spike in the throughput. A spike will be defined
     * as a percentage of change over the current average state which will be applied to the current average
     * to determine if a sample is considered to show a spike in the throughput. The default is 30.
     */
    public int spikeThreshold = 30;

    /**
     * A spike must be repeated at least this amount of times to be considered that the network has really improved.
     * Default is 2. A spike is considered to have occurred when the network throughput rises beyond
     * {@link #spikeThreshold} compared to the current average.
     */
    public int spikeCount = 2;

    /**
     * A spike must be moderated to predict an unstable network since it may not be truly stable. The higher or
     * closer to 1.0 the more aggressive the prediction to the new average will be, ie the less the previous
     * averages will weight. Low values will prevent the spike to affect the current average considering that the
     * network remains stable. The default value is 0.95;
     */
    public float spikeWeight = 0.95f;

    /**
     * The threshold used to determine what is considered to show a significant drop in the throughput. A drop will be
     * defined as a percentage of change over the current average state which will be applied to the current average
     * to determine if a sample is considered to show a drop in the throughput. The default is 20.
     */
    public int dropThreshold = 20;

    /**
     * A drop must be repeated at least this amount of times to be considered that the network has really
     * deteriorated. Default is 2. Once enough drops have been seen, the lowest of them becomes the new average.
     */
    public int dropCount = 2;

    // ----------------------------------------------------------------------------------------------------
    // Internal attributes
    // ----------------------------------------------------------------------------------------------------

    private long average = 0;

    /**
     * After a recalculation this holds at most windowSize samples. After a confirmed drop it
     * briefly holds a single sample.
     */
    private LinkedList<Sample> window = new LinkedList<Sample>();

    /**
     * Spikes and drops not yet confirmed. Any NORMAL sample empties both lists, so confirmation
     * needs spikeCount or dropCount of them in a row.
     */
    private LinkedList<Sample> spikes = new LinkedList<Sample>();

    private LinkedList<Sample> drops = new LinkedList<Sample>();

    // ----------------------------------------------------------------------------------------------------
    // Implementation
    // ----------------------------------------------------------------------------------------------------

    public final void reset() {
        this.average = 0;
        this.window.clear();
        this.drops.clear();
        this.spikes.clear();
    }

    public final long getAverage() {
        // scaleFactor affects only the reported value. Thresholds and the stored average stay
        // unscaled.
        return (long) (average * scaleFactor);
    }

    public final long addSample(long newValue) {
        boolean recalculate = true;

        DRMUtilities.logDebug("BandwidthCalculator", "Processing new throughput: %d (current average %d)", newValue, getAverage());

        // An average of zero means no sample yet, either at start or after reset. A computed
        // average of zero also sends the next sample through this path.
        if (average == 0) {
            // Initialize the queue
            Sample sample = new Sample(initialAverage, TrafficState.NORMAL);
            // Example with windowSize 7, initialAverage 0 and a first sample of 700: the window
            // gets 8 entries, the oldest is trimmed, and the average is 700 / 7 = 100.
            for (int i = 0; i < windowSize; ++i) {
                window.add(sample);
            }
            sample = new Sample(newValue, TrafficState.NORMAL);
            window.add(sample);
        } else {
            // Create the new sample and check for spikes or traffic issues
            TrafficState state = TrafficState.NORMAL;
            // With an average of 1000, spikeThreshold 30 and dropThreshold 20, a spike is 1300 or
            // more and a drop is below 800. Integer division truncates.
            long maximumValue = (average * (spikeThreshold + 100)) / 100L;
            long minimumValue = (average * (100 - dropThreshold)) / 100L;
            if (newValue >= maximumValue) {
                state = TrafficState.SPIKE;
            } else if (newValue < minimumValue) {
                state = TrafficState.DROP;
            }
            Sample newSample = new Sample(newValue, state);

            // Process the new sample
            Sample addSample;
            int percentDifference;
            switch (newSample.state) {
                case NORMAL:
                    recoverNormal();
                    addSample = newSample;
                    break;

                case SPIKE:
                    spikes.add(newSample);
                    if (spikes.size() < spikeCount) {
                        percentDifference = percentDifference(average, newSample.value);
                        DRMUtilities.logDebug("BandwidthCalculator", "The network traffic is unstable: SPIKE detected with %d percents over current throughput.", percentDifference);
                        // An unconfirmed spike or drop leaves the average and the window
                        // untouched.
                        recalculate = false;
                        addSample = null;
                    } else {
                        // Pick the spike that carries the lower value
                        Sample lowerSpike = spikes.poll();
                        for (Sample spike : spikes) {
                            lowerSpike = spike.value < lowerSpike.value ? spike : lowerSpike;
                        }

                        // Our value is the result of weighting the average by the spike weight that has been configured
                        int moderatedValue = (int) (((average * (1.0f - spikeWeight)) + (lowerSpike.value * spikeWeight)));
                        DRMUtilities.logDebug("BandwidthCalculator", "Spike of %d moderated to %d using the current average %d and the spike weight of %f",
                                lowerSpike.value, moderatedValue, average, spikeWeight);
                        Sample newMedian = new Sample(moderatedValue, TrafficState.NORMAL);
                        // Filling the whole window with the moderated value makes the recalculated
                        // average come out at that value.
                        window.clear();
                        for (int i = 0; i < windowSize; ++i) {
                            window.add(newMedian);
                        }

                        recoverNormal();
                        percentDifference = percentDifference(average, moderatedValue);
                        DRMUtilities.logDebug("BandwidthCalculator", "The network traffic just improved with %d percents.", percentDifference);
                        addSample = null;
                    }
                    break;

                case DROP:
                    drops.add(newSample);
                    if (drops.size() < dropCount) {
                        percentDifference = percentDifference(average, newSample.value);
                        DRMUtilities.logDebug("BandwidthCalculator", "The network traffic is unstable: DROP detected with %d percents under current throughput.", percentDifference);
                        recalculate = false;
                        addSample = null;
                    } else {
                        // Pick the drop that carries the lowest value
                        Sample lowestSpike = drops.poll();
                        for (Sample spike : drops) {
                            lowestSpike = spike.value < lowestSpike.value ? spike : lowestSpike;
                        }

                        // Replace the whole window with the lowest drop
                        lowestSpike.state = TrafficState.NORMAL;
                        // With a single entry the average becomes exactly the lowest drop. For
                        // example, average 1000 with drops 700 and 600 gives 600, and a next
                        // sample of 620 gives (600 + 620) / 2 = 610 while the window refills.
                        window = new LinkedList<Sample>();
                        window.add(lowestSpike);

                        recoverNormal();
                        percentDifference = percentDifference(average, lowestSpike.value);
                        DRMUtilities.logDebug("BandwidthCalculator", "The network traffic just improved with %d percents.", percentDifference);
                        addSample = null;
                    }
                    break;

                default:
                    DRMUtilities.logError("BandwidthCalculator", "Impossible state reached: " + newSample.state);
                    recalculate = false;
                    addSample = null;
            }

            // Add the new sample if we must
            if (addSample != null) {
                window.add(addSample);
            }
        }

        // Calculate the new average only when we should
        if (recalculate) {
            // Pull one element if needed and calculate the new average
            while (window.size() > windowSize) {
                // Drops the oldest entries from the head. Right after initialization the window
                // holds windowSize + 1.
                window.remove();
            }
            long sum = 0;
            for (Sample item : window) {
                sum += item.value;
            }
            average = sum / window.size();
            DRMUtilities.logDebug("BandwidthCalculator", "Calculated new average network throughput: %d", getAverage());
        }

        return getAverage();
    }

    private void recoverNormal() {
        boolean resumed = false;
        if (spikes.size() != 0) {
            spikes.clear();
            resumed = true;
        }
        if (drops.size() != 0) {
            drops.clear();
            resumed = true;
        }
        if (resumed) {
            DRMUtilities.logDebug("BandwidthCalculator", "The network traffic is normal again.");
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // Helpers for the debugging output
    // ----------------------------------------------------------------------------------------------------

    private static int percentDifference(long base, long compared) {
        int result;
        if (base == 0) {
            result = -1;
        } else {
            result = (int) (((compared - base) * 100.0f) / base);
            if (result < 0) {
                result *= -1;
            }
        }
        return result;
    }

}
