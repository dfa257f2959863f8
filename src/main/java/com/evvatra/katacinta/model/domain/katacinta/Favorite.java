package com.evvatra.katacinta.model.domain.katacinta;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evvatra.katacinta.model.domain.IData;

/**
 * Objeto que se encarga de mapear los tweetid favoritos
 * 
 * PK: id
 * 
 */

@DatabaseTable
public class Favorite implements IData{
    
    // Nombres de los campos de la base de datos
    public static final String FIELD_ID = "id";
    /**
     * Must match the column name, which comes from the field name tweetid, for use in queries on
     * that column.
     */
    public static final String FIELD_TWEET_ID = "tweetid";
    
    // Campos de la base de datos
    @DatabaseField(id = true) private Integer id;
    @DatabaseField private String json;
    @DatabaseField private String tweetid;
    
    // Construcores
    public Favorite(){}
    public Favorite(Integer id, String json, String tweetid){
	this.id = id;
	this.json = json;
	this.tweetid = tweetid;
    }
    /**
     * Leaves id null, so the caller must set it before persisting this object.
     */
    public Favorite(String tweetid, String json){
	this.tweetid = tweetid;
	this.json = json;
    }

    // Setters y Getters
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getJson() {
        return json;
    }
    public void setJson(String json) {
        this.json = json;
    }
    public String getTweetid() {
        return tweetid;
    }
    public void setTweetid(String tweetid) {
        this.tweetid = tweetid;
    }
}
