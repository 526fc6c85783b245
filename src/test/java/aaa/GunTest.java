package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import robocode.ScannedRobotEvent;

class GunTest {
    private final TestRobot robot = new TestRobot();
    private final Gun gun = new Gun();

    /** Scans the enemy at the given absolute bearing (our heading is 0) and distance. */
    private void scan(double bearing, double distance, double enemyHeading, double enemyVelocity) {
        gun.onScannedRobot(new ScannedRobotEvent("enemy", 100, bearing, distance, enemyHeading, enemyVelocity, false));
    }

    /** The power of the shot on a scan at this distance with this energy, or NaN for none. */
    private double shot(double distance, double energy) {
        gun.onInitRound(robot);
        robot.energy = energy;
        robot.firedPower = Double.NaN;
        scan(1, distance, 0, 0);
        return robot.firedPower;
    }

    @Test
    void powerRules() {
        assertEquals(3, shot(40, 100));
        // 0.1 is kept in reserve.
        assertEquals(0.95, shot(40, 1.05), 1e-9);
        for (int i = 0; i < 10; i++) {
            final double power = shot(300, 5);
            assertTrue(0.1 <= power && power <= 0.5, "capped at a tenth of our energy: " + power);
        }
        // Below 0.1 it holds fire and only tracks the enemy.
        assertTrue(Double.isNaN(shot(40, 0.15)));
        assertEquals(1, robot.gunTurn, 1e-9);
    }

    @Test
    void firesAtThePowerItAimedWith() throws Exception {
        gun.onInitRound(robot);
        robot.gunHeat = 0.5;
        scan(1, 300, 0, 0);
        // A tick before the gun is cool, it aims for a power; on the next scan it fires.
        robot.gunHeat = 0.1;
        scan(1, 300, 0, 0);
        final Field power = Gun.class.getDeclaredField("power");
        power.setAccessible(true);
        final double aimedPower = power.getDouble(gun);
        robot.gunHeat = 0;
        scan(1, 300, 0, 0);
        assertEquals(aimedPower, robot.firedPower);
    }

    @Test
    void aimsAtAGuessFactorLoggedAsAWavePasses() {
        gun.onInitRound(robot);
        robot.gunHeat = 0.05;
        // Within 50 the power is always 3. The enemy drives north, east of us: lateral direction -1.
        robot.time = 10;
        scan(Math.PI / 2, 40, 0, 8);
        // Nothing logged yet: head-on.
        assertEquals(Math.PI / 2, robot.gunTurn, 1e-9);

        // The wave has passed the enemy, now 0.3 rad off its bearing at firing.
        robot.time = 20;
        scan(Math.PI / 2 - 0.3, 40, 0, 0);
        // The logged guess factor, turned back into an angle for this shot, is aimed at: 0.3 rad
        // further the way the enemy went.
        assertEquals(Math.PI / 2 - 0.6, robot.gunTurn, 1e-9);
    }
}
