package com.evvatra.katacinta.model.proxy;

import com.evvatra.katacinta.model.domain.ICriteria;
import com.evvatra.katacinta.model.domain.IData;

import java.util.ArrayList;

/**
 * Interface IList menjembatani aktifitas mengambil list data tiap Proxy
 */
public interface IList {
    /**
     * In FavoriteProxy this returns an empty list, never null, when the query fails.
     */
    public ArrayList<IData> getData(ICriteria criteria);
}
