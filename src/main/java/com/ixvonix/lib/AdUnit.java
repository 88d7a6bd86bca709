/*
 * Mutable per-placement record with plain getters and setters and no logic of its own, so the code
 * that fills a unit decides what state, duration, times and reloadCount mean. The listener and the
 * loaded ad object in extra travel with the unit.
 */
package com.ixvonix.lib;

/**
 * State of one placement: its name, ids, network, last result, load time, loaded ad, request and
 * retry counts, and listener.
 */
public class AdUnit {
    private String adUnit;
    /**
     * fbAdUnitId has a setter but no getter; inside this class only toString reads it.
     */
    private String fbAdUnitId;
    private String adMobAdUnitId;
    private String adType;
    private boolean state;
    private long duration;
    /**
     * Typed as Object, so reading it back needs a cast to whatever type was stored.
     */
    private Object extra;
    private int times;
    private int reloadCount;
    private AdCallback listener;

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setFbAdUnitId(String fbAdUnitId) {
        this.fbAdUnitId = fbAdUnitId;
    }

    public String getAdMobAdUnitId() {
        return adMobAdUnitId;
    }

    public void setAdMobAdUnitId(String adMobAdUnitId) {
        this.adMobAdUnitId = adMobAdUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getReloadCount() {
        return reloadCount;
    }

    public void setReloadCount(int reloadCount) {
        this.reloadCount = reloadCount;
    }

    public AdCallback getListener() {
        return listener;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Leaves out extra and listener, so logging a unit never prints the stored ad object or
        // the callback.
        return "AdUnit{adUnit=" + adUnit + ", fbAdUnitId=" + fbAdUnitId + ", adMobAdUnitId=" + adMobAdUnitId
                + ", adType=" + adType + ", state=" + state + ", duration=" + duration + ", times=" + times
                + ", reloadCount=" + reloadCount + "}";
    }
}
