package com.evvatra.katacinta.model.proxy;

import com.evvatra.katacinta.model.domain.ICriteria;
import com.evvatra.katacinta.model.domain.IData;

/**
 * Interface ICRUD menjembatani aktifitas CRUD ( Create Read Update Delete ) tiap Proxy
 */
public interface ICRUD {
    /**
     * Single-record operations of a proxy. In FavoriteProxy each Boolean is true only when no
     * exception was thrown.
     */
    public Boolean insert(IData data);
    public Boolean update(IData data);
    public Boolean delete(IData data);
    public Boolean isExists(IData data);
    public IData getDetail(ICriteria criteria);

}
