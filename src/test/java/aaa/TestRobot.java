/*
 * Getters return public fields that a test sets, and each set command stores its argument instead
 * of acting, so a test reads back the last command. The field is fixed at 800 by 600.
 */
package aaa;

import robocode.AdvancedRobot;

/**
 * A robot outside Robocode whose readings a test sets, and which records the commands it gets.
 */
class TestRobot extends AdvancedRobot {
    /**
     * The robot starts at the field's centre, heading north, at full energy with a cool gun.
     */
    double x = 400, y = 300, heading, velocity, energy = 100, gunHeat, gunHeading;
    long time;
    /**
     * NaN means never called, so a test can tell no shot from any real power.
     */
    double firedPower = Double.NaN, gunTurn = Double.NaN, turn, ahead;

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getHeadingRadians() {
        return heading;
    }

    @Override
    public double getVelocity() {
        return velocity;
    }

    @Override
    public double getEnergy() {
        return energy;
    }

    @Override
    public double getGunHeat() {
        return gunHeat;
    }

    @Override
    public double getGunHeadingRadians() {
        return gunHeading;
    }

    @Override
    public double getGunTurnRemainingRadians() {
        // The gun always reports its turn as finished.
        return 0;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public double getBattleFieldWidth() {
        return 800;
    }

    @Override
    public double getBattleFieldHeight() {
        return 600;
    }

    @Override
    public void setFire(double power) {
        firedPower = power;
    }

    @Override
    public void setTurnGunRightRadians(double radians) {
        gunTurn = radians;
    }

    @Override
    public void setTurnRightRadians(double radians) {
        turn = radians;
    }

    @Override
    public void setAhead(double distance) {
        ahead = distance;
    }

    /**
     * A speed cap is dropped, not recorded.
     */
    @Override
    public void setMaxVelocity(double maxVelocity) {
    }
}
