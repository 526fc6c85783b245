/*
 * Each static method here is the body behind one of Component's default handlers. The default
 * passes itself and its event, and the method returns at once. A component that wants such an
 * event overrides the interface method instead. A body added here would run for every component
 * that keeps the default.
 */
package aaa;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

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
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;

/**
 * The default handlers of {@link Component}: a component that does not handle an event ignores
 * it, so each of these does nothing.
 */
final class Component$ {
	
	/**
	 * Never instantiated; the methods are called statically with the component as their first
	 * argument.
	 */
	private Component$() {
	}
	
	static void onUpdated(final Component component) {
	}
	
	static void onStatus(final Component component, final StatusEvent event) {
	}
	
	static void onPaint(final Component component, final Graphics2D g) {
	}
	
	static void onBulletHit(final Component component, final BulletHitEvent event) {
	}
	
	static void onBulletHitBullet(final Component component, final BulletHitBulletEvent event) {
	}
	
	static void onBulletMissed(final Component component, final BulletMissedEvent event) {
	}
	
	static void onHitByBullet(final Component component, final HitByBulletEvent event) {
	}
	
	static void onHitRobot(final Component component, final HitRobotEvent event) {
	}
	
	/**
	 * A wall hit reaches every component through Aaa, but with this default it changes nothing in
	 * a component that does not override onHitWall.
	 */
	static void onHitWall(final Component component, final HitWallEvent event) {
	}
	
	static void onDeath(final Component component, final DeathEvent event) {
	}
	
	static void onWin(final Component component, final WinEvent event) {
	}
	
	static void onRobotDeath(final Component component, final RobotDeathEvent event) {
	}
	
	static void onSkippedTurn(final Component component, final SkippedTurnEvent event) {
	}
	
	static void onRoundEnded(final Component component, final RoundEndedEvent event) {
	}
	
	static void onBattleEnded(final Component component, final BattleEndedEvent event) {
	}
	
	/**
	 * Aaa forwards each mouse and key event to every component, so with these defaults the input
	 * has no effect unless a component overrides the handler.
	 */
	static void onMouseClicked(final Component component, final MouseEvent event) {
	}
	
	static void onMousePressed(final Component component, final MouseEvent event) {
	}
	
	static void onMouseReleased(final Component component, final MouseEvent event) {
	}
	
	static void onMouseEntered(final Component component, final MouseEvent event) {
	}
	
	static void onMouseExited(final Component component, final MouseEvent event) {
	}
	
	static void onMouseMoved(final Component component, final MouseEvent event) {
	}
	
	static void onMouseDragged(final Component component, final MouseEvent event) {
	}
	
	static void onMouseWheelMoved(final Component component, final MouseWheelEvent event) {
	}
	
	static void onKeyPressed(final Component component, final KeyEvent event) {
	}
	
	static void onKeyReleased(final Component component, final KeyEvent event) {
	}
	
	static void onKeyTyped(final Component component, final KeyEvent event) {
	}
}
