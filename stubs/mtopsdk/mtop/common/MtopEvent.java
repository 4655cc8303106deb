// Stand-in for the Mtop gateway SDK's event base.
package mtopsdk.mtop.common;

public class MtopEvent {
    public String seqNo;
}
