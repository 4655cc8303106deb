/*
 * Builds a filter chain by registering filters in two lists, one through addBefore and one through
 * addAfter, in the order written. Six filters are kept in locals and registered in both lists, so
 * each of those instances sees both phases. Every other filter is created inline and appears in
 * only one list.
 */
package app.util;

import mtopsdk.mtop.protocol.builder.impl.InnerProtocolParamBuilderImpl;
import mtopsdk.mtop.protocol.converter.impl.InnerNetworkConverter;

public class MtopSetup extends BaseFilterChain {

    public MtopSetup() {
        SubmitFilter RealSubmit = new SubmitFilter();
        ApiLockFilter ApiLocks = new ApiLockFilter();
        TraceFilter TimeCostTrace = new TraceFilter();
        ExecutionFilter ApiExecutionFilter = new ExecutionFilter();
        ResponseAdapterFilter MtopResponseAdapterFilter = new ResponseAdapterFilter();
        UnitRouteFilter UnitFilter = new UnitRouteFilter();

        // The before list opens with the parameter check and closes with CallExecuteFilter.
        addBefore(new ParamCheckFilter());
        addBefore(RealSubmit);
        addBefore(ApiLocks);
        addBefore(ApiExecutionFilter);
        addBefore(UnitFilter);
        addBefore(new ProtocolParamFilter(new InnerProtocolParamBuilderImpl()));
        addBefore(new NetworkConvertFilter(new InnerNetworkConverter()));
        addBefore(TimeCostTrace);
        addBefore(MtopResponseAdapterFilter);
        addBefore(new CallExecuteFilter());

        // The after list has its own order, starting with the unit route filter and ending with
        // the time-cost trace.
        addAfter(UnitFilter);
        addAfter(new ResponseCheckFilter());
        addAfter(ApiExecutionFilter);
        addAfter(MtopResponseAdapterFilter);
        addAfter(new BizErrorFilter());
        addAfter(new SessionCheckFilter());
        addAfter(RealSubmit);
        addAfter(ApiLocks);
        addAfter(new SignCheckFilter());
        addAfter(new CacheFilter());
        addAfter(new CallbackDispatchFilter());
        addAfter(TimeCostTrace);
    }
}
