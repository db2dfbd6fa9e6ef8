/*
 * Holds speed test state: measured bandwidth, progress, whether the speed is enough, and whether
 * the test has finished.
 */
package it.sky.river.net.model;

public class SpeedTest {
    
    /**
     * Has no annotations, so it keeps the Java default of 0.0f until setBandwidth runs.
     */
    private float bandwidth;
    
    private int progress;
    
    /**
     * Set apart from speedTestCompleted, so both flags must be checked before a result is read as
     * final.
     */
    private boolean speedOk;
    
    private boolean speedTestCompleted;

    public float getBandwidth() {
        return this.bandwidth;
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isSpeedOk() {
        return this.speedOk;
    }

    public boolean isSpeedTestCompleted() {
        return this.speedTestCompleted;
    }

    public void setBandwidth(float bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeedOk(boolean speedOk) {
        this.speedOk = speedOk;
    }

    public void setSpeedTestCompleted(boolean speedTestCompleted) {
        this.speedTestCompleted = speedTestCompleted;
    }        
    
}
