package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PredictorTest {
    private static final double FORWARD = Double.POSITIVE_INFINITY, BACK = Double.NEGATIVE_INFINITY;

    @Test
    void followsRobocodesMovementRules() {
        // Speeding up by 1, up to the cap, either way.
        assertEquals(1, Predictor.getNewVelocity(0, FORWARD, 8));
        assertEquals(8, Predictor.getNewVelocity(7.5, FORWARD, 8));
        assertEquals(-5, Predictor.getNewVelocity(-4.5, BACK, 5));
        // Braking by 2 while moving against the command.
        assertEquals(3, Predictor.getNewVelocity(5, BACK, 8));
        assertEquals(-6, Predictor.getNewVelocity(-8, FORWARD, 8));
        // Zero is reached within the tick: the rest of the tick speeds up the new way.
        assertEquals(-0.5, Predictor.getNewVelocity(1, BACK, 8));
        assertEquals(0, Predictor.getNewVelocity(-2, FORWARD, 8));
        // A cap below the current speed slows it by at most 2 a tick.
        assertEquals(6, Predictor.getNewVelocity(8, FORWARD, 4));
        assertEquals(4, Predictor.getNewVelocity(5, FORWARD, 4));
    }
}
