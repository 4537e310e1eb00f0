/*
 * Drives a DetailView under Robolectric through the same user-level steps as the ProductDetailView
 * tests, using this package's names: cover, page count, the three fields, expandToggle,
 * showPlaceholders, thumbnails and setItemClickListener. Each test starts from a newly built view,
 * and views are found by type, exact text or tag.
 */
package mani.tskoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mani.tskoko.util.DrawableUtil;
import mani.tskoko.util.StringRes;

import static mani.Views.all;
import static mani.Views.bitmap;
import static mani.Views.layOut;
import static mani.Views.solid;
import static mani.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

    private Context context;
    private DetailView view;
    /**
     * Two distinct 4x4 bitmaps, so identity checks show where each one went.
     */
    private final Bitmap red = solid(Color.RED);
    private final Bitmap blue = solid(Color.BLUE);

    @Before
    public void build() {
        context = RuntimeEnvironment.getApplication();
        view = new DetailView(context);
    }

    private ViewGroup stripRow() {
        // ThumbStrip's single child is the row of page images.
        return (ViewGroup) all(view, ThumbStrip.class).get(0).getChildAt(0);
    }

    @Test
    public void showsPlaceholdersLabelsAndDetails() {
        // The first ImageView in walk order is the cover; it starts as image 17, compared by
        // pixels because each load decodes anew.
        ImageView cover = all(view, ImageView.class).get(0);
        assertTrue(bitmap(cover.getDrawable()).sameAs(DrawableUtil.loadBitmap(context, 17)));
        withText(view, StringRes.actionOneLabel);
        withText(view, StringRes.favoriteLabel);
        withText(view, StringRes.readButtonText);

        view.setCover(red);
        view.setTitle("Title");
        view.setAuthor("Author");
        view.setPageCount(7);
        view.setStatus("Finished");
        // 2047 must show as 1.99M, that is 2047 / 1024 = 1.999 cut to two digits rather than
        // rounded to 2.00.
        view.setSize(2047);
        view.setFieldOne("one");
        view.setFieldTwo("two");
        view.setFieldThree("three");
        view.setDescription("About it");
        view.setButtonText("Open");

        assertSame(red, bitmap(cover.getDrawable()));
        for (String text : new String[]{"Title", "Author", StringRes.pageCountPrefix + 7, "Finished",
                StringRes.sizePrefix + "1.99M", StringRes.fieldOnePrefix + "one", StringRes.fieldTwoPrefix + "two",
                StringRes.fieldThreePrefix + "three", "\u00a0\u00a0\u00a0\u00a0About it", "Open"}) {
            withText(view, text);
        }
    }

    @Test
    public void sizesUpTo1024AreRoundedUpInK() {
        // 1023.2 rounds up to 1024K, and 1024 itself stays in K.
        view.setSize(1023.2f);
        withText(view, StringRes.sizePrefix + "1024K");
        view.setSize(1024);
        withText(view, StringRes.sizePrefix + "1024K");
    }

    @Test
    public void descriptionTogglesByTextAndArrow() {
        // Clicking the text expands to 1000 lines with image 5; clicking expandToggle then
        // collapses back to 5 lines with image 4.
        view.descriptionView.performClick();
        assertTrue(view.expanded);
        assertEquals(1000, view.descriptionView.getMaxLines());
        assertTrue(bitmap(view.expandToggle.getBackground()).sameAs(DrawableUtil.loadBitmap(context, 5)));

        view.expandToggle.performClick();
        assertFalse(view.expanded);
        assertEquals(5, view.descriptionView.getMaxLines());
        assertTrue(bitmap(view.expandToggle.getBackground()).sameAs(DrawableUtil.loadBitmap(context, 4)));
    }

    @Test
    public void stripOpensGalleryAtTappedPageAndGalleryCloses() {
        // hideGallery is false while no gallery is open.
        assertFalse(view.hideGallery());
        view.setImages(Arrays.asList(red, blue));
        assertEquals(2, stripRow().getChildCount());
        // The gallery gets the same Bitmap objects that the strip shows, in the same order.
        assertSame(blue, view.gallery.getItemAtPosition(1));

        // Tapping strip image 1 shows the gallery with that page selected.
        stripRow().getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view.gallery.getVisibility());
        assertEquals(1, view.gallery.getSelectedItemPosition());
        // Any item click closes the gallery.
        view.gallery.performItemClick(null, 1, 1);
        assertEquals(View.GONE, view.gallery.getVisibility());

        stripRow().getChildAt(0).performClick();
        // After strip image 0 opens the gallery, hideGallery reports true and leaves it GONE.
        assertTrue(view.hideGallery());
        assertEquals(View.GONE, view.gallery.getVisibility());
    }

    @Test
    public void placeholdersAreReplacedByAddImage() {
        // Both slots start as image 16; addImage swaps only slot 1, and slot 0 stays the same
        // placeholder object in the gallery and the strip.
        view.showPlaceholders(2);
        view.addImage(red, 1);
        Bitmap placeholder = (Bitmap) view.gallery.getItemAtPosition(0);
        assertTrue(placeholder.sameAs(DrawableUtil.loadBitmap(context, 16)));
        assertSame(red, view.gallery.getItemAtPosition(1));
        assertSame(placeholder, bitmap(((ImageView) stripRow().getChildAt(0)).getDrawable()));
        assertSame(red, bitmap(((ImageView) stripRow().getChildAt(1)).getDrawable()));
    }

    @Test
    public void thumbnailsShowAndTellTappedPosition() {
        GridView grid = all(view, GridView.class).get(0);
        View empty = withText(view, StringRes.emptyText);
        // New thumbnails show the grid and remove the empty text.
        view.setThumbnails(Arrays.asList(red, blue));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // showEmptyState hides the grid with INVISIBLE, so it keeps its space, and shows the empty
        // text.
        view.showEmptyState();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        view.showThumbnails();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        List<Integer> tapped = new ArrayList<>();
        // tapped::add serves as an ItemListener, recording each boxed position.
        view.setListener(tapped::add);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void thumbnailListenerOutlivesNewThumbnailsAndTapsWithoutOneAreDropped() {
        GridView grid = all(view, GridView.class).get(0);
        view.setThumbnails(Arrays.asList(red, blue));
        // Tapping with no listener set must be dropped without an error.
        grid.getAdapter().getView(0, null, grid).performClick();

        List<Integer> tapped = new ArrayList<>();
        view.setListener(tapped::add);
        // The listener survives setThumbnails replacing the list.
        view.setThumbnails(Arrays.asList(blue, red));
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void thumbnailGridInScrollViewShowsEveryRow() {
        GridView grid = all(view, GridView.class).get(0);
        view.setThumbnails(Arrays.asList(red, blue, red, blue, red, blue, red, blue, red));
        // At 480x800 in the scroll view, all nine thumbnails are built and the grid is at least
        // three item heights tall.
        layOut(view, 480, 800);
        assertEquals(9, grid.getChildCount());
        assertTrue(grid.getHeight() >= 3 * grid.getChildAt(0).getHeight());
    }

    @Test
    public void buttonsReachClickListenerWithTheirTags() {
        int[] tags = {11, 0, 1, 23};
        // The first pass runs with no listener set and must not throw.
        for (int tag : tags) view.findViewWithTag(tag).performClick();

        List<Object> clicked = new ArrayList<>();
        // After setItemClickListener, each tagged view reports its own Integer tag in click order.
        view.setItemClickListener(v -> clicked.add(v.getTag()));
        for (int tag : tags) view.findViewWithTag(tag).performClick();
        assertEquals(Arrays.asList(11, 0, 1, 23), clicked);
    }
}
