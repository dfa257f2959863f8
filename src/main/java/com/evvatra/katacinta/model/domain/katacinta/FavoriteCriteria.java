/*
 * Carries a tweet id so that FavoriteProxy.getDetail can look up one stored favorite by it.
 */
package com.evvatra.katacinta.model.domain.katacinta;

import com.evvatra.katacinta.model.domain.ICriteria;

/**
 * Finds a stored favorite by its tweet id
 */
public class FavoriteCriteria implements ICriteria {
    private String tweetid;

    public FavoriteCriteria(String tweetid) {
        this.tweetid = tweetid;
    }

    public String getTweetid() {
        return tweetid;
    }
}
