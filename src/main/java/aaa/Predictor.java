package aaa;

import robocode.Rules;

/**
 * Robocode's movement rules, for simulating a robot's path tick by tick.
 */
final class Predictor {

    private Predictor() {
    }

    /**
     * The velocity after one tick of driving toward the sign of {@code ahead} (which is taken as
     * unbounded, so there is no stopping short of a target): speeding up by 1, braking by 2 while
     * moving the other way, never past {@code maxVelocity} (nor 8), and falling by at most 2 a tick
     * when the cap is below the current speed.
     */
    static double getNewVelocity(double velocity, double ahead, double maxVelocity) {
        final double direction = ahead < 0 ? -1 : 1;
        final double cap = Math.min(Math.abs(maxVelocity), Rules.MAX_VELOCITY);
        // Speed along the commanded direction: negative while moving against it.
        double speed = velocity * direction;
        if (speed < 0) {
            if (-speed >= Rules.DECELERATION) {
                speed += Rules.DECELERATION;
            } else {
                // Zero is reached within the tick; the rest of the tick accelerates the new way.
                speed = (1 + speed / Rules.DECELERATION) * Rules.ACCELERATION;
            }
        } else if (speed > cap) {
            speed = Math.max(speed - Rules.DECELERATION, cap);
        } else {
            speed = Math.min(speed + Rules.ACCELERATION, cap);
        }
        return speed * direction;
    }
}
