/*
 * Builds a ProductDetailView under Robolectric and drives it the way a user would, by finding
 * views by type, text or tag and clicking them. The tests pin down the placeholders, the text
 * formats, the description toggle, opening and closing the strip and gallery, the gallery's page
 * dots, switching between grid and empty text, the grid listener, and button tags. A fresh view is
 * built before each test, so no state carries over.
 */
package mani.cpkoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

import mani.cpkoko.util.ImageDrawables;
import mani.cpkoko.util.UiStrings;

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
public class ProductDetailViewTest {

    private Context context;
    private ProductDetailView view;
    /**
     * Separate Bitmap objects let assertSame show which one ended up where.
     */
    private final Bitmap red = solid(Color.RED);
    private final Bitmap blue = solid(Color.BLUE);

    @Before
    public void build() {
        context = RuntimeEnvironment.getApplication();
        view = new ProductDetailView(context);
    }

    private ViewGroup stripRow() {
        // The strip's only child is the row that holds one ImageView per image.
        return (ViewGroup) all(view, ThumbnailStrip.class).get(0).getChildAt(0);
    }

    @Test
    public void showsPlaceholdersLabelsAndDetails() {
        // The first ImageView in walk order is the thumbnail; it starts as image 17 and is
        // compared by pixels, since getBitmap decodes a new copy.
        ImageView thumbnail = all(view, ImageView.class).get(0);
        assertTrue(bitmap(thumbnail.getDrawable()).sameAs(ImageDrawables.getBitmap(context, 17)));
        withText(view, UiStrings.detailsTitle);
        withText(view, UiStrings.shareLabel);
        withText(view, UiStrings.saveLabel);

        view.setThumbnail(red);
        view.setTitle("Title");
        view.setSubtitle("Subtitle");
        view.setCount(7);
        view.setCaption("Caption");
        // 2047 is shown as 1.99M: 2047 / 1024 is 1.999, and the expected text keeps two digits
        // without rounding up to 2.00.
        view.setFileSize(2047);
        view.setWidth("640");
        view.setHeight("480");
        view.setLength("3:20");
        view.setDescription("About it");
        view.setButtonText("Get");

        assertSame(red, bitmap(thumbnail.getDrawable()));
        for (String text : new String[]{"Title", "Subtitle", UiStrings.countLabel + 7, "Caption",
                UiStrings.fileSizeLabel + "1.99M", UiStrings.widthLabel + "640", UiStrings.heightLabel + "480",
                UiStrings.lengthLabel + "3:20", "\u00a0\u00a0\u00a0\u00a0About it", "Get"}) {
            withText(view, text);
        }
    }

    @Test
    public void sizesUpTo1024AreRoundedUpInK() {
        // 1023.2 is rounded up to 1024K, and exactly 1024 still shows in K rather than as 1.00M.
        view.setFileSize(1023.2f);
        withText(view, UiStrings.fileSizeLabel + "1024K");
        view.setFileSize(1024);
        withText(view, UiStrings.fileSizeLabel + "1024K");
    }

    @Test
    public void descriptionTogglesByTextAndArrow() {
        // Tapping the text toggles just like the arrow does; each click flips the state once, so
        // the second click brings back the five-line limit and image 4.
        view.descriptionView.performClick();
        assertTrue(view.expanded);
        assertEquals(1000, view.descriptionView.getMaxLines());
        assertTrue(bitmap(view.expandButton.getBackground()).sameAs(ImageDrawables.getBitmap(context, 5)));

        view.expandButton.performClick();
        assertFalse(view.expanded);
        assertEquals(5, view.descriptionView.getMaxLines());
        assertTrue(bitmap(view.expandButton.getBackground()).sameAs(ImageDrawables.getBitmap(context, 4)));
    }

    @Test
    public void stripOpensGalleryAtTappedImageAndGalleryCloses() {
        // With no gallery open, hideGallery reports false.
        assertFalse(view.hideGallery());
        view.setImages(Arrays.asList(red, blue));
        assertEquals(2, stripRow().getChildCount());
        assertSame(blue, view.fullscreenGallery.getItemAtPosition(1));
        // setImages also sets each given bitmap's density to densityDpi / 0.8, so the test's own
        // blue bitmap changes: on a 160 dpi screen it becomes 200.
        assertEquals((int) (context.getResources().getDisplayMetrics().densityDpi / 0.8f), blue.getDensity());

        // Tapping the second strip image opens the gallery with index 1 selected.
        stripRow().getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view.fullscreenGallery.getVisibility());
        assertEquals(1, view.fullscreenGallery.getSelectedItemPosition());
        // An item click on the open gallery hides it again.
        view.fullscreenGallery.performItemClick(null, 1, 1);
        assertEquals(View.GONE, view.fullscreenGallery.getVisibility());

        stripRow().getChildAt(0).performClick();
        // Here hideGallery reports true because it closed an open gallery, and that gallery is
        // left GONE.
        assertTrue(view.hideGallery());
        assertEquals(View.GONE, view.fullscreenGallery.getVisibility());
    }

    @Test
    public void placeholdersAreReplacedByAddImage() {
        // loadPlaceholders(2) fills both slots with image 16; addImage then replaces slot 1 in
        // both the gallery and the strip, while slot 0 keeps one placeholder object that both
        // share.
        view.loadPlaceholders(2);
        view.addImage(red, 1);
        Bitmap placeholder = (Bitmap) view.fullscreenGallery.getItemAtPosition(0);
        assertTrue(placeholder.sameAs(ImageDrawables.getBitmap(context, 16)));
        assertSame(red, view.fullscreenGallery.getItemAtPosition(1));
        assertSame(placeholder, bitmap(((ImageView) stripRow().getChildAt(0)).getDrawable()));
        assertSame(red, bitmap(((ImageView) stripRow().getChildAt(1)).getDrawable()));
    }

    @Test
    public void galleryMarksSelectedPageWithFirstDot() {
        ImgGallery gallery = view.fullscreenGallery;
        Bitmap current = solid(Color.WHITE);
        Bitmap other = solid(Color.GRAY);
        // The dots are set before the images and the selection; laying out at 200x200 gives the
        // gallery the size and padding that dispatchDraw needs.
        gallery.setIndicatorBitmaps(current, other);
        gallery.setImages(Arrays.asList(red, blue, red));
        gallery.setSelection(1);
        layOut(gallery, 200, 200);
        List<Bitmap> dots = new ArrayList<>();
        List<Integer> lefts = new ArrayList<>();
        // This Canvas records only the dot draws, ignoring the page images, and checks that every
        // dot starts inside the bottom padding band.
        gallery.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                if (bitmap == current || bitmap == other) {
                    dots.add(bitmap);
                    lefts.add(dst.left);
                    assertTrue(dst.top >= 200 - gallery.getPaddingBottom());
                }
            }
        });
        // With page 1 selected, the current dot is the second of three, and the dots run left to
        // right.
        assertEquals(Arrays.asList(other, current, other), dots);
        assertTrue(lefts.get(0) < lefts.get(1) && lefts.get(1) < lefts.get(2));
    }

    @Test
    public void gridShowsItemsAndTellsTappedPosition() {
        GridView grid = all(view, GridView.class).get(0);
        View empty = withText(view, UiStrings.emptyText);
        view.setGridItems(Arrays.asList(red, blue));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Setting items shows the grid and removes the empty text with GONE.
        assertEquals(View.GONE, empty.getVisibility());

        view.showEmpty();
        // showEmpty keeps the grid's space by using INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        view.showGrid();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        List<Integer> tapped = new ArrayList<>();
        // tapped::add fits GalleryListener's single int method, with the int boxed into an
        // Integer.
        view.setListener(tapped::add);
        // getView builds a fresh item whose click reports its own position.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void gridListenerOutlivesNewItemsAndTapsWithoutOneAreDropped() {
        GridView grid = all(view, GridView.class).get(0);
        view.setGridItems(Arrays.asList(red, blue));
        // A tap before any listener has been set must not throw.
        grid.getAdapter().getView(0, null, grid).performClick();

        List<Integer> tapped = new ArrayList<>();
        view.setListener(tapped::add);
        // The listener set earlier still hears taps after the items are replaced.
        view.setGridItems(Arrays.asList(blue, red));
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void gridInScrollViewShowsEveryRow() {
        GridView grid = all(view, GridView.class).get(0);
        view.setGridItems(Arrays.asList(red, blue, red, blue, red, blue, red, blue, red));
        // Laid out at 480x800 inside the scroll view, the grid must build all nine items and be at
        // least three item heights tall, not cut down to one scrolling window.
        layOut(view, 480, 800);
        assertEquals(9, grid.getChildCount());
        assertTrue(grid.getHeight() >= 3 * grid.getChildAt(0).getHeight());
    }

    @Test
    public void buttonsReachClickListenerWithTheirTags() {
        int[] tags = {0, 1, 3, 4};
        // Clicks made before setClickListener must not throw.
        for (int tag : tags) view.findViewWithTag(tag).performClick();

        List<Object> clicked = new ArrayList<>();
        // Integer tags match through equals in findViewWithTag, and each click reports its own tag
        // in order.
        view.setClickListener(v -> clicked.add(v.getTag()));
        for (int tag : tags) view.findViewWithTag(tag).performClick();
        assertEquals(Arrays.asList(0, 1, 3, 4), clicked);
    }
}
