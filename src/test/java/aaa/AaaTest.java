/*
 * Runs a three-round battle on an 800 by 600 field between two copies of the robot in an embedded
 * RobocodeEngine. A listener gathers each robot's console output per turn, the final results and
 * any battle errors. The test then checks that there were no errors and that both robots dealt
 * bullet damage. It also checks that neither console shows an exception and that both show an
 * enemy shot being read and a guess factor recovered.
 */
package aaa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * The whole robot in a real battle in Robocode's engine, headless: aaa.Aaa against itself.
 */
class AaaTest {

    @Test
    void fightsABattleWithGunAndMoveAtWork() {
        // Points the engine at the compiled classes so it finds the robot there; it has to be set
        // before the engine is created.
        System.setProperty("ROBOTPATH", "target/classes");
        // Asks the engine to turn robot painting on, so the onPaint path runs in the battle too.
        System.setProperty("PAINTING", "true");
        final StringBuilder console = new StringBuilder();
        final List<String> errors = new ArrayList<>();
        // A one-slot array, since the anonymous listener can only write through an effectively
        // final variable.
        final BattleResults[][] results = new BattleResults[1][];

        final RobocodeEngine engine = new RobocodeEngine(new File("target"));
        engine.addBattleListener(new BattleAdaptor() {
            @Override
            public void onTurnEnded(TurnEndedEvent event) {
                for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
                    // Each snapshot holds only that turn's output, so appending every turn gathers
                    // the whole console.
                    console.append(robot.getOutputStreamSnapshot());
                }
            }

            @Override
            public void onBattleCompleted(BattleCompletedEvent event) {
                results[0] = event.getSortedResults();
            }

            @Override
            public void onBattleError(BattleErrorEvent event) {
                errors.add(event.getError());
            }
        });
        // Listing the robot twice gives the two contestants; true makes runBattle wait until the
        // battle is over, so results is filled before the checks below.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("aaa.Aaa*,aaa.Aaa*")), true);
        engine.close();

        // Comparing with an empty list prints any errors in the failure message.
        assertEquals(List.of(), errors);
        // If the battle never completed, results[0] is still null and this line fails with an
        // exception.
        assertEquals(2, results[0].length);
        for (BattleResults result : results[0]) {
            assertTrue(result.getBulletDamage() > 0, "bullet damage of " + result.getTeamLeaderName());
        }
        final String text = console.toString();
        // Robocode prints an exception that a robot throws to that robot's console.
        assertFalse(text.contains("Exception"), "a robot threw");
        // These depend on the exact wording the robot prints; changing those messages breaks the
        // test.
        assertTrue(text.contains("Energy drop"), "no enemy shot read");
        assertTrue(text.contains("Hit by bullet, gf ="), "no guess factor recovered");
    }
}
