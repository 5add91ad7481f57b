/*
 * Checks the publications screen against the replacement backend, whose seed holds three
 * publications: Site rules under Rules, then Helmet guide and First aid under Safety.
 * publications() logs in as worker 1002, launches the screen with the selectionMode extra and
 * waits until its list shows five rows. rows() reads the laid-out rows back in order as plain
 * strings; one test compares that list whole, and the other searches it to find which row to
 * click.
 */
package es.lorroto.android.zederapp.ui.publications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import zeder.backend.BackendRule;

/**
 * The h1200dp qualifier makes the screen tall enough for all five rows to be laid out, since
 * getChildCount and getChildAt only see the children a RecyclerView has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PublicationScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static PublicationsActivity publications(boolean selectionMode) {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationsActivity.class);
        intent.putExtra("selectionMode", selectionMode);
        PublicationsActivity screen = Screens.launch(intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Five is two category headers plus three documents; the adapter check alone would pass
        // before the rows are there.
        Screens.waitFor("the publications", () -> list.getAdapter() != null && list.getChildCount() == 5);
        return screen;
    }

    /** Headers as "# name", documents by title, in the order shown. */
    static List<String> rows(PublicationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.publication_document_item_header);
            // A row that holds a header view gives "# " and the category name; any other row is
            // taken as a document and read by its title view.
            rows.add(header != null ? "# " + header.getText() : ((TextView) list.getChildAt(i).findViewById(R.id.publication_document_item_title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void publicationsAreGroupedUnderTheirCategories() {
        PublicationsActivity screen = publications(false);

        // Categories come in the order Rules then Safety, each followed by its documents in seed
        // order.
        assertEquals(List.of("# Rules", "Site rules", "# Safety", "Helmet guide", "First aid"), rows(screen));
    }

    @Test
    public void selectionModeReturnsThePickedPublications() {
        PublicationsActivity screen = publications(true);
        RecyclerView list = screen.findViewById(R.id.recyclerview);

        // A row's index in rows() is its child position, because rows() walks the children in
        // order, so indexOf picks the view to click.
        list.getChildAt(rows(screen).indexOf("Site rules")).findViewById(R.id.publication_document_item_container).performClick();
        list.getChildAt(rows(screen).indexOf("First aid")).findViewById(R.id.publication_document_item_container).performClick();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm_selection));

        assertTrue(screen.isFinishing());
        String selected = shadowOf(screen).getResultIntent().getStringExtra("SELECTED_ITEMS");
        // The extra itself is the failure message, so a failed run shows what came back.
        assertTrue(selected, selected.contains("Site rules") && selected.contains("First aid"));
        assertFalse(selected.contains("Helmet guide"));
    }
}
