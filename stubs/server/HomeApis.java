// Stand-in for the station back end's APIs (stubs/server), beside StationApis: (to be described)
package server;

final class HomeApis {
    private HomeApis() {
    }

    static void sample(StationData d) {
    }

    static void register(StationServer s, StationData d) {
    }
}
