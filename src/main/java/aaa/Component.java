package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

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
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;

/**
 * A part of the robot, such as its gun or its movement, that the robot hands its events to.
 * Handlers without a body of their own forward to the defaults in {@link Component$}.
 */
interface Component {
	
	/**
	 * Gets called at the beginning of each round, before the first turn.
	 *
	 * @param robot The robot of this round
	 */
	void onInitRound(AdvancedRobot robot);
	
	/**
	 * Gets called once a tick, after that tick's events.
	 */
	void onUpdated();
	
	void onScannedRobot(ScannedRobotEvent event);
	
	void onStatus(StatusEvent event);
	
	void onPaint(Graphics2D g);
	
	void onBulletHit(BulletHitEvent event);
	
	void onBulletHitBullet(BulletHitBulletEvent event);
	
	void onHitByBullet(HitByBulletEvent event);
	
	void onHitRobot(HitRobotEvent event);
	
	default void onBulletMissed(final BulletMissedEvent event) {
		
		Component$.onBulletMissed(this, event);
	}
	
	default void onHitWall(final HitWallEvent event) {
		
		Component$.onHitWall(this, event);
	}
	
	default void onDeath(final DeathEvent event) {
		
		Component$.onDeath(this, event);
	}
	
	default void onWin(final WinEvent event) {
		
		Component$.onWin(this, event);
	}
	
	default void onRobotDeath(final RobotDeathEvent event) {
		
		Component$.onRobotDeath(this, event);
	}
	
	default void onSkippedTurn(final SkippedTurnEvent event) {
		
		Component$.onSkippedTurn(this, event);
	}
	
	default void onRoundEnded(final RoundEndedEvent event) {
		
		Component$.onRoundEnded(this, event);
	}
	
	default void onBattleEnded(final BattleEndedEvent event) {
		
		Component$.onBattleEnded(this, event);
	}
	
	default void onMouseClicked(final MouseEvent event) {
		
		Component$.onMouseClicked(this, event);
	}
	
	default void onMousePressed(final MouseEvent event) {
		
		Component$.onMousePressed(this, event);
	}
	
	default void onMouseReleased(final MouseEvent event) {
		
		Component$.onMouseReleased(this, event);
	}
	
	default void onMouseEntered(final MouseEvent event) {
		
		Component$.onMouseEntered(this, event);
	}
	
	default void onMouseExited(final MouseEvent event) {
		
		Component$.onMouseExited(this, event);
	}
	
	default void onMouseMoved(final MouseEvent event) {
		
		Component$.onMouseMoved(this, event);
	}
	
	default void onMouseDragged(final MouseEvent event) {
		
		Component$.onMouseDragged(this, event);
	}
	
	default void onMouseWheelMoved(final MouseWheelEvent event) {
		
		Component$.onMouseWheelMoved(this, event);
	}
	
	default void onKeyPressed(final KeyEvent event) {
		
		Component$.onKeyPressed(this, event);
	}
	
	default void onKeyReleased(final KeyEvent event) {
		
		Component$.onKeyReleased(this, event);
	}
	
	default void onKeyTyped(final KeyEvent event) {
		
		Component$.onKeyTyped(this, event);
	}
}
