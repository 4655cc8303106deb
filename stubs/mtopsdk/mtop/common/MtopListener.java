// Stand-in for the Mtop gateway SDK's listener marker.
package mtopsdk.mtop.common;

public interface MtopListener {
}
