/*
 * Computes retransmission timeouts for each remote endpoint from round-trip times measured on CoAP
 * exchanges. processRttMeasurement reads the estimator variant for the exchange and ignores
 * variant 3. If the endpoint's blind flag matches the variant, it applies a one-time backoff;
 * otherwise it updates the smoothed estimates. Both paths blend the new raw value with the current
 * RTO using per-variant weights and stamp the variant slot and slot 0 with the current time.
 * checkAging later calls boostRto while the RTO is under 1000 ms, or reduceRto while it is over
 * 3000 ms, for each full span that has elapsed.
 */
package app.util;

import org.eclipse.californium.core.network.Exchange;

/**
 * Retransmission timeout (RTO) calculator for CoAP exchanges.
 */
public class CoapRtoCalculator extends CongestionController {

    /**
     * Both arrays are indexed by variant - 1. Variant 1 uses factor 4 and weight .5; variant 2
     * uses factor 1 and weight .25.
     */
    private int[] backoffFactors = new int[] { 4, 1 };
    private double[] weights = new double[] { .5d, .25d };

    public CoapRtoCalculator(CoapConfig config) {
        super(config);
        setDithering(true);
    }

    @Override
    public void processRttMeasurement(long rtt, Exchange exchange, int responseToBlock) {
        EndpointState e = getRemoteEndpoint(exchange);
        int variant = e.getEstimatorState(exchange);
        // Variant 3 returns before matchCurrentRto, so its measurements change no endpoint state.
        if (variant == 3) {
            return;
        }
        e.matchCurrentRto();
        // The blind flag is cleared here, so the backoff path runs only on the first matching
        // measurement.
        if (e.isBlindStrong() && variant == 2) {
            e.setBlindStrong(false);
            applyBackoff(rtt, 2, e);
        } else if (e.isBlindWeak() && variant == 1) {
            e.setBlindWeak(false);
            applyBackoff(rtt, 1, e);
        } else {
            updateEstimate(rtt, variant, e);
        }
    }

    public void applyBackoff(long rtt, int variant, EndpointState e) {
        // Example: rtt 200, variant 1, current RTO 1000. Then k = 100, result = 200 + 4*100 = 600,
        // and gRo = round(600*0.5 + round(0.5*1000)) = 800.
        long k = rtt / 2;
        long result = rtt + backoffFactors[variant - 1] * k;
        long gRo = Math.round(result * weights[variant - 1] + Math.round((1 - weights[variant - 1]) * e.getCurrentRto()));
        e.updateEstimator(result, rtt, k, variant);
        e.setRtoTimestamp(System.currentTimeMillis(), variant);
        e.setRtoTimestamp(System.currentTimeMillis(), 0);
        e.setCurrentRto(gRo);
    }

    /**
     * Updates the RTO for the given variant based on the given RTT.
     * 
     * @param rtt the round-trip time of the request
     * @param variant the request variant
     * @param e the endpoint to update the RTO for
     */
    protected void updateEstimate(long rtt, int variant, EndpointState e) {
        // update timeout
        long ryy = Math.round(e.getRttVar(variant) * 0.875) + Math.round(Math.abs(e.getSrtt(variant) - rtt) * 0.125);
        // The variance was computed above from the old srtt, before this line replaces it.
        // Example, variant 2 with rttVar 40, srtt 200, rtt 300 and current RTO 400: ryy = 35 + 13
        // = 48, srtt = 150 + 75 = 225, raw = 225 + 48 = 273, value = round(68.25 + 300) = 368.
        long srtt = Math.round(e.getSrtt(variant) * 0.75) + Math.round(rtt * 0.25);
        long raw = srtt + backoffFactors[variant - 1] * ryy;
        long value = Math.round(raw * weights[variant - 1] + Math.round((1 - weights[variant - 1]) * e.getCurrentRto()));
        e.updateEstimator(raw, srtt, ryy, variant);
        e.setRtoTimestamp(System.currentTimeMillis(), variant);

        // update RTO for endpoint
        e.setRtoTimestamp(System.currentTimeMillis(), 0);
        e.setCurrentRto(value);
    }

    @Override
    public double calculateTimeoutScale(long amplifyEndTime) {
        // Above 3000 the scale is 1.5 and below 1000 it is 3. Values from 1000 to 3000 inclusive
        // use the configured ACK_TIMEOUT_SCALE.
        if(amplifyEndTime > 3000) {
            return 1.5;
        } else if(amplifyEndTime < 1000){
            return 3;
        }
        return KeyGenSpecs.getDouble("ACK_TIMEOUT_SCALE");
    }

    @Override
    public void checkAging(Exchange exchange) {
        // The elapsed time is measured from the slot-0 timestamp, which every RTO update and every
        // aging step resets.
        long recoverSpan = System.currentTimeMillis() - getRemoteEndpoint(exchange).getRtoTimestamp(0);
        // RTO below 1000 ms: one step per 16 RTOs elapsed
        while(recoverSpan > getRemoteEndpoint(exchange).getCurrentRto() * 16 && getRemoteEndpoint(exchange).getCurrentRto() < 1000) {
            // Each step uses up one span of the current RTO before the RTO changes. The loop
            // condition reads the RTO again on every pass, so the span shrinks or grows with it.
            recoverSpan -= getRemoteEndpoint(exchange).getCurrentRto() * 16;
            getRemoteEndpoint(exchange).boostRto();
            getRemoteEndpoint(exchange).setRtoTimestamp(System.currentTimeMillis(), 0);
        }

        // RTO above 3000 ms: one step per 4 RTOs elapsed
        while(recoverSpan > getRemoteEndpoint(exchange).getCurrentRto() * 4 && getRemoteEndpoint(exchange).getCurrentRto() > 3000) {
            recoverSpan -= getRemoteEndpoint(exchange).getCurrentRto() * 4;
            getRemoteEndpoint(exchange).reduceRto();
            getRemoteEndpoint(exchange).setRtoTimestamp(System.currentTimeMillis(), 0);
        }
    }
}
