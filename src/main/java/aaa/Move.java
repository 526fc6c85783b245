/*
 * Drives the robot by surfing enemy bullet waves. Each scan logs the enemy position and reads an
 * unexplained energy drop as a shot. If the tracked enemy gun heat has cooled, it adds an
 * EnemyWave from the enemy toward where we were; onStatus drops waves once they reach us. Each
 * onUpdated call logs our position and lateral direction, then simulates orbiting both ways around
 * the soonest-arriving wave and keeps the lower-risk way, or orbits the enemy when no wave exists.
 * A bullet touching us or our bullet yields a recovered guess factor that refreshes the factors of
 * every live wave.
 */
package aaa;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;
import robocode.util.Utils;

final class Move implements Component {
    private static final boolean ORBIT_FIRE_POSITION = true;
    /**
     * Caps both the stored fire positions and the ticks simulated by evaluateDirection.
     */
    private static final int MAX_ENTRIES = 200;
    /**
     * Length in pixels of the probe that wall smoothing casts ahead of the robot.
     */
    private static final double WALL_STICK = 150;

    /**
     * Recovered guess factors of enemy bullets, oldest first, trimmed to the newest 20; they
     * supply the factors given to waves.
     */
    private final LinkedList<Double> historyGFs = new LinkedList<>();
    /**
     * Our own position and lateral direction, one entry per tick once the enemy is scanned, looked
     * up by tick when waves are created or matched.
     */
    private final LinkedList<EnemyScan> robotHistory = new LinkedList<>();
    /**
     * Enemy positions by scan tick, oldest first, searched newest-first to find where a bullet
     * that touched us came from.
     */
    private final LinkedList<FirePosition> firePositions = new LinkedList<>();
    /**
     * Waves in flight, added by onEnemyFire and removed by onStatus once they reach us.
     */
    private final LinkedList<EnemyWave> waves = new LinkedList<>();

    private AdvancedRobot robot;
    private ScannedRobotEvent lastScannedRobot;

    /**
     * +1 or -1, the orbit direction; it can flip on any update while a wave exists.
     */
    private int lateralDirection;
    /**
     * Enemy energy expected at the next scan; our hits, rams and its hit bonus are applied here so
     * only firing leaves an unexplained drop.
     */
    private double enemyLastEnergy;
    /**
     * Last nonzero sign of our lateral velocity, reused while we are stopped.
     */
    private double lastLatDir;

    /**
     * Points drawn by onPaint: simulated end positions, simulated path points and wall probes that
     * fell outside the field.
     */
    private ArrayList<Point2D.Double> debugPoses = new ArrayList<>();
    private ArrayList<Point2D.Double> debugPaths = new ArrayList<>();
    private ArrayList<Point2D.Double> debugSticks = new ArrayList<>();

    /**
     * Estimated enemy gun heat, cooled by 0.1 per onUpdated call and clamped at 0.
     */
    private double enemyGunHeat;

    @Override
    public void onInitRound(AdvancedRobot robot) {
        this.robot = robot;
        // historyGFs is not cleared, so factors learned in earlier rounds stay in use.
        robotHistory.clear();
        firePositions.clear();
        waves.clear();
        debugPoses.clear();
        debugPaths.clear();
        debugSticks.clear();

        // Robots start a round with 100 energy, so the first scan is compared against that.
        enemyLastEnergy = 100;
        lastScannedRobot = null;

        lateralDirection = Math.random() > 0.5 ? 1 : -1;
        lastLatDir = 1;

        // Guns start at 3.0 heat; at 0.1 per update that takes 30 updates before a drop can count
        // as a shot.
        enemyGunHeat = 3.0;
    }

    @Override
    public void onStatus(StatusEvent e) {
        // A wave is dropped once its radius is within 18 px, half a robot width, of our center;
        // e.g. a power-2 wave moves 14 px per tick, so from 300 px away it goes at 21 ticks (294 >
        // 282).
        Iterator<EnemyWave> iterator = waves.iterator();
        while (iterator.hasNext()) {
            EnemyWave wave = iterator.next();
            double traveled = (e.getTime() - wave.getTimeFired()) * Rules.getBulletSpeed(wave.getPower());
            double dist = Point2D.distance(wave.getSourceX(), wave.getSourceY(), robot.getX(), robot.getY());
            if (traveled > dist - 18) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        // A bullet-to-bullet collision still reveals the enemy bullet's heading, so the firing
        // angle can be recovered.
        recoverFiringAngle(e.getTime(), e.getHitBullet());
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        // Our hit drains enemy energy and must not look like a shot; power 2 does 4*2 + 2*(2-1) =
        // 10 damage.
        enemyLastEnergy -= Rules.getBulletDamage(e.getBullet().getPower());
    }

    @Override
    public void onHitRobot(HitRobotEvent e) {
        // Ramming costs the enemy ROBOT_HIT_DAMAGE, removed here for the same reason.
        enemyLastEnergy -= Rules.ROBOT_HIT_DAMAGE;
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        // The enemy regains three times the bullet power when it hits us, so expected energy is
        // raised to match.
        enemyLastEnergy += Rules.getBulletHitBonus(e.getPower());
        recoverFiringAngle(e.getTime(), e.getBullet());
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Logged on every scan, before the energy test, so any scan tick can later be matched as a
        // fire position.
        recordFirePosition(e);

        // Positive when energy fell; the 0.09 to 3.01 window brackets legal bullet powers 0.1 to 3
        // with slack for rounding.
        double energyDrop = -(e.getEnergy() - enemyLastEnergy);
        if (0.09 < energyDrop && energyDrop < 3.01) {
            // Enemy fired
            System.out.printf(robot.getTime() + " Energy drop: %g\n", energyDrop);
            // Counted within a tick of cool: a skipped turn leaves the count a tick behind, and the
            // repeated subtraction can stop a hair above 0.
            if (enemyGunHeat < 0.11) {
                onEnemyFire(energyDrop, e);
                // Power 2 sets 1 + 2/5 = 1.4 heat, which takes 14 ticks to cool.
                enemyGunHeat = Rules.getGunHeat(energyDrop);
            }
        }
        // Updated even without a shot, so the next drop is measured from this scan.
        enemyLastEnergy = e.getEnergy();
        lastScannedRobot = e;
    }

    @Override
    public void onPaint(Graphics2D g) {
        g.setColor(new Color(1, 1, 1, 0.5f));
        g.drawString("Hello", 100, 100);

        // Boxes are 36 px, the robot's size, centered on each point.
        g.drawRect((int)(robot.getX() - 18), (int)(robot.getY() - 18), 36, 36);

        for (Point2D.Double pos : debugPoses) {
            g.drawRect((int)(pos.getX() - 18), (int)(pos.getY() - 18), 36, 36);
        }

        g.setColor(new Color(1, 1, 1, 0.25f));
        for (Point2D.Double pos : debugPaths) {
            g.drawRect((int)(pos.getX() - 1), (int)(pos.getY() - 1), 2, 2);
        }

        g.setColor(new Color(1, 1, 1, 0.25f));
        for (Point2D.Double pos : debugSticks) {
            g.drawRect((int)(pos.getX() - 9), (int)(pos.getY() - 9), 18, 18);
        }

        g.setColor(new Color(1, 1, 1, 0.2f));
        // Each wave is drawn as a circle of its current radius around its source.
        for (EnemyWave wave : waves) {
            double traveled = Rules.getBulletSpeed(wave.getPower()) * (robot.getTime() - wave.getTimeFired());
            g.drawOval((int)(wave.getSourceX() - traveled), (int)(wave.getSourceY() - traveled), (int)(traveled * 2), (int)(traveled * 2));
        }

        // Poses and paths are cleared after drawing; stick probes remain until onUpdated clears
        // them.
        debugPoses.clear();
        debugPaths.clear();
    }

    @Override
    public void onUpdated() {
        enemyGunHeat -= 0.1;
        if (enemyGunHeat < 0) {
            enemyGunHeat = 0;
        }

        // Debug lists are refilled by this update's simulations and steering.
        debugPoses.clear();
        debugPaths.clear();
        debugSticks.clear();

        if (lastScannedRobot != null) {
            ScannedRobotEvent e = lastScannedRobot;

            // Absolute bearing to the enemy; adding PI gives the bearing from the enemy back to
            // us.
            double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();
            double robotBearing = enemyBearing + Math.PI;

            // My lateral velocity relative to the enemy
            double latVel = Math.sin(robot.getHeadingRadians() - robotBearing) * robot.getVelocity();
            double latDir = Math.signum(latVel); // My movement LAT_DIR
            if (latDir == 0) latDir = lastLatDir;

            EnemyScan scan = new EnemyScan(robot.getTime(), robot.getX(), robot.getY(), latDir);
            robotHistory.add(scan);

            lastLatDir = latDir;

            // Position of the enemy
            double enemyDistance = e.getDistance();
            double enemyX = robot.getX() + e.getDistance() * Math.sin(enemyBearing);
            double enemyY = robot.getY() + e.getDistance() * Math.cos(enemyBearing);

            EnemyWave wave = frontWave();
            if (wave != null) {
                // Both directions are scored against the same wave; a tie keeps the current
                // direction.
                double riskReverse = evaluateDirection(wave, enemyX, enemyY, -lateralDirection);
                double riskForward = evaluateDirection(wave, enemyX, enemyY, lateralDirection);

                if (riskReverse < riskForward) {
                    lateralDirection = -lateralDirection;
                }

                // Orbit around the wave's fire position
                final double robotX = robot.getX();
                final double robotY = robot.getY();
                // Bearing from the wave source to us, so the orbit centers on where the shot came
                // from rather than where the enemy is now.
                final double orbitalBearing = Math.atan2(robotX - wave.getSourceX(), robotY - wave.getSourceY());
                final double orbitalDistance = Point2D.distance(robotX, robotY, wave.getSourceX(), wave.getSourceY());

                moveCircular(orbitalBearing, orbitalDistance, lateralDirection);
            } else {
                // Just orbital movement
                double orbitalBearing = enemyBearing + Math.PI;
                double orbitalDistance = enemyDistance;
                // Without a wave the enemy itself is orbited, with the direction sign negated
                // relative to the wave branch.
                moveCircular(orbitalBearing, orbitalDistance, -lateralDirection);
            }
        }
    }

    /**
     * Picks the wave with the fewest ticks left before its front reaches our current position,
     * (distance - radius) / speed; e.g. 140 px left at speed 14 is 10 ticks. Returns null when
     * there are no waves.
     */
    private EnemyWave frontWave() {
        double minTime = Double.POSITIVE_INFINITY;
        EnemyWave match = null;
        for (EnemyWave wave : waves) {
            double wspeed = Rules.getBulletSpeed(wave.getPower());
            double traveled = (robot.getTime() - wave.getTimeFired()) * wspeed;
            double dist = Point2D.distance(wave.getSourceX(), wave.getSourceY(), robot.getX(), robot.getY());
            double time = (dist - traveled) / wspeed;
            if (time < minTime) {
                minTime = time;
                match = wave;
            }
        }
        return match;
    }

    /**
     * Simulates orbiting the wave source in the given direction, tick by tick, with the same
     * MoveState steering and Predictor velocity step used for real. It stops when the wave radius
     * reaches our distance from the source, or after MAX_ENTRIES ticks. The bearing at that point
     * becomes a guess factor. Risk grows with nearness to the wave's factors and with closeness to
     * the source.
     */
    private double evaluateDirection(EnemyWave wave, double enemyX, double enemyY, int lateralDirection) {
        long timeNow = robot.getTime();

        MoveState moveState = new MoveState(robot);

        // Simulate movement forward
        double robotX = robot.getX(), robotY = robot.getY();
        double robotHeading = robot.getHeadingRadians();
        double robotVelocity = robot.getVelocity();

        int time = 0;
        double orbitalBearing;
        double orbitalDistance;
        while (true) {
            orbitalBearing = Math.atan2(robotX - wave.getSourceX(), robotY - wave.getSourceY());
            orbitalDistance = Point2D.distance(robotX, robotY, wave.getSourceX(), wave.getSourceY());
            time++;

            // false keeps simulated wall probes out of the debug list.
            moveState.invoke(robotX, robotY, robotHeading, orbitalBearing, orbitalDistance, lateralDirection, false);

            double ahead = moveState.getAhead();
            double turn = moveState.getTurn();
            double turnRate = Rules.getTurnRateRadians(robotVelocity);
            // Turn is limited by the turn rate allowed at the current velocity.
            robotHeading += Math.signum(turn) * Math.min(Math.abs(turn), turnRate);

            robotVelocity = Predictor.getNewVelocity(robotVelocity, ahead, moveState.getToVelocity());
            debugPaths.add(new Point2D.Double(robotX, robotY));
            robotX += robotVelocity * Math.sin(robotHeading);
            robotY += robotVelocity * Math.cos(robotHeading);

            // The wave radius after this simulated tick is compared with our distance measured
            // before this tick's move.
            double traveled = (timeNow + time - wave.getTimeFired()) * Rules.getBulletSpeed(wave.getPower());
            if (time > MAX_ENTRIES) {
                System.out.println("WARNING: InfiniteLoop");
                break;
            }

            if (traveled >= orbitalDistance) {
                break;
            }
        }
        debugPoses.add(new Point2D.Double(robotX, robotY));

        double intersectDist = Point2D.distance(robotX, robotY, wave.getSourceX(), wave.getSourceY());

        double intersectAngle = Utils.normalRelativeAngle(orbitalBearing - wave.getHeading());
        // The offset from the wave's aim is scaled by the max escape angle asin(8 / bullet speed)
        // and signed by our lateral direction at fire time. E.g. power 2 gives speed 14 and an
        // angle of about 0.61 rad, so a 0.3 rad offset gives about 0.49.
        double intersectGF = intersectAngle / Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(wave.getPower())) / wave.getLatDir();

        double risk = 1;
        // Each factor adds at most 1: an exact match adds 1, one unit away adds 0.5.
        for (double gf : wave.getGFs()) {
            risk += 1 / (1 + sq(intersectGF - gf));
        }

        // Distance weight: 500 px gives x1, 100 px gives about x1.67, so paths ending nearer the
        // source score riskier.
        risk *= 1000 / (500 + intersectDist);
        return risk;
    }

    /**
     * Applies one steering step. MoveState supplies the turn, an unbounded ahead whose sign
     * chooses forward or reverse, and the speed cap.
     */
    private void moveCircular(double orbitalBearing, double orbitalDistance, double lateralDirection) {
        MoveState moveState = new MoveState(robot);
        moveState.invoke(robot.getX(), robot.getY(), robot.getHeadingRadians(), orbitalBearing, orbitalDistance, lateralDirection, true);
        robot.setTurnRightRadians(moveState.getTurn());
        robot.setAhead(moveState.getAhead());
        robot.setMaxVelocity(Math.abs(moveState.getToVelocity()));
    }

    private static double sq(double u) {
        return u * u;
    }

    /**
     * Stores the enemy's absolute position for this scan, dropping the oldest entry beyond
     * MAX_ENTRIES.
     */
    private void recordFirePosition(ScannedRobotEvent e) {
        // Position of the enemy
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();
        double enemyX = robot.getX() + e.getDistance() * Math.sin(enemyBearing);
        double enemyY = robot.getY() + e.getDistance() * Math.cos(enemyBearing);

        FirePosition firePos = new FirePosition(e.getTime(), enemyX, enemyY);
        firePositions.add(firePos);
        if (firePositions.size() > MAX_ENTRIES) {
            firePositions.remove();
        }
    }

    /**
     * The drop is seen on the scan after firing, so the wave is dated one tick earlier. It starts
     * at the enemy's current position and is aimed at our logged position two ticks before the
     * scan.
     */
    private void onEnemyFire(double power, ScannedRobotEvent e) {
        // Position of the enemy
        double enemyBearing = robot.getHeadingRadians() + e.getBearingRadians();
        double enemyX = robot.getX() + e.getDistance() * Math.sin(enemyBearing);
        double enemyY = robot.getY() + e.getDistance() * Math.cos(enemyBearing);

        // Match enemy movement history
        EnemyScan scan = getRobotHistory(e.getTime() - 2);
        if (scan != null) {
            double waveHeading = Math.atan2(scan.getX() - enemyX, scan.getY() - enemyY);
            double[] gfs = getWaveGuessFactors();

            // Virtual wave setup
            EnemyWave wave = new EnemyWave(e.getTime() - 1, enemyX, enemyY, power, waveHeading, scan.getLatDir(), gfs);
            waves.add(wave);
        } else {
            // What do we do if can't find a matching history?
            System.out.println("WARNING: Cannot match robot history");
        }
    }

    private void recoverFiringAngle(long time, Bullet bullet) {
        // Finds where and when the bullet was fired, then compares its heading with the bearing
        // from there to our position one tick earlier, giving a factor in the same units as
        // evaluateDirection.
        FirePosition firePosition = matchFirePosition(time, bullet);
        if (firePosition != null) {
            EnemyScan scan = getRobotHistory(firePosition.getTime() - 1);
            if (scan != null) {
                double absoluteBearing = Math.atan2(scan.getX() - firePosition.getX(), scan.getY() - firePosition.getY());
                double heading = bullet.getHeadingRadians();
                double firingAngle = Utils.normalRelativeAngle(heading - absoluteBearing);
                double maxEscapeAngle = Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(bullet.getPower()));
                double latDir = scan.getLatDir();

                // Dividing by latDir makes the factor relative to our travel direction, so a given
                // factor means the same side for either orbit.
                double gf = (firingAngle / maxEscapeAngle) / latDir;
                System.out.printf("%d Hit by bullet, gf = %g\n", time, gf);
                historyGFs.add(gf);
                if (historyGFs.size() > 20) {
                    historyGFs.remove();
                }
                // Every live wave is given new factors, including waves fired before this hit.
                updateAllWaveGuessFactors();
            } else {
                System.out.println("WARNING: Unable to match robotStatus");
            }
        } else {
            System.out.println("WARNING: Unable to match firePosition");
        }
    }

    /**
     * Scores each stored position, newest first, by how many ticks the bullet's distance from it
     * differs from its flight time, plus how many radians its heading differs from the bearing out
     * of it. The lowest score wins and a near-zero score ends the search early; ties keep the
     * newer entry. Returns null if none are stored.
     */
    private FirePosition matchFirePosition(long hitTime, Bullet bullet) {
        double bulletSpeed = Rules.getBulletSpeed(bullet.getPower());

        Iterator<FirePosition> iterator = firePositions.descendingIterator();
        double minDiff = Double.POSITIVE_INFINITY;
        FirePosition match = null;
        while (iterator.hasNext()) {
            FirePosition firePosition = iterator.next();
            double dist = Point2D.distance(bullet.getX(), bullet.getY(), firePosition.getX(), firePosition.getY());
            double traveled = (hitTime - firePosition.getTime()) * bulletSpeed;
            double heading = bullet.getHeadingRadians();
            double absBearing = Math.atan2(bullet.getX() - firePosition.getX(), bullet.getY() - firePosition.getY());
            double diff = Math.abs(dist - traveled) / bulletSpeed + Math.abs(Utils.normalRelativeAngle(heading - absBearing));
            if (diff < minDiff) {
                minDiff = diff;
                match = firePosition;
                if (diff < 1e-5)  {
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Walks back from the newest entry and returns the first at or before the tick, or null when
     * all are later or the list is empty.
     */
    private EnemyScan getRobotHistory(long time) {
        Iterator<EnemyScan> iterator = robotHistory.descendingIterator();
        while (iterator.hasNext()) {
            EnemyScan scan = iterator.next();
            if (scan.getTime() <= time) {
                return scan;
            }
        }
        return null;
    }

    private void updateAllWaveGuessFactors() {
        for (EnemyWave wave : waves) {
            wave.setGFs(getWaveGuessFactors());
        }
    }

    /**
     * Returns a one-element array: one factor drawn uniformly from history, or 0, meaning straight
     * along the aim, before any has been recovered.
     */
    private double[] getWaveGuessFactors() {
        // Random some of previous guess factor
        final double[] gfs;
        if (historyGFs.size() > 0) {
            ArrayList<Double> guessFactors = new ArrayList<>();
            guessFactors.add(historyGFs.get((int)(Math.random() * historyGFs.size())));

            gfs = new double[guessFactors.size()];
            for (int i = 0; i < guessFactors.size(); i++) {
                gfs[i] = guessFactors.get(i);
            }
        } else {
            gfs = new double[] { 0 };
        }
        return gfs;
    }

    /**
     * Steering for one tick: an orbit heading with distance control, wall smoothing inside the
     * field inset 19 px per side, and reverse driving when the turn would exceed 90 degrees.
     */
    private class MoveState {
        private final Rectangle2D.Double rect;

        private double toVelocity;
        private double turn;
        private double ahead;

        MoveState(AdvancedRobot robot) {
            this.rect = new Rectangle2D.Double(18 + 1, 18 + 1, robot.getBattleFieldWidth() - 36 - 2, robot.getBattleFieldHeight() - 36 - 2);
        }

        double getToVelocity() {
            return toVelocity;
        }

        double getTurn() {
            return turn;
        }

        double getAhead() {
            return ahead;
        }

        void invoke(double robotX, double robotY, double robotHeading, double orbitalBearing, double orbitalDistance, double lateralDirection, boolean debugStick) {
            // At 500 px the heading is perpendicular to the line from the source; nearer it points
            // outward, farther inward. E.g. at 250 px it is 45 degrees from straight away.
            double toHeading = orbitalBearing + lateralDirection * Math.PI / 2 * (orbitalDistance / 500.0);

            // Always positive here, so the probe points forward along toHeading.
            toVelocity = Rules.MAX_VELOCITY;
            int i = 0;
            while (true) {
                // The probe is rotated 0.01 rad in the orbit direction per try until it lies
                // inside the field, giving up after 314 tries, about half a turn.
                final double projectedX = robotX + Math.sin(toHeading) * Move.WALL_STICK * Math.signum(toVelocity);
                final double projectedY = robotY + Math.cos(toHeading) * Move.WALL_STICK * Math.signum(toVelocity);
                toHeading += lateralDirection * 0.01;

                if (++i > 314) {
                    System.out.println("ERROR: InfiniteLoop");
                    break;
                }

                if (debugStick && !rect.contains(projectedX, projectedY)) debugSticks.add(new Point2D.Double(projectedX, projectedY));
                if (rect.contains(projectedX, projectedY)) break;
            }

            turn = Utils.normalRelativeAngle(toHeading - robotHeading);
            // Infinite so the robot keeps moving until the next call replaces it.
            ahead = Double.POSITIVE_INFINITY;
            // Reverse rather than turn past 90 degrees; e.g. a turn of 2.5 rad becomes -0.64 rad
            // while driving backward.
            if (Math.abs(turn) > Math.PI / 2) {
                turn = Utils.normalRelativeAngle(turn + Math.PI);
                ahead = -ahead;
            }
        }
    }
}
