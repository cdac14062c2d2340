package com.allatia.glass.ext;

/**
 * A simple interface that allows an optional link to be opened in a browser.
 */
public interface BrowserCallback {
    String LINK = "http://www.social.example/studio-page";
    /**
     * Default used when no browser is available; opening the link does nothing.
     */
    class DefaultBrowserCallback implements BrowserCallback {
        @Override
        public void open() {
        }
    }
    void open();
}
