/*
 * Loads up to three placements in parallel and reports one ad to a Listener, by priority. The
 * first placement's ad is used as soon as it loads, the second's only once the first has failed,
 * and the third's only once both earlier ones have failed. Each source holds its id and a load
 * state that all three callbacks read and write, so whichever callback finishes the needed
 * condition reports. onError fires only when all three have failed. Call setListener before start;
 * reset drops the listener and the sources, so the next start builds fresh ones.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralerix.plugin.manager.App;

import java.util.List;

public class AdSequence {

    /**
     * The three subclasses add nothing; they only mark which slot a source fills.
     */
    static class FirstSource extends AbstractSource {

        public FirstSource(@NonNull String id, @NonNull AdSequence adSequence) {
            super(id, adSequence);
        }
    }
    static class SecondSource extends AbstractSource {

        public SecondSource(@NonNull String id, @NonNull AdSequence adSequence) {
            super(id, adSequence);
        }
    }
    static class ThirdSource extends AbstractSource {

        public ThirdSource(@NonNull String id, @NonNull AdSequence adSequence) {
            super(id, adSequence);
        }
    }

    /**
     * State starts as PENDING and is moved to LOADED or FAILED only by the sequence's callbacks,
     * which compare these states to pick the result.
     */
    abstract static class AbstractSource {
        private String id;
        protected int state = STATE_PENDING;
        protected AdSequence adSequence;

        public AbstractSource(@NonNull String id, @NonNull AdSequence adSequence) {
            this.id = id;
            this.adSequence = adSequence;
        }

        public String getId() {
            return id;
        }

        /**
         * Every slot loads through the application context from App, whatever the caller holds.
         */
        public void load(MadAdController.AdCallback callback) {
            MadAdController.getInstance().preLoadInterstitialAd(App.getAppContext(), id, callback);
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    // Load state of a source: not finished yet, loaded, or failed
    private static final int STATE_PENDING = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = 2;

    @Nullable
    private AbstractSource first = null;
    @Nullable
    private AbstractSource second = null;
    @Nullable
    private AbstractSource third = null;

    @Nullable
    private Object firstResult = null;
    @Nullable
    private Object secondResult = null;
    @Nullable
    private Object thirdResult = null;

    /**
     * Read only when a source is created: positions 0, 1 and 2 feed the first, second and third
     * slots, and any further entries are ignored.
     */
    private List<String> placementIds;

    private Listener listener;

    /**
     * The first slot has top priority, so its ad is reported at once without looking at the
     * others.
     */
    private MadAdController.AdCallback firstCallback = new MadAdController.AdCallback() {
        @Override
        public void onLoaded(Object result) {
            firstResult = result;
            if (first != null) {
                first.setState(STATE_LOADED);
            }
            String id = first != null ? first.getId() : "";
            if (listener != null) {
                listener.onResult(result, id);
            }
        }

        // Once the first fails, the choice passes to a lower slot that has already finished: the
        // second if it loaded, otherwise the third if the second failed. If that slot is still
        // pending, its own callback decides later.
        @Override
        public void onFailed(String error) {
            if (first != null) {
                first.setState(STATE_FAILED);
            }
            if (second != null) {
                if (second.getState() == STATE_LOADED) {
                    String id = second != null ? second.getId() : "";
                    if (listener != null) {
                        listener.onResult(secondResult, id);
                    }
                } else if (second.getState() == STATE_FAILED) {
                    if (third.getState() == STATE_LOADED) {
                        String id = third != null ? third.getId() : "";
                        if (listener != null) {
                            listener.onResult(thirdResult, id);
                        }
                    } else if (third.getState() == STATE_FAILED) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                } else if (second.getState() == STATE_PENDING) {
                }

            }
        }
    };

    /**
     * The second's ad is reported only if the first has already failed. While the first is
     * pending, the first's failure handler picks up secondResult later.
     */
    private MadAdController.AdCallback secondCallback = new MadAdController.AdCallback() {
        @Override
        public void onLoaded(Object result) {
            secondResult = result;
            if (second != null) {
                second.setState(STATE_LOADED);
            }
            if (first != null) {
                if (first.getState() == STATE_LOADED) {
                } else if (first.getState() == STATE_FAILED) {
                    String id = second != null ? second.getId() : "";
                    if (listener != null) {
                        listener.onResult(result, id);
                    }
                } else if (first.getState() == STATE_PENDING) {
                }
            }
        }

        // Has an effect only once the first has failed: then a loaded third is reported, or, if
        // the third failed too, onError.
        @Override
        public void onFailed(String error) {
            if (second != null) {
                second.setState(STATE_FAILED);
            }
            if (first != null) {
                if (first.getState() == STATE_LOADED) {
                } else if (first.getState() == STATE_FAILED) {
                    if (third.getState() == STATE_LOADED) {
                        String id = third != null ? third.getId() : "";
                        if (listener != null) {
                            listener.onResult(thirdResult, id);
                        }
                    } else if (third.getState() == STATE_FAILED) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    } else if (third.getState() == STATE_PENDING) {
                    }
                } else if (first.getState() == STATE_PENDING) {
                }
            }
        }
    };

    /**
     * Reported only when both higher slots have failed; otherwise their failure handlers read
     * thirdResult later.
     */
    private MadAdController.AdCallback thirdCallback = new MadAdController.AdCallback() {
        @Override
        public void onLoaded(Object result) {
            thirdResult = result;
            if (third != null) {
                third.setState(STATE_LOADED);
            }
            if (first != null) {
                if (first.getState() == STATE_LOADED) {
                } else if (first.getState() == STATE_FAILED) {
                    if (second.getState() == STATE_LOADED) {
                    } else if (second.getState() == STATE_FAILED) {
                        String id = third != null ? third.getId() : "";
                        if (listener != null) {
                            listener.onResult(result, id);
                        }
                    } else if (second.getState() == STATE_PENDING) {
                    }
                } else if (first.getState() == STATE_PENDING) {
                }
            }
        }

        // onError carries the message of whichever failure arrived last, here the third's.
        @Override
        public void onFailed(String error) {
            if (third != null) {
                third.setState(STATE_FAILED);
            }
            if (first != null) {
                if (first.getState() == STATE_LOADED) {
                } else if (first.getState() == STATE_FAILED) {
                    if (second.getState() == STATE_LOADED) {
                    } else if (second.getState() == STATE_FAILED) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    } else if (second.getState() == STATE_PENDING) {
                    }
                } else if (first.getState() == STATE_PENDING) {
                }
            }
        }
    };

    public AdSequence(List<String> placementIds) {
        this.placementIds = placementIds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Stored results are kept, but a result is read only after its new source reaches LOADED, and
     * that load overwrites it first.
     */
    public void reset() {
        this.listener = null;
        this.first = null;
        this.second = null;
        this.third = null;
    }

    /**
     * Creates any missing sources and starts all three loads at once, so results can arrive in any
     * order. Sources left over from an earlier start keep their states unless reset ran in
     * between.
     */
    public void start() {
        first = obtainFirst();
        second = obtainSecond();
        third = obtainThird();
        first.load(firstCallback);
        second.load(secondCallback);
        third.load(thirdCallback);
    }

    /**
     * Uses index 0 of placementIds, or an empty id when the list is null or empty; a load is still
     * issued for the empty id. The other two slots follow the same rule with indexes 1 and 2.
     */
    @NonNull
    private AbstractSource obtainFirst() {
        if (first == null) {
            String id = "";
            if (placementIds != null && placementIds.size() > 0) {
                id = placementIds.get(0);
            }
            first = new FirstSource(id, this);
        }
        return first;
    }

    @NonNull
    private AbstractSource obtainSecond() {
        if (second == null) {
            String id = "";
            if (placementIds != null && placementIds.size() > 1) {
                id = placementIds.get(1);
            }
            second = new SecondSource(id, this);
        }
        return second;
    }

    @NonNull
    private AbstractSource obtainThird() {
        if (third == null) {
            String id = "";
            if (placementIds != null && placementIds.size() > 2) {
                id = placementIds.get(2);
            }
            third = new ThirdSource(id, this);
        }
        return third;
    }

    /**
     * onResult gives the chosen ad and the id of the placement it came from; onError gives the
     * message of the last failure.
     */
    public interface Listener {
        void onResult(Object result, String placementId);

        void onError(String error);
    }

}
