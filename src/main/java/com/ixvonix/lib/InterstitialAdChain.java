/*
 * Preloads three interstitial ads through AdController at once and reports the highest-ranked
 * success, ranking the slots primary, then secondary, then tertiary. Each slot's LoadCallback sets
 * its slot state, keeps any loaded object in a matching field, and inspects the other states. A
 * lower slot is delivered only when every slot above it has failed, and onAdFailed comes only
 * after all three have failed. A lower slot may load before the deciding failure arrives, so its
 * object is held until that later failure callback passes it to onAdReady. Call setListener before
 * loadAds; reset drops the listener and the slots.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralerix.plugin.manager.App;

import java.util.List;

public class InterstitialAdChain {

    /**
     * IDLE while a preload is pending, then LOADED or FAILED as set by that slot's callback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = 2;

    public interface InterstitialAdChainListener {
        /**
         * adObj is the object AdController passed to onLoaded; adKey is the winning
         * slot's ad unit id.
         */
        void onAdReady(Object adObj, String adKey);
        void onAdFailed(String errMsg);
    }

    /**
     * Holds an ad unit id and the outcome of its last preload; the loaded object is kept by the
     * chain, not the slot.
     */
    static abstract class InterstitialAdSlot {

        protected int state = STATE_IDLE;

        private String  adUnitId;
        protected InterstitialAdChain owner;

        public InterstitialAdSlot(@NonNull String slotId, @NonNull InterstitialAdChain owner) {
            this.adUnitId = slotId;
            this.owner    = owner;
        }

        public String getAdUnitId() { return adUnitId; }

        public void load(AdController.LoadCallback listener) {

            // The preload goes to AdController's shared instance with App.getAppContext(), and the
            // result comes back only through the given callback.
            AdController.getInstance().preLoadInterstitialWithCallback(App.getAppContext(), adUnitId, listener);
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    static class PrimaryInterstitialSlot extends InterstitialAdSlot {

        public PrimaryInterstitialSlot(@NonNull String slotId, @NonNull InterstitialAdChain owner) {
            super(slotId, owner);
        }
    }

    static class SecondaryInterstitialSlot extends InterstitialAdSlot {

        public SecondaryInterstitialSlot(@NonNull String slotId, @NonNull InterstitialAdChain owner) {
            super(slotId, owner);
        }
    }

    static class TertiaryInterstitialSlot extends InterstitialAdSlot {

        public TertiaryInterstitialSlot(@NonNull String slotId, @NonNull InterstitialAdChain owner) {
            super(slotId, owner);
        }
    }

    @Nullable
    private InterstitialAdSlot primarySlot   = null;
    @Nullable
    private InterstitialAdSlot secondarySlot = null;
    @Nullable
    private InterstitialAdSlot tertiarySlot  = null;

    /**
     * Loaded objects by rank. The callback that decides a fallback is often not the one that
     * received the object, so each object is stored here.
     */
    @Nullable
    private Object primaryAdObj   = null;
    @Nullable
    private Object secondaryAdObj = null;
    @Nullable
    private Object tertiaryAdObj  = null;

    /**
     * Positions 0, 1 and 2 give the three ad unit ids; a missing entry becomes an empty string.
     */
    private List<String> slotIds;

    private InterstitialAdChainListener listener;

    public InterstitialAdChain(List<String> slotIds) {

        this.slotIds = slotIds;
    }

    public void setListener(InterstitialAdChainListener listener) {

        this.listener = listener;
    }

    /**
     * Clears the listener and the slots but not the held objects. Callbacks that arrive afterwards
     * find null slots and no listener.
     */
    public void reset() {

        listener       = null;

        primarySlot    = null;
        secondarySlot  = null;
        tertiarySlot   = null;

    }

    /**
     * States are not set back to IDLE here, so a reused slot enters the new round with the state
     * its last callback left.
     */
    public void loadAds() {

        primarySlot    = obtainPrimarySlot();
        secondarySlot  = obtainSecondarySlot();
        tertiarySlot   = obtainTertiarySlot();

        primarySlot.load(primaryCallback);
        secondarySlot.load(secondaryCallback);
        tertiarySlot.load(tertiaryCallback);
    }

    private AdController.LoadCallback primaryCallback = new AdController.LoadCallback() {
        // Start and close events are not used; only load outcomes drive the chain.
        @Override
        public void onStart() {

        }

        @Override
        public void onLoaded(Object obj) {
            primaryAdObj = obj;

            // Primary success is reported at once, whatever the other slots have reached.
            if (primarySlot != null) {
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

            // Primary failed, so fall through the ranks. A loaded secondary is delivered. If the
            // secondary failed, a loaded tertiary is delivered, or the failure is reported when
            // the tertiary failed too. Any IDLE slot leaves the decision to its own callback.
            if (secondarySlot != null) {

                if (secondarySlot.getState() == STATE_LOADED) {

                    String  id = secondarySlot != null ? secondarySlot.getAdUnitId(): "";

                    if (listener != null) {
                        // Uses the object stored earlier by the secondary's onLoaded, because this
                        // callback carries only an error message.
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
                            // Each failure path passes on its own errMsg, so the message reported
                            // comes from whichever slot failed last.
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

    private AdController.LoadCallback secondaryCallback = new AdController.LoadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoaded(Object obj) {
            secondaryAdObj = obj;

            if (secondarySlot != null) {
                secondarySlot.setState(STATE_LOADED);
            }

            if (primarySlot != null) {

                // Delivered here only once the primary has failed. While the primary is IDLE, the
                // primary's failure callback delivers this object later.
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


            // A secondary failure matters only after the primary failed. The tertiary state then
            // chooses between delivering tertiaryAdObj, reporting failure, or waiting.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED) {

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (tertiarySlot.getState() == STATE_LOADED) {

                            String  id = tertiarySlot != null ? tertiarySlot.getAdUnitId(): "";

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

    private AdController.LoadCallback tertiaryCallback = new AdController.LoadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoaded(Object obj) {
            tertiaryAdObj = obj;

            if (tertiarySlot != null) {
                tertiarySlot.setState(STATE_LOADED);
            }

            if (primarySlot != null) {

                // Example: the primary fails first and the tertiary loads next while the secondary
                // is IDLE, so nothing is delivered. When the secondary then fails, its callback
                // sees the tertiary LOADED and delivers tertiaryAdObj.
                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() != STATE_LOADED) {

                            if (secondarySlot.getState() == STATE_FAILED) {

                                String  id = tertiarySlot != null ? tertiarySlot.getAdUnitId() : "";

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

            // Final failure is reported only when both higher slots failed before this one. If
            // either loaded, it was already delivered.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() != STATE_LOADED) {

                            if (secondarySlot.getState() == STATE_FAILED) {

                                if (listener != null) {
                                    listener.onAdFailed(errMsg);
                                }
                            } else if (secondarySlot.getState() == STATE_IDLE) {

                            }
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
    private InterstitialAdSlot obtainPrimarySlot() {
        if (primarySlot == null) {
            String id = slotIds != null && slotIds.size() > 0 ? slotIds.get(0) : "";
            primarySlot = new PrimaryInterstitialSlot(id, this);
        }

        return primarySlot;
    }

    @NonNull
    private InterstitialAdSlot obtainSecondarySlot() {
        if (secondarySlot == null) {
            String id = slotIds != null && slotIds.size() > 1 ? slotIds.get(1) : "";
            secondarySlot = new SecondaryInterstitialSlot(id, this);
        }

        return secondarySlot;
    }

    @NonNull
    private InterstitialAdSlot obtainTertiarySlot() {
        if (tertiarySlot == null) {
            String id = slotIds != null && slotIds.size() > 2 ? slotIds.get(2) : "";
            tertiarySlot = new TertiaryInterstitialSlot(id, this);
        }

        return tertiarySlot;
    }
}
