package com.milavan.station.mtop.api;

public interface IQueryComplainProcessAPI {
     /**
      * swtichFlag is a long rather than a boolean, so it can carry more than two states.
      */
     void  submitInfo(long swtichFlag,boolean secondProcess,String mailNo,String nfcCardNo,
                      boolean deliverFail,long logisticsOrderId);
}
