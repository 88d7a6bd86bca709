/*
 * Loads three native ads through MadAdController at once and reports the highest-ranked success,
 * ranking the slots primary, then secondary, then tertiary. loadAds builds or reuses the slots,
 * sets every state back to IDLE and starts all three loads. Each callback records its slot state
 * and keeps any loaded object, then checks the other states. A lower slot is delivered only when
 * every higher slot has failed, and onAdFailed fires only after all three have failed. The stored
 * objects let a later failure callback deliver an ad that loaded earlier. Set the listener before
 * loadAds, because reset clears it along with the slots.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralerix.plugin.manager.App;

import java.util.List;

public class NativeAdChain {

    /**
     * IDLE while a request is pending, then LOADED or FAILED as set by that slot's callback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = 2;

    public interface NativeAdChainListener {
        void onAdReady(Object adObj, String adSlot);
        void onAdFailed(String errMsg);
    }

    /**
     * Holds an ad unit id and the outcome of its latest load; the loaded object is kept by the
     * chain.
     */
    static abstract class NativeAdSlot {

        protected int state = STATE_IDLE;

        private String  adUnitId;
        protected NativeAdChain owner;

        public NativeAdSlot(@NonNull String slotId, @NonNull NativeAdChain owner) {
            this.adUnitId = slotId;
            this.owner    = owner;
        }

        public String getAdUnitId() { return adUnitId; }

        public void load(MadAdController.AdCallback listener) {
            // Each load goes to MadAdController's shared instance with App.getAppContext(), and
            // results arrive only through the callback passed in.
            MadAdController.getInstance().loadNativeAd(App.getAppContext(), adUnitId, listener, false);
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    static class PrimaryNativeSlot extends NativeAdSlot {

        public PrimaryNativeSlot(@NonNull String slotId, @NonNull NativeAdChain owner) {
            super(slotId, owner);
        }
    }

    static class SecondaryNativeSlot extends NativeAdSlot {

        public SecondaryNativeSlot(@NonNull String slotId, @NonNull NativeAdChain owner) {
            super(slotId, owner);
        }
    }

    static class TertiaryNativeSlot extends NativeAdSlot {

        public TertiaryNativeSlot(@NonNull String slotId, @NonNull NativeAdChain owner) {
            super(slotId, owner);
        }
    }

    @Nullable
    private NativeAdSlot primarySlot   = null;
    @Nullable
    private NativeAdSlot secondarySlot = null;
    @Nullable
    private NativeAdSlot tertiarySlot  = null;

    /**
     * Loaded objects by rank, kept because a fallback is often decided in a different callback
     * from the one that received the object.
     */
    @Nullable
    private Object primaryAdObj   = null;
    @Nullable
    private Object secondaryAdObj = null;
    @Nullable
    private Object tertiaryAdObj  = null;

    /**
     * Positions 0, 1 and 2 give the ad unit ids; missing entries become empty strings.
     */
    private List<String> slotIds;

    private NativeAdChainListener listener;

    public NativeAdChain(List<String> slotIds) {

        this.slotIds = slotIds;
    }

    public void setListener(NativeAdChainListener listener) {

        this.listener = listener;
    }

    /**
     * Callbacks from a round still in flight then find null slots and no listener, so they report
     * nothing.
     */
    public void reset() {

        listener       = null;

        primarySlot    = null;
        secondarySlot  = null;
        tertiarySlot   = null;

    }

    public void loadAds() {

        // Slots that already exist are reused, so slotIds is read only when a slot is first built.
        primarySlot    = obtainPrimarySlot();
        secondarySlot  = obtainSecondarySlot();
        tertiarySlot   = obtainTertiarySlot();

        // A new round starts from IDLE, so states left by an earlier round decide nothing.
        primarySlot.setState(STATE_IDLE);
        secondarySlot.setState(STATE_IDLE);
        tertiarySlot.setState(STATE_IDLE);

        // All three loads start together, so any callback may run first.
        primarySlot.load(primaryCallback);
        secondarySlot.load(secondaryCallback);
        tertiarySlot.load(tertiaryCallback);
    }

    private MadAdController.AdCallback primaryCallback = new MadAdController.AdCallback() {
        // Start and close events play no part; only load outcomes drive the chain.
        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoaded(Object obj) {
            primaryAdObj = obj;

            if (primarySlot != null) {
                // Primary success is reported immediately, whatever the other slots have reached.
                primarySlot.setState(STATE_LOADED);
            }

            String  id = primarySlot != null ? primarySlot.getAdUnitId() : "";

            if (listener != null) {
                listener.onAdReady(obj, id);
            }
        }

        @Override
        public void onFailed(String errMsg) {

            if (primarySlot != null) {
                primarySlot.setState(STATE_FAILED);
            }

            // Primary failed: a loaded secondary is delivered. If the secondary failed as well, a
            // loaded tertiary is delivered, or the failure is reported when all three failed. An
            // IDLE slot defers the decision to its own callback.
            if (secondarySlot != null) {

                if (secondarySlot.getState() == STATE_LOADED) {

                    String  id = secondarySlot != null ? secondarySlot.getAdUnitId(): "";

                    if (listener != null) {
                        // Uses the object saved earlier by the secondary's onLoaded, because this
                        // callback receives only an error message.
                        listener.onAdReady(secondaryAdObj, id);
                    }
                } else if (secondarySlot.getState() == STATE_FAILED) {

                    if (tertiarySlot.getState() == STATE_LOADED ) {

                        String id = tertiarySlot != null ? tertiarySlot.getAdUnitId(): "";

                        if (listener != null) {
                            listener.onAdReady(tertiaryAdObj, id);
                        }
                    } else if (tertiarySlot.getState() == STATE_FAILED) {

                        if (listener != null) {
                            // Each failure path passes its own errMsg, so the reported message is
                            // that of the last slot to fail.
                            listener.onAdFailed(errMsg);
                        }
                    }
                } else if (secondarySlot.getState() == STATE_IDLE) { }
            }
        }

        @Override
        public void onClosed() {

        }
    };

    private MadAdController.AdCallback secondaryCallback = new MadAdController.AdCallback() {
        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoaded(Object obj) {
            secondaryAdObj = obj;

            if (secondarySlot != null) {
                secondarySlot.setState(STATE_LOADED);
            }

            if (primarySlot != null) {

                // Delivered here only if the primary already failed. While the primary is IDLE,
                // the primary's failure callback delivers this object later.
                if (primarySlot.getState() != STATE_LOADED) {

                    if (primarySlot.getState() == STATE_FAILED) {

                        String  id = secondarySlot != null ? secondarySlot.getAdUnitId() : "";

                        if (listener != null) {
                            listener.onAdReady(obj, id);
                        }
                    } else if (primarySlot.getState() == STATE_IDLE) { }
                }
            }
        }

        @Override
        public void onFailed(String errMsg) {

            if (secondarySlot != null) {
                secondarySlot.setState(STATE_FAILED);
            }


            // A secondary failure counts only once the primary has failed. The tertiary state then
            // chooses between delivering tertiaryAdObj, reporting failure, or waiting for the
            // tertiary's own callback.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED) {

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (tertiarySlot.getState() == STATE_LOADED) {

                            String id = tertiarySlot != null ? tertiarySlot.getAdUnitId(): "";

                            if (listener != null) {
                                listener.onAdReady(tertiaryAdObj, id);
                            }
                        } else if (tertiarySlot.getState() == STATE_FAILED) {

                            if (listener != null) {
                                listener.onAdFailed(errMsg);
                            }
                        } else if (tertiarySlot.getState() == STATE_IDLE){ }
                    } else if (primarySlot.getState() == STATE_IDLE) { }
                }
            }
        }

        @Override
        public void onClosed() {

        }
    };

    private MadAdController.AdCallback tertiaryCallback = new MadAdController.AdCallback() {
        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoaded(Object obj) {
            tertiaryAdObj = obj;

            if (tertiarySlot != null) {
                tertiarySlot.setState(STATE_LOADED);
            }

            if (primarySlot != null) {

                // Example: the tertiary loads while the primary has failed and the secondary is
                // still IDLE, so nothing is delivered. The secondary's later failure callback sees
                // the tertiary LOADED and delivers tertiaryAdObj.
                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() != STATE_LOADED) {

                            if (secondarySlot.getState() == STATE_FAILED) {

                                String id = tertiarySlot != null ? tertiarySlot.getAdUnitId() : "";

                                if (listener != null) {
                                    listener.onAdReady(obj, id);
                                }
                            } else if (secondarySlot.getState() == STATE_IDLE) {

                            }
                        }
                    } else if (primarySlot.getState() == STATE_IDLE) {

                    }
                }
            }
        }

        @Override
        public void onFailed(String errMsg) {

            if (tertiarySlot != null) {
                tertiarySlot.setState(STATE_FAILED);
            }

            // onAdFailed fires here only when both the primary and the secondary failed before
            // this slot.
            if (primarySlot != null) {

                // As in the banner chain, a loaded secondary was already delivered, by its own
                // callback or by the primary's failure, so it is not reported again here.
                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() == STATE_LOADED) {

                        } else if (secondarySlot.getState() == STATE_FAILED) {

                            if (listener != null) {
                                listener.onAdFailed(errMsg);
                            }
                        } else if (secondarySlot.getState() == STATE_IDLE) {

                        }
                    }
                    else if (primarySlot.getState() == STATE_IDLE) {

                    }
                }
            }
        }

        @Override
        public void onClosed() {

        }
    };

    /**
     * Built lazily from position 0 of slotIds; later calls return the same slot until reset.
     */
    @NonNull
    private NativeAdSlot obtainPrimarySlot() {
        if (primarySlot == null) {
            String id = slotIds != null && slotIds.size() > 0 ? slotIds.get(0) : "";
            primarySlot = new PrimaryNativeSlot(id, this);
        }

        return primarySlot;
    }

    @NonNull
    private NativeAdSlot obtainSecondarySlot() {
        if (secondarySlot == null) {
            String id = slotIds != null && slotIds.size() > 1 ? slotIds.get(1) : "";
            secondarySlot = new SecondaryNativeSlot(id, this);
        }

        return secondarySlot;
    }

    @NonNull
    private NativeAdSlot obtainTertiarySlot() {
        if (tertiarySlot == null) {
            String id = slotIds != null && slotIds.size() > 2 ? slotIds.get(2) : "";
            tertiarySlot = new TertiaryNativeSlot(id, this);
        }

        return tertiarySlot;
    }
}
