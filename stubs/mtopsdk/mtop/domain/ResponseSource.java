// Stand-in for the Mtop gateway SDK's cached-answer record read by cache parsers; the stand-in
// keeps no cache.
package mtopsdk.mtop.domain;

public class ResponseSource {
    public MtopResponse cacheResponse;
    public boolean requireConnection = true;
}
