/*
 * Stores favourite quotes in the local database through ORMLite and exposes them through the
 * shared list and CRUD interfaces. One instance is registered with ApplicationFacade the first
 * time getInstance is called. Each operation fetches the Favorite DAO from DatabaseManager's
 * helper. Database errors are caught inside each method, sent to "LogCommand", and turned into an
 * empty list, null or false rather than thrown. Rows are matched by tweet id, which QuoteProxy
 * relies on to flag quotes that are already favourites.
 */
package com.evvatra.katacinta.model.proxy.katacinta;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.ICriteria;
import com.evvatra.katacinta.model.domain.IData;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.FavoriteCriteria;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.DatabaseManager;
import com.evvatra.katacinta.model.proxy.ICRUD;
import com.evvatra.katacinta.model.proxy.IList;

import java.util.ArrayList;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

/**
 * Class FavoriteProxy mengambil data katakata favorite yang disimpan pada database
 */
public class FavoriteProxy extends Proxy implements IList, ICRUD {
    public static final String NAME = "FavoriteProxy";
    /**
     * Holds the result of the last getInstance call; the facade's proxy registry is what keeps the
     * instance.
     */
    private  static  FavoriteProxy favoriteProxy;

    public FavoriteProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Registers the proxy on first use and then reads it back from the facade, so all callers
     * share the registered one. If a facade call throws, the previously cached value is returned,
     * which is null if none was ever stored.
     */
    public static FavoriteProxy getInstance() {
        try {
            if (ApplicationFacade.getInstance().hasProxy(FavoriteProxy.NAME) == false) {
                ApplicationFacade.getInstance().registerProxy(new FavoriteProxy(FavoriteProxy.NAME));
            }
            favoriteProxy = (FavoriteProxy)ApplicationFacade.getInstance().retrieveProxy(FavoriteProxy.NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return favoriteProxy;
    }

    @Override
    public ArrayList<IData> getData(ICriteria criteria) {
        ArrayList<IData> data = new ArrayList<IData>();
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            QueryBuilder<Favorite, Integer> dataQueryBuilder = dataDAO.queryBuilder();
            dataQueryBuilder.orderBy(Favorite.FIELD_ID, false);
            PreparedQuery<Favorite> dataPreparedQuery = dataQueryBuilder.prepare();
            data.addAll(dataDAO.query(dataPreparedQuery));
        } catch(Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data", e));
        }
        return data;
    }

    @Override
    public IData getDetail(ICriteria criteria) {
        ArrayList<IData> data = new ArrayList<IData>();
        IData result = null;
        // The cast sits outside the try, so a criteria of another type throws ClassCastException
        // to the caller instead of being logged.
        FavoriteCriteria mFavoriteCriteria  = (FavoriteCriteria) criteria;
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            QueryBuilder<Favorite, Integer> dataQueryBuilder = dataDAO.queryBuilder();
            // With null criteria there is no filter, so the row with the lowest id is returned.
            if (mFavoriteCriteria != null) {
                dataQueryBuilder.where().eq(Favorite.FIELD_TWEET_ID, mFavoriteCriteria.getTweetid());
            }
            dataQueryBuilder.orderBy(Favorite.FIELD_ID, true);
            PreparedQuery<Favorite> dataPreparedQuery = dataQueryBuilder.prepare();
            data.addAll(dataDAO.query(dataPreparedQuery));
            // When no row matches, get(0) throws IndexOutOfBoundsException, which is caught and
            // logged, and null is returned.
            result = data.get(0);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get detail data", e));
        }
        return result;
    }

    @Override
    public Boolean insert(IData data) {
        Boolean result = false;
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            dataDAO.create((Favorite)data);
            // True only means create finished without an exception; the row count returned by the
            // DAO is not checked here, nor in update and delete.
            result = true;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't insert data", e));
        }
        return result;
    }

    @Override
    public Boolean update(IData data) {
        Boolean result = false;
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            // An object whose id matches no row still yields true, since the affected-row count is
            // ignored.
            dataDAO.update((Favorite)data);
            result = true;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't update data", e));
        }
        return result;
    }

    @Override
    public Boolean delete(IData data) {
        Boolean result = false;
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            dataDAO.delete((Favorite)data);
            result = true;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't delete data", e));
        }
        return result;
    }

    @Override
    public Boolean isExists(IData data) {
        Boolean result = false;
        ArrayList<IData> arrayList = new ArrayList<IData>();
        // As in getDetail, this cast is outside the try, so a wrong type reaches the caller as an
        // exception.
        Favorite favorite = (Favorite)data;
        try {
            Dao<Favorite, Integer> dataDAO = DatabaseManager.getHelper().getDao(Favorite.class);
            QueryBuilder<Favorite, Integer> dataQueryBuilder = dataDAO.queryBuilder();
            // A null argument leaves the query unfiltered, so the result is true whenever the
            // table has any row at all.
            if (favorite != null) {
                dataQueryBuilder.where().eq(Favorite.FIELD_TWEET_ID, favorite.getTweetid());
            }
            dataQueryBuilder.orderBy(Favorite.FIELD_ID, true);
            PreparedQuery<Favorite> dataPreparedQuery = dataQueryBuilder.prepare();
            arrayList.addAll(dataDAO.query(dataPreparedQuery));
            // Any number of matching rows, including duplicates for one tweet id, counts as
            // existing.
            if (arrayList.size() > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't check is exists data", e));
        }
        return result;
    }
}
