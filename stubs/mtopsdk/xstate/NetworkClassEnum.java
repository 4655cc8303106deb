// Stand-in for the Mtop SDK's xstate network classes: the generation of a mobile connection.
package mtopsdk.xstate;

public enum NetworkClassEnum {
    NET_UNKNOWN,
    NET_NO,
    NET_2G,
    NET_3G,
    NET_4G
}
