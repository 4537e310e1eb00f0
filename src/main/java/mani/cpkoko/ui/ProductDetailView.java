/*
 * Builds a product detail screen entirely in code: a vertical container holds a header (thumbnail,
 * title, subtitle, count), a coloured caption bar, a scrollable middle part (thumbnail strip,
 * toolbar, size table, collapsible description, a grid of items or an empty message) and a bottom
 * bar with share, download and save controls. A full-screen gallery is stacked over the container
 * in the same RelativeLayout and starts hidden; showImageAt reveals it and hideGallery hides it
 * again. The public setters fill in text, while setImages, addImage and loadPlaceholders push the
 * same bitmaps into both the strip and the gallery after changing their density. Clicks on the
 * share, download, save and grid controls reach a single listener set through setClickListener,
 * which can tell them apart by the integer tag each view carries.
 */
package mani.cpkoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mani.cpkoko.util.DimensionUtils;
import mani.cpkoko.util.ImageDrawables;
import mani.cpkoko.util.UiStrings;

public class ProductDetailView extends RelativeLayout implements View.OnClickListener, ImageSelector {

    boolean expanded = false;

    /**
     * Root of all normal content, sized to fill this view; hideGallery makes it visible again.
     */
    private LinearLayout container;
    private ImageView thumbnail;
    /**
     * Receives every click forwarded by onClick; it stays null until setClickListener is called,
     * and clicks made before then are dropped.
     */
    private OnClickListener clickListener;
    /**
     * Null until setGridItems runs, which is why setListener checks it before passing the listener
     * on.
     */
    private ImageGridAdapter gridAdapter;
    /**
     * Kept so that an adapter created later by setGridItems can be handed the same listener.
     */
    private GalleryListener listener;
    /**
     * Kept for system-service lookups and drawable loading in the methods below.
     */
    Context context;


    /**
     * Builds the whole view tree in one pass, so the order of addView calls is the visual order
     * inside each LinearLayout. The gallery is added to this RelativeLayout after the container,
     * so it draws on top of it whenever it is visible.
     */
    public ProductDetailView(Context context) {
        super(context);
        listener = null;
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(android.widget.LinearLayout.VERTICAL);
        container.setBackgroundColor(0xfff0f0f0);
        // The container fills this view in both directions.
        addView(container, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        //----- header section----------------------------------------------------------------
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        headerRow.setBackgroundColor(0xfff0f0f0);

        thumbnail = new ImageView(context);
        LinearLayout.LayoutParams thumbnailParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        thumbnail.setImageDrawable(ImageDrawables.getDrawable(context, 17));
        // All margins go through dpToPx, so the spacing scales with screen density instead of
        // being fixed in pixels.
        thumbnailParam.leftMargin = DimensionUtils.dpToPx(context, 5);
        thumbnailParam.topMargin = DimensionUtils.dpToPx(context, 5);
        thumbnailParam.bottomMargin = DimensionUtils.dpToPx(context, 10);
        thumbnailParam.rightMargin = DimensionUtils.dpToPx(context, 10);

        titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleColumnParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A weight of 1 lets the title column take all the width left beside the thumbnail.
        titleColumnParam.weight = 1.0f;
        titleColumnParam.gravity = Gravity.CENTER_VERTICAL;

        titleRow = new LinearLayout(context);
        titleRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextColor(0xff000000);
        titleView.setTextSize(20.f);

        infoRow = new LinearLayout(context);
        infoRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1.0f;
        rowParams.topMargin = DimensionUtils.dpToPx(context, 5);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // This one params object is given to both titleView and subtitleView, so changing it later
        // would move both views.
        titleParam.weight = 1.0f;

        subtitleView = new TextView(context);
        subtitleView.setSingleLine();
        subtitleView.setTextColor(0xff888888);
        subtitleView.setTextSize(15.f);

        countView = new TextView(context);
        LinearLayout.LayoutParams countParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        countParam.weight = 1.0f;
        // Because subtitle and count both use weight 1, any width left after their content is
        // split equally between them, with the count also pushed 20dp to the right.
        countParam.leftMargin = DimensionUtils.dpToPx(context, 20);
        countView.setTextColor(0xff888888);
        countView.setTextSize(15.f);
        countView.setSingleLine();

        titleRow.addView(titleView, titleParam);
        infoRow.addView(subtitleView, titleParam);
        infoRow.addView(countView, countParam);

        titleColumn.addView(titleRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleColumn.addView(infoRow, rowParams);

        headerRow.addView(thumbnail, thumbnailParam);
        headerRow.addView(titleColumn, titleColumnParam);
        container.addView(headerRow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        //----- end header section------------------------------------------------------------------

        LinearLayout captionLayout = new LinearLayout(context);
        // Solid blue bar behind the caption text, with white text for contrast.
        captionLayout.setBackgroundColor(0xff00b0e8);
        captionLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        captionView = new TextView(context);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        captionParams.leftMargin = DimensionUtils.dpToPx(context, 10);
        captionParams.topMargin = DimensionUtils.dpToPx(context, 5);
        captionParams.bottomMargin = DimensionUtils.dpToPx(context, 5);
        captionView.setSingleLine();
        captionView.setTextColor(0xffffffff);
        captionView.setTextSize(15.f);
        captionLayout.addView(captionView, captionParams);
        container.addView(captionLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);



        scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 on a WRAP_CONTENT height makes the scroll view absorb whatever height remains
        // after the header, caption and bottom bar, which keeps the bottom bar pinned to the
        // bottom of the screen.
        scrollViewParams.weight = 1.0f;
        container.addView(scrollView, scrollViewParams);

        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(android.widget.LinearLayout.VERTICAL);

        scrollView.addView(scrollContent, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        strip = new ThumbnailStrip(context);
        LinearLayout.LayoutParams stripParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The strip gets this view as its ImageSelector, so it can call showImageAt to open the
        // gallery at a chosen position.
        strip.setImageSelector(this);
        scrollContent.addView(strip, stripParams);

        LinearLayout separator = new LinearLayout(context);
        // A height of 1 is in raw pixels, not dp, so this separator is a one-pixel hairline on
        // every screen.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        separatorParams.leftMargin = DimensionUtils.dpToPx(context, 3);
        separatorParams.rightMargin = DimensionUtils.dpToPx(context, 3);
        separator.setBackgroundColor(0xffa0a0a0);
        separator.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        scrollContent.addView(separator, separatorParams);


        //Toolbar

        LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        toolBarParams.leftMargin = DimensionUtils.dpToPx(context, 5);
        toolBarParams.topMargin = DimensionUtils.dpToPx(context, 5);
        toolBarParams.bottomMargin = DimensionUtils.dpToPx(context, 5);
        LinearLayout.LayoutParams toolBarItemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        toolBarItemParams.leftMargin = DimensionUtils.dpToPx(context, 10);
        toolBarItemParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams toolBarItemIconparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The first icon uses params without the 10dp left margin, so it sits flush against the
        // toolbar's own 5dp margin; each later item gets that gap.
        toolBarItemIconparams.gravity = Gravity.CENTER_VERTICAL;

        toolbar = new LinearLayout(context);
        toolbar.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        actionIcon1 = new ImageView(context);
        actionIcon1.setBackgroundDrawable(ImageDrawables.getDrawable(context, 1));
        TextView actionTextView1 = new TextView(context);
        actionTextView1.setSingleLine();
        actionTextView1.setTextSize(15);
        actionTextView1.setTextColor(0xff000000);

        actionIcon2 = new ImageView(context);
        actionIcon2.setBackgroundDrawable(ImageDrawables.getDrawable(context, 2));
        TextView actionTextView2 = new TextView(context);
        actionTextView2.setSingleLine();
        actionTextView2.setTextSize(15);
        actionTextView2.setTextColor(0xff000000);

        actionIcon3 = new ImageView(context);
        actionIcon3.setBackgroundDrawable(ImageDrawables.getDrawable(context, 3));
        TextView actionTextView3 = new TextView(context);
        actionTextView3.setSingleLine();
        actionTextView3.setTextSize(15);
        actionTextView3.setTextColor(0xff000000);


        toolbar.addView(actionIcon1, toolBarItemIconparams);
        toolbar.addView(actionTextView1, toolBarItemParams);
        toolbar.addView(actionIcon2, toolBarItemParams);
        toolbar.addView(actionTextView2, toolBarItemParams);
        toolbar.addView(actionIcon3, toolBarItemParams);
        toolbar.addView(actionTextView3, toolBarItemParams);

        toolbar.setBackgroundColor(0xfff0f0f0);
        scrollContent.addView(toolbar, toolBarParams);
        //toolbar end


        //----------------------------------
        detailsSection = new LinearLayout(context);
        detailsSection.setOrientation(android.widget.LinearLayout.VERTICAL);
        detailsSection.setBackgroundColor(0xfff0f0f0);

        // The local variable is reused for a second, separate separator; the first one is already
        // attached to scrollContent.
        separator = new LinearLayout(context);
        LinearLayout.LayoutParams separatorParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        separatorParams2.leftMargin = DimensionUtils.dpToPx(context, 3);
        separatorParams2.rightMargin = DimensionUtils.dpToPx(context, 3);
        separator.setBackgroundColor(0xffa0a0a0);
        separator.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        detailsSection.addView(separator, separatorParams2);


        TableLayout tableLayout = new TableLayout(context);
        TableRow row1 = new TableRow(context);
        TableLayout.LayoutParams row1Params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        row1Params.topMargin = DimensionUtils.dpToPx(context, 10);
        TableRow row2 = new TableRow(context);
        TableLayout.LayoutParams row2Params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        row2Params.topMargin = DimensionUtils.dpToPx(context, 5);
        row2Params.bottomMargin = DimensionUtils.dpToPx(context, 5);
        TableRow.LayoutParams labelParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // All four cells of the two table rows share this params object, so weight 1 splits any
        // spare width equally between the two columns.
        labelParam.weight = 1.0f;
        labelParam.leftMargin = DimensionUtils.dpToPx(context, 5);

        widthView = new TextView(context);
        widthView.setSingleLine();
        widthView.setTextSize(16);
        widthView.setTextColor(0xff888888);
        widthView.setSingleLine();
        // Single-line text that is too long is cut at the end with an ellipsis rather than
        // wrapped.
        widthView.setEllipsize(TextUtils.TruncateAt.END);

        fileSizeView = new TextView(context);
        fileSizeView.setSingleLine();
        fileSizeView.setTextSize(16);
        fileSizeView.setTextColor(0xff888888);
        fileSizeView.setSingleLine();
        fileSizeView.setEllipsize(TextUtils.TruncateAt.END);

        row1.addView(widthView, labelParam);
        row1.addView(fileSizeView, labelParam);

        lengthView = new TextView(context);
        lengthView.setSingleLine();
        lengthView.setTextSize(16);
        lengthView.setTextColor(0xff888888);
        lengthView.setEllipsize(TextUtils.TruncateAt.END);

        heightView = new TextView(context);
        heightView.setSingleLine();
        heightView.setTextSize(16);
        heightView.setTextColor(0xff888888);
        heightView.setSingleLine();
        heightView.setEllipsize(TextUtils.TruncateAt.END);

        row2.addView(lengthView, labelParam);
        row2.addView(heightView, labelParam);

        tableLayout.addView(row1, row1Params);
        tableLayout.addView(row2, row2Params);

        detailsSection.addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


        LinearLayout descriptionContainer = new LinearLayout(context);
        LinearLayout.LayoutParams descriptionContainerParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        descriptionContainer.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        TextView detailTextView = new TextView(context);
        detailTextView.setText(UiStrings.detailsTitle);
        detailTextView.setTextSize(18);
        detailTextView.setTextColor(0xff000000);

        LinearLayout.LayoutParams titleviewParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleviewParam.leftMargin = DimensionUtils.dpToPx(context, 5);

        descriptionContainer.addView(detailTextView,titleviewParam);
        LinearLayout s2 = new LinearLayout(context);
        LinearLayout.LayoutParams s2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        s2Params.weight = 1.0f;
        s2Params.leftMargin = DimensionUtils.dpToPx(context, 3);
        s2Params.rightMargin = DimensionUtils.dpToPx(context, 3);
        // With weight 1 and a height of 1px, this rule line stretches across whatever width the
        // details title leaves and is centred vertically beside it.
        s2Params.gravity = Gravity.CENTER_VERTICAL;
        s2.setBackgroundColor(0xffa0a0a0);
        s2.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        descriptionContainer.addView(s2, s2Params);

        detailsSection.addView(descriptionContainer, descriptionContainerParam);



        descriptionView = new TextView(context);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        descriptionParams.topMargin = DimensionUtils.dpToPx(context, 5);
        descriptionParams.leftMargin = DimensionUtils.dpToPx(context, 5);
        descriptionParams.rightMargin = DimensionUtils.dpToPx(context, 5);

        descriptionView.setTextColor(0xff888888);
        descriptionView.setTextSize(15.f);
        // The description is capped at five lines; it and the expand button below each get their
        // own DescriptionClickListener, both built with this view.
        descriptionView.setMaxLines(5);
        descriptionView.setOnClickListener(new DescriptionClickListener(this));

        RelativeLayout buttonRelLayout = new RelativeLayout(context);

        expandButton = new ImageView(context);
        RelativeLayout.LayoutParams expandParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The expand button is pinned to the right edge of its row, 10dp in from that edge.
        expandParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        expandParam.rightMargin = DimensionUtils.dpToPx(context, 10);
        expandButton.setBackgroundDrawable(ImageDrawables.getDrawable(this.context, 4));
        expandButton.setOnClickListener(new DescriptionClickListener(this));
        buttonRelLayout.addView(expandButton, expandParam);

        detailsSection.addView(descriptionView, descriptionParams);
        detailsSection.addView(buttonRelLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollContent.addView(detailsSection, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);


        //------------------------------
        //-------------Thumbnail section -----------------
        thumbnailSection = new LinearLayout(context);
        thumbnailSection.setOrientation(android.widget.LinearLayout.VERTICAL);
        thumbnailSection.setBackgroundColor(0xfff0f0f0);

        // s2 and s2Params are given new objects here; the earlier ones stay attached to the
        // description row.
        s2 = new LinearLayout(context);
        s2Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        s2Params.leftMargin = DimensionUtils.dpToPx(context, 3);
        s2Params.rightMargin = DimensionUtils.dpToPx(context, 3);
        s2.setBackgroundColor(0xffa0a0a0);
        s2.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        thumbnailSection.addView(s2, s2Params);

        FrameLayout avail = new FrameLayout(context);
        LinearLayout.LayoutParams availParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);


        availParams.topMargin = DimensionUtils.dpToPx(context, 5);
        availParams.leftMargin = DimensionUtils.dpToPx(context, 5);
        availParams.bottomMargin = DimensionUtils.dpToPx(context, 5);
        thumbnailSection.addView(avail, availParams);

        TextView availText = new TextView(context);
        availText.setText(Html.fromHtml(UiStrings.availableHeader));
        FrameLayout.LayoutParams availTextParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        availTextParams.gravity = Gravity.CENTER_VERTICAL;
        availText.setTextColor(0xff404040);
        availText.setTextSize(18);
        // A StateListDrawable uses the first state set that matches, so pressed is listed before
        // enabled to show the pressed image while touched and the enabled image otherwise.
        StateListDrawable availDrawable = new StateListDrawable();
        availDrawable.addState(new int[]{android.R.attr.state_pressed},
                ImageDrawables.getDrawable(this.context, 7));
        availDrawable.addState(new int[]{android.R.attr.state_enabled},
                ImageDrawables.getDrawable(this.context, 6));
        avail.addView(availText, availTextParams);
        ImageView gridIcon = new ImageView(context);
        FrameLayout.LayoutParams thumbnailSizeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        thumbnailSizeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        thumbnailSizeParams.rightMargin = DimensionUtils.dpToPx(context, 5);

        gridIcon.setImageDrawable(availDrawable);
        // Tag 4 lets the click listener recognise the grid icon; the share, save and download
        // controls use 3, 0 and 1.
        gridIcon.setTag(4);
        gridIcon.setOnClickListener(this);
        avail.addView(gridIcon, thumbnailSizeParams);
        //-----------------------------------------------------------------------------
        LinearLayout s3 = new LinearLayout(context);
        LinearLayout.LayoutParams s3Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        s3Params.leftMargin = DimensionUtils.dpToPx(context, 3);
        s3Params.rightMargin = DimensionUtils.dpToPx(context, 3);
        s3.setBackgroundColor(0xffa0a0a0);
        s3.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        thumbnailSection.addView(s3, s3Params);
        FrameLayout nothumbFrame = new FrameLayout(context);
        LinearLayout.LayoutParams nothumbParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        nothumbParams.topMargin = DimensionUtils.dpToPx(context, 5);
        nothumbParams.bottomMargin = DimensionUtils.dpToPx(context, 5);

        emptyView = new TextView(context);
        emptyView.setText(UiStrings.emptyText);
        emptyView.setTextColor(0xff000000);
        emptyView.setTextSize(20);
        FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        emptyParams.gravity = Gravity.CENTER;

        // The empty message and the grid share one FrameLayout; showEmpty, showGrid and
        // setGridItems switch which of the two is shown.
        nothumbFrame.addView(emptyView, emptyParams);
        // Inside the scroll view the grid is measured with no height bound, so it asks for the
        // height of all its rows rather than settling for one.
        gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Shifting right by two keeps the size within the bits a MeasureSpec reserves for
                // size, since its top two bits hold the mode; AT_MOST then lets the grid report
                // the full height of its rows.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        // Four columns, with column width stretched so the columns together fill the available
        // width.
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(-2);
        gridView.setColumnWidth(-2);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        nothumbFrame.addView(gridView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        thumbnailSection.addView(nothumbFrame, nothumbParams);

        scrollContent.addView(thumbnailSection, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        //-------------------------------------------------
        //--------------------------------------------

        LinearLayout bottomSeparator = new LinearLayout(context);
        LinearLayout.LayoutParams bottomSeparatorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        // Black one-pixel line dividing the scroll area from the bottom bar.
        bottomSeparator.setBackgroundColor(0xff000000);
        bottomSeparator.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(0xfff0f0f0);
        LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        int p = DimensionUtils.dpToPx(context, 5);
        // The chained assignment gives bottom, top and left margins of 5dp each; the right margin
        // stays 0.
        bottomBarParams.bottomMargin = bottomBarParams.topMargin = bottomBarParams.leftMargin = p;

        LinearLayout shareLayout = new LinearLayout(context);
        shareLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        shareParams.rightMargin = DimensionUtils.dpToPx(context, 5);
        shareParams.gravity = Gravity.CENTER_VERTICAL;
        StateListDrawable shareDrawable = new StateListDrawable();
        shareDrawable.addState(new int[]{android.R.attr.state_pressed},
                ImageDrawables.getDrawable(context, 9));
        shareDrawable.addState(new int[]{android.R.attr.state_enabled},
                ImageDrawables.getDrawable(context, 8));
        shareButton = new ImageView(context);
        shareButton.setFocusable(true);
        shareButton.setClickable(true);
        // Focusable and clickable so the share image reacts to touch and shows its pressed state.
        shareButton.setTag(3);
        shareButton.setOnClickListener(this);
        shareButton.setImageDrawable(shareDrawable);
        TextView shareText = new TextView(context);
        LinearLayout.LayoutParams captionParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The share and save groups share this params object, which centres each icon and its
        // caption horizontally in its column.
        captionParam.gravity = Gravity.CENTER_HORIZONTAL;
        shareText.setText(UiStrings.shareLabel);
        shareText.setSingleLine();
        shareText.setTextColor(0xff000000);
        shareText.setTextSize(10);
        shareLayout.addView(shareButton, captionParam);
        shareLayout.addView(shareText, captionParam);


        LinearLayout saveLayout = new LinearLayout(context);
        saveLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        saveParams.leftMargin = DimensionUtils.dpToPx(context, 5);
        saveParams.rightMargin = DimensionUtils.dpToPx(context, 5);
        saveParams.gravity = Gravity.CENTER_VERTICAL;

        saveButton = new ImageView(context);
        saveButton.setFocusable(true);
        saveButton.setClickable(true);
        // Tag 0 identifies the save control to the click listener.
        saveButton.setTag(0);
        saveButton.setOnClickListener(this);
        StateListDrawable saveDrawable = new StateListDrawable();
        saveDrawable.addState(new int[]{android.R.attr.state_pressed},
                ImageDrawables.getDrawable(context, 13));
        saveDrawable.addState(new int[]{android.R.attr.state_enabled},
                ImageDrawables.getDrawable(context, 12));
        saveButton.setBackgroundDrawable(saveDrawable);
        TextView saveText = new TextView(context);
        saveText.setText(UiStrings.saveLabel);
        saveText.setSingleLine();
        saveText.setTextColor(0xff000000);
        saveText.setTextSize(10);

        saveLayout.addView(saveButton, captionParam);
        saveLayout.addView(saveText, captionParam);

        downloadButton = new Button(context);
        downloadButton.setText(UiStrings.downloadLabel);
        // Tag 1 identifies the download button to the click listener.
        downloadButton.setTag(1);
        downloadButton.setOnClickListener(this);
        downloadButton.setTextColor(0xffffffff);
        downloadButton.setTextSize(20);
        StateListDrawable btnActiveDrawable = new StateListDrawable();
        btnActiveDrawable.addState(new int[]{android.R.attr.state_pressed},
                ImageDrawables.getButtonDrawable(this.context, 11));
        btnActiveDrawable.addState(new int[]{android.R.attr.state_enabled},
                ImageDrawables.getButtonDrawable(this.context, 10));
        downloadButton.setBackgroundDrawable(btnActiveDrawable);

        LinearLayout.LayoutParams downloadButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        // Weight 1 lets the download button take all the width between share and save, and
        // FILL_PARENT height makes it as tall as the bar.
        downloadButtonParams.weight = 1.f;
        downloadButtonParams.leftMargin = DimensionUtils.dpToPx(context, 5);
        downloadButtonParams.rightMargin = DimensionUtils.dpToPx(context, 5);
        downloadButtonParams.gravity = Gravity.CENTER_VERTICAL;


        // Order decides placement: share on the left, download in the middle, save on the right.
        bottomBar.addView(shareLayout, shareParams);
        bottomBar.addView(downloadButton, downloadButtonParams);
        bottomBar.addView(saveLayout, saveParams);


        container.addView(bottomSeparator, bottomSeparatorParams);
        container.addView(bottomBar, bottomBarParams);


        //---------------------------------------------------


        fullscreenGallery = new ImgGallery(context, 0xFFFFFFFF);
        fullscreenGallery.setSpacing(DimensionUtils.dpToPx(context, 10));
        fullscreenGallery.setUnselectedAlpha(1.1f);
        // Alpha 0xd0 (208 of 255, about 82% opaque) darkens the screen behind the gallery without
        // fully hiding it.
        fullscreenGallery.setBackgroundColor(0xd0000000);
        fullscreenGallery.setPadding(0, DimensionUtils.dpToPx(context, 10), 0, DimensionUtils.dpToPx(context, 20));

        fullscreenGallery.setIndicatorBitmaps(ImageDrawables.getBitmap(context,14), ImageDrawables.getBitmap(context, 15));

        RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Passing 0 as the anchor leaves these parent-alignment rules unset, so the FILL_PARENT
        // size alone makes the gallery cover this whole view.
        galleryParams.addRule(ALIGN_PARENT_TOP, 0);
        galleryParams.addRule(ALIGN_PARENT_BOTTOM, 0);
        addView(fullscreenGallery, galleryParams);
        // Hidden at start; showImageAt shows it and hideGallery hides it again.
        fullscreenGallery.setVisibility(GONE);
        fullscreenGallery.setFadingEdgeLength(0);

        // Item clicks inside the gallery go to a GalleryItemClickListener built with this view.
        fullscreenGallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }


    /**
     * Treats the input as kilobytes. Above 1024 it divides by 1024 and truncates to two decimals:
     * 1536 gives 1.5 and "1.5M", 2047 gives 1.999, which is cut to 199/100 and shows as "1.99M".
     * At 1024 or below it rounds up to a whole number, so 1024 gives "1024K" and 10.2 gives "11K".
     */
    private String formatSize(float size) {
        String sizeText;
        if (size > 1024) {
            size = ((int) ((size / 1024.0f) * 100)) / 100.0f;
            sizeText = size + "M";
        } else {
            sizeText = (int) Math.ceil(size) + "K";
        }
        return sizeText;
    }

    /**
     * Shows the size from formatSize after the file-size label.
     */
    public void setFileSize(float size) {
        fileSizeView.setText(UiStrings.fileSizeLabel + formatSize(size));
    }

    /**
     * Shows the count after the count label.
     */
    public void setCount(int count) {
        countView.setText(UiStrings.countLabel + count);
    }

    /**
     * Converts the bitmap with ImageDrawables and replaces the header thumbnail.
     */
    public void setThumbnail(Bitmap thumbnailBitmap) {
        Drawable thumbnailDrawable = ImageDrawables.toDrawable(getContext(), thumbnailBitmap);
        thumbnail.setImageDrawable(thumbnailDrawable);
    }

    /**
     * Sets the bitmap's density to the screen dpi divided by 0.8, e.g. 240 becomes 300. Android
     * scales a bitmap by the screen density divided by the bitmap density, so it is then drawn at
     * 0.8 of its pixel size; a 100px image shows as 80px. The caller's bitmap is changed in place,
     * and that same bitmap goes to both the strip and the gallery at the given position.
     */
    public void addImage(Bitmap thumbnailBitmap, int position) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int density = (int) (dm.densityDpi / 0.8f);
        thumbnailBitmap.setDensity(density);
        strip.setImage(thumbnailBitmap, position);
        fullscreenGallery.setImage(thumbnailBitmap, position);
    }

    /**
     * Replaces any listener set earlier; passing null makes onClick drop clicks.
     */
    public void setClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    private LinearLayout headerRow;
    private LinearLayout titleColumn;

    private LinearLayout titleRow;
    private TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private LinearLayout infoRow;

    private ScrollView scrollView;
    private LinearLayout scrollContent;
    private ThumbnailStrip strip;
    private LinearLayout toolbar;
    private ImageView actionIcon1;
    private ImageView actionIcon2;
    private ImageView actionIcon3;
    private LinearLayout detailsSection;

    private TextView fileSizeView;
    private TextView lengthView;
    private TextView heightView;
    private TextView widthView;
    /**
     * Package-visible, as are expandButton and fullscreenGallery, so other classes in the package
     * can reach them directly.
     */
    TextView descriptionView;
    ImageView expandButton;

    private LinearLayout thumbnailSection;
    private TextView emptyView;
    private GridView gridView;

    private LinearLayout bottomBar;
    private ImageView shareButton;
    private ImageView saveButton;
    private Button downloadButton;
    ImgGallery fullscreenGallery;
    private TextView captionView;

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The raw list is cast item by item, so a non-Bitmap element throws ClassCastException before
     * the gallery or strip is updated. Each bitmap gets the same 0.8 density scaling as in
     * addImage, and the same list object then goes to the gallery and the strip. An empty list
     * skips the loop and is still passed to both.
     */
    public void setImages(List list) {
        for (Object image : list) {
            Bitmap bitmap = (Bitmap) image;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int density = (int) (dm.densityDpi / 0.8f);
            bitmap.setDensity(density);
        }
        fullscreenGallery.setImages(list);
        strip.setImages(list);
    }

    @Override
    public void onClick(View v) {
        // Forwards the click with the original view, so the listener reads the tag to tell which
        // control was pressed.
        if (clickListener != null) clickListener.onClick(v);
    }

    /**
     * Stores the listener and updates the current adapter if one exists; setGridItems also passes
     * the stored value on, so these two calls can come in either order.
     */
    public void setListener(GalleryListener listener) {
        this.listener = listener;
        if (gridAdapter != null) gridAdapter.setListener(listener);
    }

    /**
     * Returns true only when the gallery was showing and has been closed, letting the caller know
     * whether anything changed.
     */
    public boolean hideGallery() {
        if (fullscreenGallery.getVisibility() == View.VISIBLE) {
            fullscreenGallery.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * The grid is made INVISIBLE rather than GONE, so it keeps its space in the frame while the
     * empty message is shown.
     */
    public void showEmpty() {
        gridView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImageAt(int position) {
        fullscreenGallery.setVisibility(VISIBLE);
        fullscreenGallery.setSelection(position);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * Creates a new adapter on each call and gives it the stored listener, which may still be
     * null. Turning off the grid's focus keeps it from taking focus, which would otherwise make
     * the scroll view scroll to it. The grid is shown and the empty message removed.
     */
    public void setGridItems(List linkItemList) {
        gridAdapter = new ImageGridAdapter(context, linkItemList);
        gridAdapter.setListener(listener);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        gridView.setFocusable(false);
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the grid and removes the empty message without changing the adapter.
     */
    public void showGrid() {
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Fills the strip and gallery with imageCount references to one shared placeholder bitmap. Its
     * density is set here and set again to the same value in setImages. A count of 0 passes an
     * empty list, while a negative count makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public void loadPlaceholders(int imageCount) {
        Bitmap b = ImageDrawables.getBitmap(getContext(), 16);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int density = (int) (dm.densityDpi / 0.8f);
        b.setDensity(density);

        List list = new ArrayList(imageCount);
        for (int i = 0; i < imageCount; i++) list.add(b);
        setImages(list);
    }

    /**
     * Each of these three setters shows its value after its own label.
     */
    public void setWidth(String width) {
        widthView.setText(UiStrings.widthLabel +width);
    }

    public void setHeight(String height) {
        heightView.setText(UiStrings.heightLabel + height);
    }

    public void setLength(String length) {
        lengthView.setText(UiStrings.lengthLabel + length);
    }


    /**
     * Html.fromHtml turns the entity prefix into non-breaking spaces that indent the first line.
     * Concatenating with + turns the result into a plain String, so the description is shown as
     * literal text and is not parsed as HTML.
     */
    public void setDescription(String description) {
        descriptionView.setText(Html.fromHtml("<html><body>&nbsp;&nbsp;&nbsp;&nbsp;<body><html>") + description);

    }

    /**
     * Sets the text of the blue caption bar under the header.
     */
    public void setCaption(String caption) {
        captionView.setText(caption);
    }

    /**
     * Replaces the download button's text.
     */
    public void setButtonText(String buttonText) {
        downloadButton.setText(buttonText);
    }
}
