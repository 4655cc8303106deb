// Stand-in for the Mtop gateway SDK's mobile network class.
package mtopsdk.xstate;

public enum NetworkClassEnum {
    NET_NO, NET_2G, NET_3G, NET_4G, NET_UNKNOWN
}
