// Stand-in for the ANet SDK's request interceptor type; the stand-in network (HTTP from the Mtop
// stand-in) runs no interceptors.
package anetwork.channel.interceptor;

public interface Interceptor {
}
