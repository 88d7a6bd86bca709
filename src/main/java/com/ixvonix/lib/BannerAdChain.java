/*
 * Requests three banner ads in parallel and reports the highest-ranked success to one listener,
 * ranking the slots primary, then secondary, then tertiary. loadAds builds or reuses one slot per
 * id, resets their states and starts all three loads. Each slot's AdListener sets that slot's
 * state and then inspects the others. A slot's ad is delivered only once every higher slot has
 * failed, and onAdFailed fires only after all three have failed, whatever order the results arrive
 * in. Set the listener before loadAds: reset clears it together with the slots, and results that
 * arrive with no listener are dropped.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bralerix.plugin.manager.App;

import java.util.List;

public class BannerAdChain {

    /**
     * Slot states: IDLE while a request is pending, then LOADED or FAILED as set by that slot's
     * listener callback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = 2;

    /**
     * Receives either one ready AdView with its ad unit id, or an error code once all three slots
     * have failed.
     */
    public interface BannerAdChainListener {
        void onAdFailed(int errorCode);
        void onAdReady(AdView adView, String adSlot);
    }

    /**
     * Holds one ad unit id, the AdView built for it and the outcome of its latest load.
     */
    static abstract class BannerAdSlot {

        protected int state = STATE_IDLE;

        private String  adUnitId;
        private AdView  adView;

        protected BannerAdChain owner;

        public BannerAdSlot(@NonNull String slotId, @NonNull BannerAdChain owner) {
            this.adUnitId = slotId;
            this.owner    = owner;
        }

        public String getAdUnitId() { return adUnitId; }

        public AdView getAdView() { return adView; }

        public void load(AdListener listener) {

            // Every load builds a new AdView, so a slot reloaded in a later round replaces its
            // earlier view.
            adView = new AdView(App.getAppContext());
            adView.setAdSize(AdSize.BANNER);
            // An empty id, from a slotIds list shorter than three, is passed through unchanged.
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(listener);

            AdRequest bannerRequest = new AdRequest.Builder().build();
            adView.loadAd(bannerRequest);
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Adds nothing to the base slot; the subclass only marks the first position.
     */
    static class PrimaryBannerSlot extends BannerAdSlot {

        public PrimaryBannerSlot(@NonNull String slotId, @NonNull BannerAdChain owner) {
            super(slotId, owner);
        }
    }

    static class SecondaryBannerSlot extends BannerAdSlot {

        public SecondaryBannerSlot(@NonNull String slotId, @NonNull BannerAdChain owner) {
            super(slotId, owner);
        }
    }

    static class TertiaryBannerSlot extends BannerAdSlot {

        public TertiaryBannerSlot(@NonNull String slotId, @NonNull BannerAdChain owner) {
            super(slotId, owner);
        }
    }

    /**
     * Null before the first loadAds and after reset. Each callback checks for null because a load
     * can finish after reset.
     */
    @Nullable
    private BannerAdSlot primarySlot   = null;
    @Nullable
    private BannerAdSlot secondarySlot = null;
    @Nullable
    private BannerAdSlot tertiarySlot  = null;

    /**
     * Positions 0, 1 and 2 supply the three ad unit ids; a missing entry becomes an empty string.
     */
    private List<String> slotIds;

    private BannerAdChainListener listener;

    public BannerAdChain(List<String> slotIds) {

        this.slotIds = slotIds;
    }

    public void setListener(BannerAdChainListener listener) {

        this.listener = listener;
    }

    /**
     * A late callback from an earlier round finds null slots and a null listener, so it reports
     * nothing, and the next loadAds builds new slot objects.
     */
    public void reset() {

        listener       = null;

        primarySlot    = null;
        secondarySlot  = null;
        tertiarySlot   = null;
    }

    public void loadAds() {

        // Existing slots are reused, so slotIds is read only when a slot is first built.
        primarySlot    = obtainPrimarySlot();
        secondarySlot  = obtainSecondarySlot();
        tertiarySlot   = obtainTertiarySlot();

        // A new round starts from IDLE, so states left by an earlier round decide nothing.
        primarySlot.setState(STATE_IDLE);
        secondarySlot.setState(STATE_IDLE);
        tertiarySlot.setState(STATE_IDLE);

        // All three requests start at once, so any listener may be called first.
        primarySlot.load(primaryAdListener);
        secondarySlot.load(secondaryAdListener);
        tertiarySlot.load(tertiaryAdListener);
    }

    private AdListener primaryAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {

            // Primary outranks the others, so its success is reported at once whatever state the
            // other slots are in.
            if (primarySlot != null) {
                primarySlot.setState(STATE_LOADED);
            }

            AdView ad = primarySlot != null ? primarySlot.getAdView() : null;
            String id = primarySlot != null ? primarySlot.getAdUnitId() : "";

            if (listener != null) {
                listener.onAdReady(ad, id);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

            if (primarySlot != null) {
                primarySlot.setState(STATE_FAILED);
            }

            // Primary failed, so the next settled slot decides. A loaded secondary wins. If the
            // secondary failed too, a loaded tertiary wins, and if all three failed the failure is
            // reported. A slot still IDLE stops the decision here, and that slot's own callback
            // finishes it later.
            if (secondarySlot != null) {

                if (secondarySlot.getState() == STATE_LOADED) {

                    AdView   ad = secondarySlot != null ? secondarySlot.getAdView()  : null;
                    String   id = secondarySlot != null ? secondarySlot.getAdUnitId(): "";

                    if (listener != null) {
                        listener.onAdReady(ad, id);
                    }
                } else if (secondarySlot.getState() == STATE_FAILED) {

                    if (tertiarySlot.getState() == STATE_LOADED ) {

                        AdView   ad = tertiarySlot != null ? tertiarySlot.getAdView()  : null;
                        String   id = tertiarySlot != null ? tertiarySlot.getAdUnitId(): "";

                        if (listener != null) {
                            listener.onAdReady(ad, id);
                        }
                    } else if (tertiarySlot.getState() == STATE_FAILED) {

                        if (listener != null) {
                            // Each failure path passes on its own errorCode, so the code reported
                            // is that of whichever slot failed last.
                            listener.onAdFailed(errorCode);
                        }
                    }
                } else if (secondarySlot.getState() == STATE_IDLE) { }
            }
        }
    };

    private AdListener secondaryAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {

            if (secondarySlot != null) {
                secondarySlot.setState(STATE_LOADED);
            }

            // The secondary is delivered here only if the primary already failed. While the
            // primary is IDLE this waits, and the primary's failure callback delivers the
            // secondary later.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED) {

                    if (primarySlot.getState() == STATE_FAILED) {

                        AdView   ad = secondarySlot != null ? secondarySlot.getAdView() : null;
                        String   id = secondarySlot != null ? secondarySlot.getAdUnitId() : "";

                        if (listener != null) {
                            listener.onAdReady(ad, id);
                        }
                    } else if (primarySlot.getState() == STATE_IDLE) { }
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

            if (secondarySlot != null) {
                secondarySlot.setState(STATE_FAILED);
            }


            // A secondary failure matters only after the primary failed. Then a loaded tertiary is
            // delivered, a failed one ends the round with onAdFailed, and an IDLE one is left to
            // its own callback.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED) {

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (tertiarySlot.getState() == STATE_LOADED) {

                            AdView   ad = tertiarySlot != null ? tertiarySlot.getAdView() : null;
                            String   id = tertiarySlot != null ? tertiarySlot.getAdUnitId() : "";

                            if (listener != null) {
                                listener.onAdReady(ad, id);
                            }
                        } else if (tertiarySlot.getState() == STATE_FAILED) {

                            if (listener != null) {
                                listener.onAdFailed(errorCode);
                            }
                        } else if (tertiarySlot.getState() == STATE_IDLE){ }
                    } else if (primarySlot.getState() == STATE_IDLE) { }
                }
            }
        }
    };

    private AdListener tertiaryAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {

            if (tertiarySlot != null) {
                tertiarySlot.setState(STATE_LOADED);
            }

            // The tertiary is delivered only when primary and secondary have both failed. Example:
            // the tertiary loads first, so nothing happens. The primary then fails while the
            // secondary is IDLE, so again nothing happens. When the secondary fails, its callback
            // sees the primary FAILED and the tertiary LOADED, and it delivers the tertiary ad.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() != STATE_LOADED) {

                            if (secondarySlot.getState() == STATE_FAILED) {

                                AdView   ad = tertiarySlot != null ? tertiarySlot.getAdView() : null;
                                String   id = tertiarySlot != null ? tertiarySlot.getAdUnitId() : "";

                                if (listener != null) {
                                    listener.onAdReady(ad, id);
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
        public void onAdFailedToLoad(int errorCode) {

            if (tertiarySlot != null) {
                tertiarySlot.setState(STATE_FAILED);
            }

            // The round fails only if this is the last of three failures. If the primary or
            // secondary loaded, that ad was already reported, either by its own callback or by a
            // failure callback.
            if (primarySlot != null) {

                if (primarySlot.getState() != STATE_LOADED){

                    if (primarySlot.getState() == STATE_FAILED) {

                        if (secondarySlot.getState() != STATE_LOADED) {

                            if (secondarySlot.getState() == STATE_FAILED) {

                                if (listener != null) {
                                    listener.onAdFailed(errorCode);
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
    };

    /**
     * Built lazily from position 0 of slotIds; later calls return the same slot until reset.
     */
    @NonNull
    private BannerAdSlot obtainPrimarySlot() {
        if (primarySlot == null) {
            String id = slotIds != null && slotIds.size() > 0 ? slotIds.get(0) : "";
            primarySlot = new PrimaryBannerSlot(id, this);
        }

        return primarySlot;
    }

    @NonNull
    private BannerAdSlot obtainSecondarySlot() {
        if (secondarySlot == null) {
            String id = slotIds != null && slotIds.size() > 1 ? slotIds.get(1) : "";
            secondarySlot = new SecondaryBannerSlot(id, this);
        }

        return secondarySlot;
    }

    @NonNull
    private BannerAdSlot obtainTertiarySlot() {
        if (tertiarySlot == null) {
            String id = slotIds != null && slotIds.size() > 2 ? slotIds.get(2) : "";
            tertiarySlot = new TertiaryBannerSlot(id, this);
        }

        return tertiarySlot;
    }
}
