/*
 * Static helpers that read and change instruction worker lists in place, telling workers apart by
 * sasi number, and check an instruction's type id against the known types. checkWorker sets the
 * confirmed flag that allWorkersChecked later reads.
 */
package es.lorroto.android.zederapp.data.util;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionWorker;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

import java.util.List;

public class InstructionWorkerAssigner {
    public static boolean addWorker(UserEntity user, InstructionEntity instruction) {
        for (InstructionWorker worker : instruction.getWorkerLists()) {
            // equals is called on the existing worker's number, so a null number there throws; a
            // match leaves the list unchanged and returns false.
            if (worker.getWorker().getSasiNumber().equals(user.getSasiNumber())) {
                return false;
            }
        }

        // Appends to the list returned by getWorkerLists, so the instruction passed in is changed.
        instruction.getWorkerLists().add(new InstructionWorker(user));
        return true;
    }

    public static SimpleInstructionWorker checkWorker(Long workerId, SimpleInstructionEntity instruction) {
        for (SimpleInstructionWorker worker : instruction.getWorkerLists()) {
            // Only the first matching worker is marked confirmed and returned; null means no
            // worker had that number.
            if (worker.getWorker().getSasiNumber().equals(workerId)) {
                worker.setConfirmed(true);
                return worker;
            }
        }
        return null;
    }

    public static boolean allWorkersChecked(SimpleInstructionEntity instruction) {
        for (SimpleInstructionWorker worker : instruction.getWorkerLists()) {
            if (!worker.isConfirmed()) {
                return false;
            }
        }
        // An empty worker list counts as fully checked.
        return true;
    }

    public static boolean containsWorker(Long sasiNumber, SimpleInstructionEntity instructionEntity) {
        for (SimpleInstructionWorker worker : instructionEntity.getWorkerLists()) {
            // equals is called on the argument, so a null sasiNumber throws NullPointerException.
            if (sasiNumber.equals(worker.getWorker().getSasiNumber())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTypeValid(List<InstructionTypeEntity> types, SimpleInstructionEntity instruction) {
        // Type 0 skips the check and passes. Any other type must match an id in types: type 3 with
        // ids {1,3} passes, and with ids {1,2} it fails.
        if (instruction.getType() != 0) {
            for (InstructionTypeEntity type : types) {
                if (type.getId() == instruction.getType()) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
