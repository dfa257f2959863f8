/*
 * Holds one quote as parsed from the server, together with the server total and a favorite flag
 * that can be changed after loading. Identity rests on the id alone, so collections treat a quote
 * fetched again as the same element.
 */
package com.evvatra.katacinta.model.domain.katacinta;

import com.evvatra.katacinta.model.domain.IData;

/**
 * A quote from the server. Favorites keep it as JSON, so its fields stay plain.
 */
public class Quote implements IData {

    // Keys of a quote in the server's JSON
    public static final String REST_ID = "id";
    public static final String REST_TWITTER_ID = "twitter_id";
    public static final String REST_TWEET = "tweet";
    public static final String REST_DATE_CREATED = "date_created";

    private String id;
    private String twitterId;
    private String tweet;
    private String dateCreated;
    // Number of quotes on the server when this one was fetched
    private Integer total;
    /**
     * A Boolean rather than a boolean, so it may be null; this is the only field with a setter.
     */
    private Boolean isFavorite;

    public Quote(String id, String twitterId, String tweet, String dateCreated, Integer total, Boolean isFavorite) {
        this.id = id;
        this.twitterId = twitterId;
        this.tweet = tweet;
        this.dateCreated = dateCreated;
        this.total = total;
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return id;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getTweet() {
        return tweet;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public Integer getTotal() {
        return total;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Two quotes are the same quote when their ids are, so a page fetched again adds nothing.
     */
    @Override
    public boolean equals(Object object) {
        // A quote with a null id is equal to no quote, and the instanceof check also rejects a
        // null argument.
        return object instanceof Quote && id != null && id.equals(((Quote) object).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal quotes share a hash; a null id hashes
        // to 0.
        return id == null ? 0 : id.hashCode();
    }
}
