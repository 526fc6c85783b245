package aaa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.LinkedList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;
import robocode.util.Utils;

/**
 * Move against an enemy at x 100 that drives north 2 a tick, while we stand at (400, 300): the
 * enemy's energy is set by each test, and each tick is run as the robot runs it.
 */
class MoveTest {
    private final TestRobot robot = new TestRobot();
    private final Move move = new Move();
    private double enemyEnergy = 100;

    @BeforeEach
    void startRound() {
        move.onInitRound(robot);
    }

    private static double enemyY(long time) {
        return 200 + 2 * time;
    }

    /** One tick: status, the scan of the enemy, then onUpdated. */
    private void tick() {
        robot.time++;
        final StatusEvent status = new StatusEvent(null);
        status.setTime(robot.time);
        move.onStatus(status);
        final double dx = 100 - robot.x, dy = enemyY(robot.time) - robot.y;
        final ScannedRobotEvent scan = new ScannedRobotEvent("enemy", enemyEnergy, Math.atan2(dx, dy), Math.hypot(dx, dy), 0, 2, false);
        scan.setTime(robot.time);
        move.onScannedRobot(scan);
        move.onUpdated();
    }

    private void ticksTo(long time) {
        while (robot.time < time) tick();
    }

    /**
     * We are hit now by a power 3 bullet fired from where the enemy stood at the given tick, the
     * given angle clockwise of its bearing to us.
     */
    private void hitBy(long firedAt, double offset) {
        final double fireY = enemyY(firedAt);
        final double heading = Math.atan2(robot.x - 100, robot.y - fireY) + offset;
        final double traveled = (robot.time - firedAt) * Rules.getBulletSpeed(3);
        final Bullet bullet = new Bullet(heading, 100 + traveled * Math.sin(heading), fireY + traveled * Math.cos(heading), 3, "enemy", "aaa", false, 1);
        final HitByBulletEvent hit = new HitByBulletEvent(0, bullet);
        hit.setTime(robot.time);
        move.onHitByBullet(hit);
    }

    @SuppressWarnings("unchecked")
    private <T> LinkedList<T> list(String name) throws ReflectiveOperationException {
        final Field field = Move.class.getDeclaredField(name);
        field.setAccessible(true);
        return (LinkedList<T>) field.get(move);
    }

    /** The absolute direction that Move drives in. */
    private double travel() {
        return robot.heading + robot.turn + (robot.ahead < 0 ? Math.PI : 0);
    }

    @Test
    void energyDropsBecomeWavesOnlyAsShots() throws Exception {
        final LinkedList<EnemyWave> waves = list("waves");
        // A drop once the gun has cooled, but before any scan has given us a history to aim at.
        final PrintStream console = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            for (int i = 0; i < 31; i++) move.onUpdated();
            robot.time = 31;
            enemyEnergy = 98;
            tick();
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("WARNING: Cannot match robot history"));
        assertEquals(0, waves.size());

        move.onInitRound(robot);
        robot.time = 0;
        enemyEnergy = 100;
        ticksTo(20);
        enemyEnergy -= 2;
        tick();
        assertEquals(0, waves.size(), "the enemy's gun is still hot from the round's start");
        ticksTo(40);
        enemyEnergy -= 2;
        tick();
        assertEquals(1, waves.size());
        // At 14 a tick from 18 short of 300 away, the wave passes us between ticks 60 and 61.
        ticksTo(60);
        assertEquals(1, waves.size());
        tick();
        assertEquals(0, waves.size());

        // Drops that our bullet or a ram explain are no shots; an unexplained one is.
        ticksTo(70);
        move.onBulletHit(new BulletHitEvent("enemy", 0, new Bullet(0, 0, 0, 0.5, "aaa", "enemy", false, 1)));
        enemyEnergy -= Rules.getBulletDamage(0.5);
        tick();
        move.onHitRobot(new HitRobotEvent("enemy", 0, 0, false));
        enemyEnergy -= Rules.ROBOT_HIT_DAMAGE;
        tick();
        assertEquals(0, waves.size());
        enemyEnergy -= Rules.ROBOT_HIT_DAMAGE;
        tick();
        assertEquals(1, waves.size());

        // That 0.6 shot heats the enemy's gun by 1.12, so it can fire again 12 ticks later. A turn
        // that we skip leaves our count a tick behind, and the next shot still counts.
        robot.time++;
        ticksTo(84);
        enemyEnergy -= 2;
        tick();
        assertEquals(2, waves.size());
    }

    @Test
    void bulletsThatHitUsTeachGuessFactorsAndRedrawLiveWaves() throws Exception {
        ticksTo(40);
        enemyEnergy -= 3;
        tick();
        final EnemyWave wave = this.<EnemyWave>list("waves").get(0);
        assertArrayEquals(new double[] { 0 }, wave.getGFs());

        hitBy(30, 0.3);
        final double maxEscapeAngle = Math.asin(8 / Rules.getBulletSpeed(3));
        assertArrayEquals(new double[] { 0.3 / maxEscapeAngle }, wave.getGFs(), 1e-9);

        // The history keeps the newest 20.
        for (int i = 0; i < 20; i++) hitBy(35, -0.2);
        final LinkedList<Double> history = list("historyGFs");
        assertEquals(20, history.size());
        assertEquals(-0.2 / maxEscapeAngle, history.getFirst(), 1e-9);
    }

    @Test
    void surfsAwayFromWhereItIsHitAndOrbitsWithNoWave() {
        tick();
        // No wave: orbit the enemy, leaning by its distance (plus the wall-stick loop's one step).
        final double distance = Math.hypot(robot.x - 100, robot.y - enemyY(1));
        final double awayFromEnemy = Math.atan2(robot.x - 100, robot.y - enemyY(1));
        assertEquals(Math.PI / 2 * distance / 500 + 0.01, Math.abs(Utils.normalRelativeAngle(travel() - awayFromEnemy)), 1e-9);

        // Hit south of where we stood: against the wave, drive north.
        ticksTo(30);
        hitBy(20, 0.3);
        ticksTo(40);
        enemyEnergy -= 3;
        tick();
        assertTrue(Math.cos(travel()) > 0, "north");

        // Hit north of where we stood, 20 times over: drive south.
        for (int i = 0; i < 20; i++) hitBy(20, -0.3);
        tick();
        assertTrue(Math.cos(travel()) < 0, "south");
    }

    @Test
    void paintsOurBoxAndTheWaves() {
        ticksTo(40);
        enemyEnergy -= 2;
        tick();
        tick();
        final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        move.onPaint(image.createGraphics());
        // Our box's corner, and the wave's edge 2 ticks at 14 east of where it was fired, (100, 282).
        assertTrue(painted(image, 382, 282));
        assertTrue(painted(image, 128, 282));
    }

    /** Whether the pixel or one beside it is painted. */
    private static boolean painted(BufferedImage image, int x, int y) {
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (image.getRGB(i, j) != 0) return true;
            }
        }
        return false;
    }
}
