/*
 * Each round, run gives the new robot to each component through onInitRound and then loops for
 * good. Every pass restarts the radar spin if it has stopped, calls onUpdated on each component
 * and ends the turn with execute. Events arrive while execute runs, so every handler here runs
 * between two passes. Each handler passes its event to the components in array order, movement
 * first, gun second. Only the scan handler does work of its own first: it sets the radar turn
 * before the components see the event.
 */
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
import robocode.util.Utils;

/**
 * The robot that Robocode starts. It joins the movement and the gun, hands each round's robot to
 * them, keeps the enemy in its radar and forwards every event to both.
 */
public class Aaa extends AdvancedRobot {
    /**
     * Robocode makes a new robot every round; the components live in a static field so that what
     * they learn adds up across the battle.
     */
    private static final Component[] COMPONENTS = { new Move(), new Gun() };

    /**
     * Robocode calls run once per round on the fresh robot object, so everything here is set up
     * again each round.
     */
    @Override
    public void run() {
        // The gun aims and the radar scans by absolute bearing, whatever the body does.
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        // This must come before the loop, whose first pass already calls onUpdated. Each round
        // brings a new robot object, so a component must act through the one given here, not one
        // kept from an earlier round.
        for (Component component : COMPONENTS) component.onInitRound(this);

        // Never exits; Robocode stops the robot's thread when the round ends.
        while (true) {
            // Spins until the enemy is seen, and again whenever the lock loses it.
            if (getRadarTurnRemainingRadians() == 0) setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
            // Runs after the events of the tick just executed, so components see that tick's scans
            // and hits before deciding.
            for (Component component : COMPONENTS) component.onUpdated();
            // Sends every command set this pass, radar included, as one turn.
            execute();
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Radar lock: turn past the enemy by as much again, so that the next sweep crosses it.
        double radarTurn = Utils.normalRelativeAngle(getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians());
        setTurnRadarRightRadians(2 * radarTurn);
        // The components get the scan only after the radar turn is set.
        for (Component component : COMPONENTS) component.onScannedRobot(e);
    }

    @Override
    public void onStatus(StatusEvent e) {
        // Like every handler below, this passes the event on unchanged, movement before gun.
        for (Component component : COMPONENTS) component.onStatus(e);
    }

    @Override
    public void onPaint(Graphics2D g) {
        // Both paint on the same Graphics2D, so the gun's drawing lies over the movement's.
        for (Component component : COMPONENTS) component.onPaint(g);
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        for (Component component : COMPONENTS) component.onBulletHit(e);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        for (Component component : COMPONENTS) component.onBulletHitBullet(e);
    }

    @Override
    public void onBulletMissed(BulletMissedEvent e) {
        for (Component component : COMPONENTS) component.onBulletMissed(e);
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        for (Component component : COMPONENTS) component.onHitByBullet(e);
    }

    @Override
    public void onHitRobot(HitRobotEvent e) {
        for (Component component : COMPONENTS) component.onHitRobot(e);
    }

    @Override
    public void onHitWall(HitWallEvent e) {
        for (Component component : COMPONENTS) component.onHitWall(e);
    }

    @Override
    public void onDeath(DeathEvent e) {
        for (Component component : COMPONENTS) component.onDeath(e);
    }

    @Override
    public void onWin(WinEvent e) {
        for (Component component : COMPONENTS) component.onWin(e);
    }

    @Override
    public void onRobotDeath(RobotDeathEvent e) {
        for (Component component : COMPONENTS) component.onRobotDeath(e);
    }

    @Override
    public void onSkippedTurn(SkippedTurnEvent e) {
        for (Component component : COMPONENTS) component.onSkippedTurn(e);
    }

    @Override
    public void onRoundEnded(RoundEndedEvent e) {
        // The components outlive the round in the static array; the next round's run hands them
        // the new robot again.
        for (Component component : COMPONENTS) component.onRoundEnded(e);
    }

    @Override
    public void onBattleEnded(BattleEndedEvent e) {
        for (Component component : COMPONENTS) component.onBattleEnded(e);
    }

    @Override
    public void onMouseClicked(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseClicked(e);
    }

    @Override
    public void onMousePressed(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMousePressed(e);
    }

    @Override
    public void onMouseReleased(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseReleased(e);
    }

    @Override
    public void onMouseEntered(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseEntered(e);
    }

    @Override
    public void onMouseExited(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseExited(e);
    }

    @Override
    public void onMouseMoved(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseMoved(e);
    }

    @Override
    public void onMouseDragged(MouseEvent e) {
        for (Component component : COMPONENTS) component.onMouseDragged(e);
    }

    @Override
    public void onMouseWheelMoved(MouseWheelEvent e) {
        for (Component component : COMPONENTS) component.onMouseWheelMoved(e);
    }

    @Override
    public void onKeyPressed(KeyEvent e) {
        for (Component component : COMPONENTS) component.onKeyPressed(e);
    }

    @Override
    public void onKeyReleased(KeyEvent e) {
        for (Component component : COMPONENTS) component.onKeyReleased(e);
    }

    @Override
    public void onKeyTyped(KeyEvent e) {
        for (Component component : COMPONENTS) component.onKeyTyped(e);
    }
}
