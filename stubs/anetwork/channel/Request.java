// Stand-in for the ANet SDK's request type, named by the first commit's MtopTransform; the Mtop
// stand-in sends its calls itself (mtopsdk.mtop.intf.MtopBuilder), so no member is needed.
package anetwork.channel;

public interface Request {
}
