/*
 * Adds a user to a location's worker list unless a worker with the same sasi number is already
 * there, and returns whether the user was added.
 */
package es.lorroto.android.zederapp.data.util;

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

public class LocationWorkers {

    public static boolean addUserWorker(SimpleUserEntity user, LocationData location) {
        for (SimpleInstructionWorker worker : location.getWorkers()) {
            if (worker.getWorker().getSasiNumber().equals(user.getSasiNumber())) {
                return false;
            }
        }

        // The user is wrapped in a new SimpleInstructionWorker and appended to the location's own
        // list.
        location.getWorkers().add(new SimpleInstructionWorker(user));
        return true;
    }

}
