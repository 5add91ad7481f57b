/*
 * Checks the equals behaviour of the user, publication-document and instruction entities. Null
 * fields must compare without throwing, whether the entity is built by its constructor or parsed
 * by Gson. A differing sasiNumber must break equality. Two simple instructions merged from the
 * same parsed instruction must come out equal.
 */
package es.lorroto.android.zederapp.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityEqualityTest {

    @Test
    public void absentFieldsCompareWithoutFailing() {
        // The constructor's only argument is null, so equals must handle that null field on both
        // sides.
        assertEquals(new PublicationDocumentEntity(null), new PublicationDocumentEntity(null));
        assertEquals(new SimpleUserEntity("Ben Worker", null), new SimpleUserEntity("Ben Worker", null));
        // Same name, but null against 1002L: the number takes part in equality, and a null on one
        // side only gives unequal rather than an exception.
        assertNotEquals(new SimpleUserEntity("Ben Worker", null), new SimpleUserEntity("Ben Worker", 1002L));
        // The JSON has no sasiNumber key, so Gson leaves that field null in both parsed users.
        String unnumbered = "{\"fullName\":\"Ben Worker\"}";
        assertEquals(new Gson().fromJson(unnumbered, UserEntity.class), new Gson().fromJson(unnumbered, UserEntity.class));
    }

    @Test
    public void instructionsMergedFromTheSameOneAreEqual() {
        // No title or text keys, so those fields stay null, while one picture and one worker are
        // there to be merged.
        InstructionEntity untitled = new Gson().fromJson("{\"guid\":\"g1\",\"dateCreated\":1,\"pictures\":[{\"id\":\"p1\"}],"
                + "\"workerList\":[{\"worker\":{\"sasiNumber\":1002,\"fullName\":\"Ben Worker\"}}]}", InstructionEntity.class);
        SimpleInstructionEntity one = new SimpleInstructionEntity(new SimpleUserEntity("Ana Instructor", 1001L));
        SimpleInstructionEntity other = new SimpleInstructionEntity(new SimpleUserEntity("Ana Instructor", 1001L));
        // Both merge from the same source object, so whatever nested values they take over compare
        // equal.
        one.mergeFrom(untitled);
        other.mergeFrom(untitled);

        assertEquals(one, other);
    }
}
