/*
 * Receives one page of posts, possibly empty, or the load error.
 */
package app.feed;

import java.util.List;

public interface FeedListener {

    @SuppressWarnings("rawtypes")
    void onFeedLoaded(List posts);

    void onError(Exception e);
}
