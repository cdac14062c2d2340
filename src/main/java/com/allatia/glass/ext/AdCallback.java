package com.allatia.glass.ext;

/**
 * A simple interface that allows optional loading of ads when creating a Glass
 *   object.
 */
public interface AdCallback {
    /**
     * Default used when no ad provider is supplied; both calls do nothing.
     */
    class DefaultAdCallback implements AdCallback {
        @Override
        public void hideAds() {
        }
        @Override
        public void showAds() {
        }
    }
    void hideAds();
    void showAds();
}
