/*
 * Keeps observations in a concurrent map keyed by token, with debug logging of lookups and
 * changes.
 */
package app.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class TokenObservationMap implements ObservationStore {
    private static final Logger4 logger = LogManager2.getLogger(TokenObservationMap.class.getName());

    private final ConcurrentMap<Token, Observation> observations = new ConcurrentHashMap<>();

    @Override
    public Observation getObservation(Token token) {
        if (token == null) {
            return null;
        }
        logger.debug("looking up observation for token {}", token);
        // The stored entry is passed through ObservationUtil.copy before it is returned; a null
        // token returns null without a lookup.
        return ObservationUtil.copy(observations.get(token));
    }

    @Override
    public void removeObservation(Token token) {
        // A null token is ignored rather than rejected, unlike the add and put methods.
        if (token != null) {
            observations.remove(token);
            logger.debug("removed observation for token {}", token);
        }
    }

    @Override
    public Observation addObservationIfAbsent(Token token, Observation observation) {
        // Both arguments are required because ConcurrentHashMap rejects null keys and values;
        // these checks give a clear message.
        if (token == null) {
            throw new NullPointerException("token must not be null");
        }
        if (observation == null) {
            throw new NullPointerException("observation must not be null");
        }
        // Atomic insert that returns null when the token was new; otherwise it returns the
        // existing observation, kept unchanged and not copied.
        Observation present = observations.putIfAbsent(token, observation);
        if (present == null) {
            logger.debug("added observation for token {}", token);
        } else {
            logger.debug("kept observation for token {}", token);
        }
        return present;
    }

    @Override
    public Observation putObservation(Token token, Observation observation) {
        if (token == null) {
            throw new NullPointerException("token must not be null");
        }
        if (observation == null) {
            throw new NullPointerException("observation must not be null");
        }

        // Replaces any entry unconditionally and returns the previous one, or null when the token
        // was new.
        Observation previous = observations.put(token, observation);
        if (previous == null) {
            logger.debug("added observation for token {}", token);
        } else {
            logger.debug("replaced observation for token {}", token);
        }
        return previous;
    }
}
