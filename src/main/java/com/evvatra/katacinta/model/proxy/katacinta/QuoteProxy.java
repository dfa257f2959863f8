/*
 * Loads a page of quotes from a remote service on a background thread and hands them to the main
 * view. getData starts a GetAllDataTask, which asks HTTPProxy for the total count and for the page
 * chosen by the criteria's limit and offset. The task parses the JSON into Quote objects, and each
 * one is flagged as favourite when FavoriteProxy already stores its tweet id. onPostExecute then
 * sends the list to MainMediator as SHOW_DATA, and cancelGetData stops the latest task. As with
 * FavoriteProxy, one instance lives in ApplicationFacade's proxy registry.
 */
package com.evvatra.katacinta.model.proxy.katacinta;

import android.os.AsyncTask;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.ICriteria;
import com.evvatra.katacinta.model.domain.IData;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.domain.katacinta.QuoteCriteria;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.proxy.HTTPProxy;
import com.evvatra.katacinta.view.mediator.MainMediator;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.puremvc.java.multicore.patterns.proxy.Proxy;

/**
 * Class QuoteProxy mengambil data katakata json pada url ./services/getAllData
 */
public class QuoteProxy extends Proxy {
    public static final String NAME = "QuoteProxy";
    public static final String URL_SERVER_GET_TOTAL = "https://www.quoteserver.example/katacinta/services/getTotal";
    public static final String URL_SERVER_GET_DATA = "https://www.quoteserver.example/katacinta/services/getAllData";
    private static QuoteProxy quoteProxy;
    /**
     * Only the most recently started task is held. Starting another replaces this reference
     * without cancelling the earlier task, which still runs and delivers its results.
     */
    private GetAllDataTask getAllDataTask;

    public class GetAllDataTask extends AsyncTask<ICriteria, Integer, ArrayList<IData>> {
        /**
         * Results collect in a field of the task. Each getData call builds a new task, so lists
         * from different loads do not mix.
         */
        ArrayList<IData> dataList = new ArrayList<IData>();

        @Override
        protected ArrayList<IData> doInBackground(ICriteria... criteria) {
            try {
                // Only the first criteria is used, and it must be a QuoteCriteria. A different
                // type, or a null limit or offset, lands in the outer catch, and the task then
                // delivers an empty list.
                QuoteCriteria mQuoteCriteria  = (QuoteCriteria) criteria[0];
                RequestBody formBody = new FormBody.Builder()
                        .add("limit", mQuoteCriteria.getLimit().toString())
                        .add("offset", mQuoteCriteria.getOffset().toString())
                        .build();
                String dataTotal = HTTPProxy.getInstance().getJSON(URL_SERVER_GET_TOTAL);
                String dataJSON = HTTPProxy.getInstance().postJSON(URL_SERVER_GET_DATA, formBody);
                Integer total = 0;
                if (dataTotal != null) {
                    // A total that is not an integer also ends in the outer catch, leaving the
                    // list empty.
                    total = Integer.parseInt(dataTotal);
                }
                // If either response is null, nothing is parsed and an empty list goes to the
                // view.
                if (dataTotal != null && dataJSON != null) {
                    // Wrapping the body as the value of "quote" lets JSONObject parse a JSON array
                    // response: [{...},{...}] becomes {"quote":[{...},{...}]}.
                    dataJSON = "{\"quote\":" + dataJSON + "}";
                    JSONObject dataJSONObject = new JSONObject(dataJSON);
                    String id = "";
                    String  twitterId = "";
                    String tweet = "";
                    String dateCreated = "";
                    for (Integer i = 0; i < dataJSONObject.getJSONArray("quote").length(); i++) {
                        // Each item has its own try, so an item missing one of the four fields is
                        // logged and skipped while the remaining items are kept.
                        try {
                            JSONObject quoteJSONObject = dataJSONObject.getJSONArray("quote").getJSONObject(i);
                            id = quoteJSONObject.getString(Quote.REST_ID);
                            twitterId = quoteJSONObject.getString(Quote.REST_TWITTER_ID);
                            tweet = quoteJSONObject.getString(Quote.REST_TWEET);
                            dateCreated = quoteJSONObject.getString(Quote.REST_DATE_CREATED);
                            Favorite mFavorite = new Favorite(twitterId, "");
                            // One database lookup per quote decides the favourite flag. The
                            // Favorite built here is used only for its tweet id, and every Quote
                            // receives the same total.
                            if (FavoriteProxy.getInstance().isExists(mFavorite) == false) {
                                dataList.add(new Quote(id, twitterId, tweet, dateCreated, total, false));
                            } else {
                                dataList.add(new Quote(id, twitterId, tweet, dateCreated, total, true));
                            }
                        } catch (Exception e) {
                            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't parse data json", e));
                        }
                    }
                }
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data task", e));
            }
            return dataList;
        }

        @Override
        protected void onPostExecute(ArrayList<IData> dataList) {
            try {
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_DATA, dataList);
            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data post", e));
            }
        }
    }

    public QuoteProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Same registration pattern as FavoriteProxy.getInstance: register once, then always read back
     * from the facade.
     */
    public static QuoteProxy getInstance() {
        try {
            if (ApplicationFacade.getInstance().hasProxy(QuoteProxy.NAME) == false) {
                ApplicationFacade.getInstance().registerProxy(new QuoteProxy(QuoteProxy.NAME));
            }
            quoteProxy = (QuoteProxy)ApplicationFacade.getInstance().retrieveProxy(QuoteProxy.NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return quoteProxy;
    }

    public void getData(ICriteria criteria) {
        try {
            getAllDataTask = new GetAllDataTask();
            getAllDataTask.execute(criteria);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get all data", e));
        }
    }

    public void cancelGetData() {
        try {
            if (getAllDataTask != null && !getAllDataTask.isCancelled()) {
                // Passing true also lets the running worker thread be interrupted, not just marked
                // as cancelled.
                getAllDataTask.cancel(true);
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't cancel get data", e));
        }
    }
}
