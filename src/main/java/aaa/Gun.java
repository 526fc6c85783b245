package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

/**
 * This gun fires at a guess factor picked at random from the guess factors
 * the enemy has been observed at, using waves to collect them.
 */
final class Gun implements Component {
	
	/** Whether or not we are in TC */
	private final static boolean TC = false;

	/** Waves in flight */
	private final LinkedList<Wave> waves = new LinkedList<>();
	/**
	 * Logged guess factors. onInitRound clears only the waves, so these keep adding up across rounds.
	 */
	private final ArrayList<Double> guessFactors = new ArrayList<>();
	
	private AdvancedRobot robot;
	private double power;
	/**
	 * Starts at 1 so that the first wave has a direction before the enemy has moved sideways.
	 */
	private double enemyLatDir = 1;
	private boolean disable;
	
	/**
	 * A simple helper function for use with squaring.
	 *
	 * @param value The value to square.
	 *
	 * @return The square.
	 */
	private static double sq(final double value) {
		
		return value * value;
	}
	
	/**
	 * Gets called at the beginning of each round.
	 *
	 * @param robot The robot this gun belongs to
	 */
	@Override
	public void onInitRound(final AdvancedRobot robot) {
		
		this.robot = robot;
		
		power = Double.NaN;
		enemyLatDir = 1;
		
		waves.clear();
		
		disable = false;
	}
	
	/**
	 * This gets called when we scan another robot.
	 *
	 * @param event The scan event
	 */
	@Override
	public void onScannedRobot(final ScannedRobotEvent event) {
		
		final double enemyBearing = robot.getHeadingRadians() + event.getBearingRadians();
		final double enemyLatVel = Math.sin(event.getHeadingRadians() - enemyBearing) * event.getVelocity();
		// When lateral velocity is zero, the last nonzero sign is kept, so a stopped enemy keeps
		// its previous direction.
		if (enemyLatVel != 0) enemyLatDir = Math.signum(enemyLatVel);
		final double enemyDistance = event.getDistance();
		// Robocode measures angles clockwise from north, so x uses sin and y uses cos.
		final double enemyX = robot.getX() + enemyDistance * Math.sin(enemyBearing);
		final double enemyY = robot.getY() + enemyDistance * Math.cos(enemyBearing);
		
		for (final Iterator<Wave> it = waves.iterator(); it.hasNext(); ) {
			
			final Wave wave = it.next();
			final double dist = Point2D.distance(wave.getSourceX(), wave.getSourceY(), enemyX, enemyY);
			
			// Check if it has passed the robot.
			final double traveled = Rules.getBulletSpeed(wave.getPower()) * (robot.getTime() - wave.getFireTime() -
					0.5);
			
			if (traveled > dist) {
				
				final double absoluteBearing = Math.atan2(enemyX - wave.getSourceX(), enemyY - wave.getSourceY());
				final double firingAngle = Utils.normalRelativeAngle(absoluteBearing - wave.getHeading());
				
				// Dividing by the maximum escape angle maps the offset to about [-1, 1]. At power
				// 3 the speed is 11 and asin(8/11) is about 0.81 rad. At power 0.1 the speed is
				// 19.7 and the angle is about 0.42 rad.
				final double gf = firingAngle / Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(wave
						.getPower())) / wave.getEnemyLatDir();
				logGuessFactor(gf);
				it.remove();
			}
		}
		
		// Power is uniform in [0.1, 3). It is drawn only while the gun is more than a tick from cool,
		// so that a shot keeps the power that it was aimed with.
		if (Double.isNaN(power) || robot.getGunHeat() >= 0.11) power = Math.random() * (Rules.MAX_BULLET_POWER -
				Rules.MIN_BULLET_POWER) + Rules.MIN_BULLET_POWER;
		
		// Within 50 units the shot is always power 3. Otherwise power is capped at 10% of energy,
		// so energy 20 gives at most 2.
		if (enemyDistance < 50) power = Rules.MAX_BULLET_POWER;
		else if (power > robot.getEnergy() * 0.1) power = robot.getEnergy() * 0.1;
		
		// This keeps 0.1 energy in reserve. At energy 0.15 the cap is 0.05, which sets disable.
		if (power > robot.getEnergy() - 0.1) power = robot.getEnergy() - 0.1;
		
		disable = power < Rules.MIN_BULLET_POWER;
		final double enemyBFT = enemyDistance / Rules.getBulletSpeed(power);
		
		// A wave is added on every scan, whether or not a bullet is fired, so data builds up each
		// tick.
		final Wave wave = new Wave(robot.getTime() + 1, robot.getX(), robot.getY(), enemyBearing, power,
				enemyLatDir, enemyLatVel, enemyBFT);
		
		waves.add(wave);
		
		aim(enemyBearing, wave);
	}
	
	/**
	 * Logs a guess factor.
	 *
	 * @param gf The guess factor to log.
	 */
	private void logGuessFactor(final double gf) {
		
		guessFactors.add(gf);
	}
	
	/**
	 * Aims the turret relative to the specified bearing, firing when ready.
	 *
	 * @param enemyBearing The absolute bearing to the enemy.
	 * @param wave The wave for the current scan.
	 */
	private void aim(final double enemyBearing, final Wave wave) {
		
		if (disable) {
			
			turnTo(enemyBearing);
		}
		
		else if (robot.getEnergy() > 0.1 && robot.getGunHeat() == 0 && Math.abs(robot
				.getGunTurnRemainingRadians()) < 0.00001) {
			
			robot.setFire(power);
			turnTo(enemyBearing);
		}
		else if (robot.getEnergy() > 0.1 && robot.getGunHeat() < 0.11) {
			
			final double gf = getBestGuessFactor(wave);
			final double firingAngle = gf * Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(power)) *
					enemyLatDir;
			
			turnTo(enemyBearing + firingAngle);
		}
		else turnTo(enemyBearing);
	}
	
	/**
	 * Turns the gun to the desired angle.
	 *
	 * @param absoluteBearing The bearing to turn to.
	 */
	private void turnTo(final double absoluteBearing) {
		
		// Normalizing picks the shorter turn direction.
		robot.setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - robot.getGunHeadingRadians()));
	}
	
	/**
	 * Picks a random logged guess factor, or zero if none are logged.
	 */
	private double getBestGuessFactor(final Wave wave) {
		
		if (guessFactors.size() > 0) {
			
			// Each logged observation is equally likely, so guess factors that occur often are
			// picked more often. An empty log gives 0, which is head-on.
			return guessFactors.get((int) (Math.random() * guessFactors.size()));
		}
		
		return 0;
	}
	
	/**
	 * The handlers below do nothing specific to the gun and only forward to Component$.
	 */
	@Override
	public void onPaint(final Graphics2D d) {
		
		Component$.onPaint(this, d);
	}
	
	@Override
	public void onMouseClicked(final MouseEvent event) {
		
		Component$.onMouseClicked(this, event);
	}
	
	@Override
	public void onMousePressed(final MouseEvent event) {
		
		Component$.onMousePressed(this, event);
	}
	
	@Override
	public void onBattleEnded(final BattleEndedEvent event) {
		
		Component$.onBattleEnded(this, event);
	}
	
	@Override
	public void onKeyTyped(final KeyEvent event) {
		
		Component$.onKeyTyped(this, event);
	}
	
	@Override
	public void onMouseEntered(final MouseEvent event) {
		
		Component$.onMouseEntered(this, event);
	}
	
	@Override
	public void onHitRobot(final HitRobotEvent event) {
		
		Component$.onHitRobot(this, event);
	}
	
	@Override
	public void onHitWall(final HitWallEvent event) {
		
		Component$.onHitWall(this, event);
	}
	
	@Override
	public void onBulletMissed(final BulletMissedEvent event) {
		
		Component$.onBulletMissed(this, event);
	}
	
	@Override
	public void onKeyReleased(final KeyEvent event) {
		
		Component$.onKeyReleased(this, event);
	}
	
	@Override
	public void onHitByBullet(final HitByBulletEvent event) {
		
		Component$.onHitByBullet(this, event);
	}
	
	@Override
	public void onRoundEnded(final RoundEndedEvent event) {
		
		Component$.onRoundEnded(this, event);
	}
	
	@Override
	public void onDeath(final DeathEvent event) {
		
		Component$.onDeath(this, event);
	}
	
	@Override
	public void onMouseReleased(final MouseEvent event) {
		
		Component$.onMouseReleased(this, event);
	}
	
	@Override
	public void onBulletHit(final BulletHitEvent event) {
		
		Component$.onBulletHit(this, event);
	}
	
	@Override
	public void onSkippedTurn(final SkippedTurnEvent event) {
		
		Component$.onSkippedTurn(this, event);
	}
	
	@Override
	public void onMouseExited(final MouseEvent event) {
		
		Component$.onMouseExited(this, event);
	}
	
	@Override
	public void onMouseDragged(final MouseEvent event) {
		
		Component$.onMouseDragged(this, event);
	}
	
	@Override
	public void onKeyPressed(final KeyEvent event) {
		
		Component$.onKeyPressed(this, event);
	}
	
	@Override
	public void onBulletHitBullet(final BulletHitBulletEvent event) {
		
		Component$.onBulletHitBullet(this, event);
	}
	
	@Override
	public void onStatus(final StatusEvent event) {
		
		Component$.onStatus(this, event);
	}
	
	@Override
	public void onRobotDeath(final RobotDeathEvent event) {
		
		Component$.onRobotDeath(this, event);
	}
	
	@Override
	public void onWin(final WinEvent event) {
		
		Component$.onWin(this, event);
	}
	
	@Override
	public void onUpdated() {
		
		Component$.onUpdated(this);
	}
	
	@Override
	public void onMouseWheelMoved(final MouseWheelEvent event) {
		
		Component$.onMouseWheelMoved(this, event);
	}
	
	@Override
	public void onMouseMoved(final MouseEvent event) {
		
		Component$.onMouseMoved(this, event);
	}
}
