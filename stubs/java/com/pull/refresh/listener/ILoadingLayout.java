// Stand-in for the maker's com.pull.refresh library (not to be had): the state of a pull header or load-more footer.
package com.pull.refresh.listener;

/**
 * A loading layout of PullToRefreshBase; its state is reported to the refresh listener while the
 * user pulls.
 */
public interface ILoadingLayout {

    enum State {
        /** Collapsed, nothing going on. */
        RESET,
        /** Pulled, but not far enough to refresh on release. */
        PULL_TO_REFRESH,
        /** Pulled far enough: releasing starts a refresh. */
        RELEASE_TO_REFRESH,
        /** Refreshing or loading until the reply arrives. */
        REFRESHING
    }

    void setState(State state);

    State getState();
}
