package aaa;

/**
 * Record of one wave of the enemy's: fire tick, source position, bullet power, the heading from
 * the source to where we stood, our lateral direction then, and the guess factors it is surfed
 * against, which are redrawn as the hit history grows.
 */
final class EnemyWave {
    private final long timeFired;
    private final double sourceX, sourceY;
    private final double power;
    private final double heading;
    private final double latDir;
    private double[] gfs;

    /**
     * The argument order is power before heading, unlike {@link Wave}.
     */
    EnemyWave(long timeFired, double sourceX, double sourceY, double power, double heading, double latDir, double[] gfs) {
        this.timeFired = timeFired;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.power = power;
        this.heading = heading;
        this.latDir = latDir;
        this.gfs = gfs;
    }

    long getTimeFired() {
        return timeFired;
    }

    double getSourceX() {
        return sourceX;
    }

    double getSourceY() {
        return sourceY;
    }

    double getPower() {
        return power;
    }

    double getHeading() {
        return heading;
    }

    double getLatDir() {
        return latDir;
    }

    double[] getGFs() {
        return gfs;
    }

    void setGFs(double[] gfs) {
        this.gfs = gfs;
    }
}
