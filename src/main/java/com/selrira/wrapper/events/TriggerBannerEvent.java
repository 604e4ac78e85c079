/*
 * Bundles a banner type, a string payload, an int timer and an execute flag into one event; the
 * class has no setters, so the values are fixed once constructed.
 */
package com.selrira.wrapper.events;

public class TriggerBannerEvent extends EventFrameworkEvent {

    private BannerType bannerType;
    private String payload;
    private int timer;
    private boolean execute;

    /**
     * Takes every argument as given, with no null or range check on the type, payload or timer.
     */
    public TriggerBannerEvent(BannerType bannerType, String payload, int timer, boolean execute) {
        this.bannerType = bannerType;
        this.payload = payload;
        this.timer = timer;
        this.execute = execute;
    }

    public BannerType getBannerType() {
        return bannerType;
    }

    public String getPayload() {
        return payload;
    }

    public int getTimer() {
        return timer;
    }

    public boolean isExecute() {
        return execute;
    }

    @Override
    public String toString() {
        return "TriggerBannerEvent [bannerType=" + bannerType + ", payload=" + payload + ", timer=" + timer
          + ", execute=" + execute + ", toString()=" + super.toString() + "]";
    }

}
