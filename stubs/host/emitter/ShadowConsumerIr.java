// Stand-in for the device's IR emitter: Robolectric has no ConsumerIrManager, so this shadow makes one and records transmit().
package emitter;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Register with @Config(shadows = ShadowConsumerIr.class). Every transmission, from any screen,
 * lands in {@link #transmissions} as the frequency followed by the pattern.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIr {
    public static final List<int[]> transmissions = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
        // skips the lookup of the "consumer_ir" system service
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        // Nothing reaches an IR service as it would through the platform manager, and copying
        // means later edits to pattern leave the record unchanged.
        int[] sent = new int[pattern.length + 1];
        sent[0] = carrierFrequency;
        System.arraycopy(pattern, 0, sent, 1, pattern.length);
        transmissions.add(sent);
    }
}
