/*
 * Immutable record of one wave, with its fire tick, source point, heading and power. It also holds
 * the enemy's lateral direction, lateral velocity and a BFT value taken when the wave was made.
 */
package aaa;

final class Wave {
    private final long fireTime;
    private final double sourceX, sourceY;
    private final double heading;
    private final double power;
    private final double enemyLatDir;
    private final double enemyLatVel;
    private final double enemyBFT;

    /**
     * Values are stored as given, with no checks or derived fields.
     */
    Wave(long fireTime, double sourceX, double sourceY, double heading, double power, double enemyLatDir, double enemyLatVel, double enemyBFT) {
        this.fireTime = fireTime;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.heading = heading;
        this.power = power;
        this.enemyLatDir = enemyLatDir;
        this.enemyLatVel = enemyLatVel;
        this.enemyBFT = enemyBFT;
    }

    long getFireTime() {
        return fireTime;
    }

    double getSourceX() {
        return sourceX;
    }

    double getSourceY() {
        return sourceY;
    }

    double getHeading() {
        return heading;
    }

    double getPower() {
        return power;
    }

    double getEnemyLatDir() {
        return enemyLatDir;
    }
}
