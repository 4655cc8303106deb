// Stand-in for the Mtop gateway SDK's call-in-flight record, named by the first commit's
// ProtocolParamBuilder and MtopTransform.
package mtopsdk.mtop;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopProxy {
    public final MtopRequest mtopRequest;

    public MtopProxy(MtopRequest mtopRequest) {
        this.mtopRequest = mtopRequest;
    }
}
