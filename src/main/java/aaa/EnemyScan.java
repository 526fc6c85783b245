package aaa;

/**
 * This is a record containing static information about a single scan of the
 * enemy.
 */
final class EnemyScan {
	
	/** The time this scan was performed */
	private final double time;
	
	/** The x-position of the enemy */
	private final double x;
	
	/** The y-position of the enemy */
	private final double y;
	
	/** The lateral direction of the enemy */
	private final double latDir;
	
	
	/**
	 * Constructs a new {@code EnemyScan} object.
	 *
	 * @param time The time the scan was performed
	 * @param x The current x-position of the enemy
	 * @param y The current y-position of the enemy
	 * @param latDir The lateral direction of the enemy
	 */
	EnemyScan(double time, double x, double y, double latDir) {
		
		// All fields are final, so a scan cannot change after it is built. Values are stored
		// exactly as given, with no range check.
		this.time = time;
		this.x = x;
		this.y = y;
		this.latDir = latDir;
	}
	
	/**
	 * Gets the time the enemy scan was performed.
	 *
	 * @return The time the enemy scan was performed
	 */
	double getTime() {
		
		return time;
	}
	
	/**
	 * Gets the current x-position of the enemy.
	 *
	 * @return The current x-position of the enemy
	 */
	double getX() {
		
		return x;
	}
	
	/**
	 * Gets the current y-position of the enemy.
	 *
	 * @return The current y-position of the enemy
	 */
	double getY() {
		
		return y;
	}
	
	/**
	 * Gets the lateral direction of the enemy.
	 *
	 * @return The lateral direction of the enemy
	 */
	double getLatDir() {
		
		// The sign of latDir, not its size, carries the direction, as in the gun's lateral
		// direction.
		return latDir;
	}
}
