// Stand-in for the ANet SDK's response: the HTTP status (0 or less when the request failed) and the
// request's statistics.
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface Response {

    int getStatusCode();

    StatisticData getStatisticData();
}
