/*
 * Builds a scrolling detail screen entirely in code. A header holds the cover, title, author and
 * page count, followed by a status band. The scroll area holds a thumbnail strip, an action row, a
 * two-row field table, a collapsible description and a thumbnail grid that shares its frame with
 * an empty-state text, and a fixed row of favourite, read and download controls sits below it. An
 * ImageGallery is stacked over the whole column at full size and stays hidden until selectImage,
 * the ImageSelector callback handed to the strip, shows it at a page; hideGallery closes it. After
 * construction, setters fill in text and images, and image setters rescale each bitmap's density
 * before giving the same bitmaps to both the strip and the gallery. Clicks on the tagged controls
 * are forwarded unchanged to the listener stored by setItemClickListener.
 */
package mani.tskoko.ui;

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

import mani.tskoko.util.DensityUtil;
import mani.tskoko.util.DrawableUtil;
import mani.tskoko.util.StringRes;

public class DetailView extends RelativeLayout implements View.OnClickListener, ImageSelector {
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private LinearLayout titleRow;
    private TextView pageCountView;
    private LinearLayout metaRow;
    private TextView statusView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private ThumbStrip thumbStrip;
    private LinearLayout actionRow;
    private ImageView actionIconOne;
    private ImageView actionIconTwo;
    private ImageView actionIconThree;
    private LinearLayout detailsLayout;
    private TextView fieldOneView;
    private TextView sizeView;
    private TextView fieldThreeView;
    private TextView fieldTwoView;
    /**
     * Package-private, like expandToggle, expanded and context, so that DescriptionToggleListener
     * can change the line limit and the arrow directly.
     */
    TextView descriptionView;
    ImageView expandToggle;
    private GridView thumbGrid;
    private TextView emptyView;
    private LinearLayout galleryPanel;
    /**
     * Package-private and full-size once added. While visible it covers rootLayout, since it is
     * the later child of this RelativeLayout.
     */
    ImageGallery gallery;
    private LinearLayout headerLayout;
    private LinearLayout infoLayout;
    private LinearLayout buttonRow;
    private ImageView favoriteButton;
    private ImageView downloadButton;
    private Button readButton;
    private LinearLayout rootLayout;
    /**
     * Receives every click on the tagged controls. It stays null until setItemClickListener is
     * called, and until then onClick drops the clicks.
     */
    private View.OnClickListener clickListener;
    /**
     * false means collapsed. It must match the 5-line limit and the arrow drawable set in the
     * constructor, because DescriptionToggleListener decides its next state from this flag alone.
     */
    boolean expanded = false;
    /**
     * Null until setThumbnails is called. Each later call replaces it with a fresh adapter.
     */
    private ThumbnailAdapter adapter;
    /**
     * Kept here so that an adapter created later by setThumbnails still gets it, whichever of the
     * two setters runs first.
     */
    private ItemListener listener = null;
    Context context;

    /**
     * Builds the whole view tree in one pass. Within each container, the order of addView calls is
     * the on-screen order from top to bottom or left to right. The gallery is added to this
     * RelativeLayout last, so it draws above rootLayout.
     */
    public DetailView(Context context) {
        super(context);
        this.context = context;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xfff0f0f0);
        // The root column holds everything except the gallery.
        addView(rootLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(0xfff0f0f0);

        // The cover begins with a bundled default drawable and keeps it until setCover replaces
        // it.
        coverView = new ImageView(context);
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        coverView.setImageDrawable(DrawableUtil.loadDrawable(context, 17));
        coverParams.leftMargin = DensityUtil.dipToPx(context, 5);
        coverParams.topMargin = DensityUtil.dipToPx(context, 5);
        coverParams.bottomMargin = DensityUtil.dipToPx(context, 10);
        coverParams.rightMargin = DensityUtil.dipToPx(context, 10);

        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1, the info column takes whatever width the cover leaves in the header row.
        infoLayoutParams.weight = 1.0F;
        // Centres the text column against the cover's height.
        infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextColor(0xff000000);
        titleView.setTextSize(20F);

        metaRow = new LinearLayout(context);
        metaRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams metaRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        metaRowParams.weight = 1.0F;
        metaRowParams.topMargin = DensityUtil.dipToPx(context, 5);
        LinearLayout.LayoutParams authorRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        authorRowParams.weight = 1.0F;
        authorView = new TextView(context);
        authorView.setSingleLine();
        authorView.setTextColor(0xff888888);
        authorView.setTextSize(15F);
        pageCountView = new TextView(context);
        LinearLayout.LayoutParams pageCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageCountParams.weight = 1.0F;
        pageCountParams.leftMargin = DensityUtil.dipToPx(context, 20);
        pageCountView.setTextColor(0xff888888);
        pageCountView.setTextSize(15F);
        pageCountView.setSingleLine();
        // authorRowParams is shared by the title and the author. The weight applies separately
        // within each row, so each of them takes the spare width of its own row.
        titleRow.addView(titleView, authorRowParams);
        metaRow.addView(authorView, authorRowParams);
        // In metaRow, the author and the page count both have weight 1 and split the leftover
        // width, and the page count sits 20dp to the right.
        metaRow.addView(pageCountView, pageCountParams);
        infoLayout.addView(titleRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLayout.addView(metaRow, metaRowParams);
        headerLayout.addView(coverView, coverParams);
        headerLayout.addView(infoLayout, infoLayoutParams);
        rootLayout.addView(headerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A full-width coloured band holding one white single-line text, which setStatus fills.
        LinearLayout statusBar = new LinearLayout(context);
        statusBar.setBackgroundColor(0xff00b0e8);
        statusBar.setOrientation(LinearLayout.HORIZONTAL);
        statusView = new TextView(context);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = DensityUtil.dipToPx(context, 10);
        statusParams.topMargin = DensityUtil.dipToPx(context, 5);
        statusParams.bottomMargin = DensityUtil.dipToPx(context, 5);
        statusView.setSingleLine();
        statusView.setTextColor(0xffffffff);
        statusView.setTextSize(15F);
        statusBar.addView(statusView, statusParams);
        rootLayout.addView(statusBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1, the scroll view takes all the height left between the status band and the
        // bottom button row. The buttons added later therefore stay on screen while only the
        // middle content scrolls.
        scrollParams.weight = 1.0F;
        rootLayout.addView(scrollView, scrollParams);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        thumbStrip = new ThumbStrip(context);
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The strip receives this view as its ImageSelector, which gives it a way to call
        // selectImage.
        thumbStrip.setSelector(this);
        contentLayout.addView(thumbStrip, thumbParams);
        LinearLayout lineOne = new LinearLayout(context);
        // A height of 1 raw pixel, not dip, makes this a hairline divider inset 3dp on each side.
        // The same pattern is repeated for each line below.
        LinearLayout.LayoutParams lineOneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineOneParams.leftMargin = DensityUtil.dipToPx(context, 3);
        lineOneParams.rightMargin = DensityUtil.dipToPx(context, 3);
        lineOne.setBackgroundColor(0xffa0a0a0);
        lineOne.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(lineOne, lineOneParams);
        LinearLayout.LayoutParams rootActionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootActionParams.leftMargin = DensityUtil.dipToPx(context, 5);
        rootActionParams.topMargin = DensityUtil.dipToPx(context, 5);
        rootActionParams.bottomMargin = DensityUtil.dipToPx(context, 5);
        // actionParams puts 10dp before every element after the first icon. That icon uses
        // actionIconParams with no margin, so the row starts flush with its own 5dp margin.
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams.leftMargin = DensityUtil.dipToPx(context, 10);
        actionParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionIconParams.gravity = Gravity.CENTER_VERTICAL;

        actionRow = new LinearLayout(context);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionIconOne = new ImageView(context);
        actionIconOne.setBackgroundDrawable(DrawableUtil.loadDrawable(context, 1));
        TextView actionLabelOne = new TextView(context);
        actionLabelOne.setText(StringRes.actionOneLabel);
        actionLabelOne.setSingleLine();
        actionLabelOne.setTextSize(15F);
        actionLabelOne.setTextColor(0xff000000);
        actionIconTwo = new ImageView(context);
        actionIconTwo.setBackgroundDrawable(DrawableUtil.loadDrawable(context, 2));
        TextView actionLabelTwo = new TextView(context);
        actionLabelTwo.setText(StringRes.actionTwoLabel);
        actionLabelTwo.setSingleLine();
        actionLabelTwo.setTextSize(15F);
        actionLabelTwo.setTextColor(0xff000000);
        actionIconThree = new ImageView(context);
        actionIconThree.setBackgroundDrawable(DrawableUtil.loadDrawable(context, 3));
        TextView actionLabelThree = new TextView(context);
        actionLabelThree.setText(StringRes.actionThreeLabel);
        actionLabelThree.setSingleLine();
        actionLabelThree.setTextSize(15F);
        actionLabelThree.setTextColor(0xff000000);
        // Each action is an icon followed by its label, in three pairs placed left to right.
        actionRow.addView(actionIconOne, actionIconParams);
        actionRow.addView(actionLabelOne, actionParams);
        actionRow.addView(actionIconTwo, actionParams);
        actionRow.addView(actionLabelTwo, actionParams);
        actionRow.addView(actionIconThree, actionParams);
        actionRow.addView(actionLabelThree, actionParams);
        actionRow.setBackgroundColor(0xfff0f0f0);
        contentLayout.addView(actionRow, rootActionParams);
        // detailsLayout stacks, in order, a divider, the field table, the description header, the
        // description text and the arrow row.
        detailsLayout = new LinearLayout(context);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setBackgroundColor(0xfff0f0f0);
        LinearLayout lineTwo = new LinearLayout(context);
        LinearLayout.LayoutParams lineTwoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineTwoParams.leftMargin = DensityUtil.dipToPx(context, 3);
        lineTwoParams.rightMargin = DensityUtil.dipToPx(context, 3);
        lineTwo.setBackgroundColor(0xffa0a0a0);
        lineTwo.setOrientation(LinearLayout.HORIZONTAL);
        detailsLayout.addView(lineTwo, lineTwoParams);
        TableLayout fieldsTable = new TableLayout(context);
        TableRow rowOne = new TableRow(context);
        TableLayout.LayoutParams rowOneParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowOneParams.topMargin = DensityUtil.dipToPx(context, 10);

        TableRow rowTwo = new TableRow(context);
        TableLayout.LayoutParams rowTwoParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowTwoParams.topMargin = DensityUtil.dipToPx(context, 5);
        rowTwoParams.bottomMargin = DensityUtil.dipToPx(context, 5);

        // One params object is shared by all four cells. Each cell gets weight 1 and a 5dp left
        // margin, so the two cells of a row split the spare width equally. Long values are cut
        // with an ellipsis at the end instead of wrapping.
        TableRow.LayoutParams fieldParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        fieldParams.weight = 1.0F;
        fieldParams.leftMargin = DensityUtil.dipToPx(context, 5);

        fieldOneView = new TextView(context);
        fieldOneView.setSingleLine();
        fieldOneView.setTextSize(16F);
        fieldOneView.setTextColor(0xff888888);
        fieldOneView.setSingleLine();
        fieldOneView.setEllipsize(TextUtils.TruncateAt.END);
        sizeView = new TextView(context);
        sizeView.setSingleLine();
        sizeView.setTextSize(16F);
        sizeView.setTextColor(0xff888888);
        sizeView.setSingleLine();
        sizeView.setEllipsize(TextUtils.TruncateAt.END);
        rowOne.addView(fieldOneView, fieldParams);
        rowOne.addView(sizeView, fieldParams);
        fieldThreeView = new TextView(context);
        fieldThreeView.setSingleLine();
        fieldThreeView.setTextSize(16F);
        fieldThreeView.setTextColor(0xff888888);
        fieldThreeView.setEllipsize(TextUtils.TruncateAt.END);
        fieldTwoView = new TextView(context);
        fieldTwoView.setSingleLine();
        fieldTwoView.setTextSize(16F);
        fieldTwoView.setTextColor(0xff888888);
        fieldTwoView.setSingleLine();
        fieldTwoView.setEllipsize(TextUtils.TruncateAt.END);
        rowTwo.addView(fieldThreeView, fieldParams);
        rowTwo.addView(fieldTwoView, fieldParams);
        fieldsTable.addView(rowOne, rowOneParams);
        fieldsTable.addView(rowTwo, rowTwoParams);
        detailsLayout.addView(fieldsTable, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The description header is the label followed by a line that takes the remaining width
        // through weight 1 and is centred vertically against the label.
        LinearLayout descLabelRow = new LinearLayout(context);
        LinearLayout.LayoutParams descLabelRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLabelRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView descLabelView = new TextView(context);
        descLabelView.setText(StringRes.descriptionLabel);
        descLabelView.setTextSize(18F);
        descLabelView.setTextColor(0xff000000);
        LinearLayout.LayoutParams descLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLabelParams.leftMargin = DensityUtil.dipToPx(context, 5);
        descLabelRow.addView(descLabelView, descLabelParams);
        LinearLayout descLine = new LinearLayout(context);
        LinearLayout.LayoutParams descLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        descLineParams.weight = 1.0F;
        descLineParams.leftMargin = DensityUtil.dipToPx(context, 3);
        descLineParams.rightMargin = DensityUtil.dipToPx(context, 3);
        descLineParams.gravity = Gravity.CENTER_VERTICAL;
        descLine.setBackgroundColor(0xffa0a0a0);
        descLine.setOrientation(LinearLayout.HORIZONTAL);
        descLabelRow.addView(descLine, descLineParams);
        detailsLayout.addView(descLabelRow, descLabelRowParams);
        descriptionView = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil.dipToPx(context, 5);
        descParams.leftMargin = DensityUtil.dipToPx(context, 5);
        descParams.rightMargin = DensityUtil.dipToPx(context, 5);
        descriptionView.setTextColor(0xff888888);
        descriptionView.setTextSize(15F);
        // Five lines matches the collapsed state that expanded=false describes.
        // DescriptionToggleListener switches between this limit and 1000.
        descriptionView.setMaxLines(5);
        // Tapping the text itself toggles expansion, as does the arrow below.
        descriptionView.setOnClickListener(new DescriptionToggleListener(this));
        // The arrow sits alone in its own row, pinned to the right edge with a 10dp inset.
        RelativeLayout descExpandRow = new RelativeLayout(context);
        expandToggle = new ImageView(context);
        RelativeLayout.LayoutParams expandToggleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        expandToggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        expandToggleParams.rightMargin = DensityUtil.dipToPx(context, 10);
        // Starts with the same drawable that DescriptionToggleListener sets when it collapses the
        // text, which keeps the arrow consistent with expanded=false.
        expandToggle.setBackgroundDrawable(DrawableUtil.loadDrawable(this.context, 4));
        expandToggle.setOnClickListener(new DescriptionToggleListener(this));
        descExpandRow.addView(expandToggle, expandToggleParams);
        // The description text is added before the arrow row, even though both were built first,
        // so the arrow appears beneath the text.
        detailsLayout.addView(descriptionView, descParams);
        detailsLayout.addView(descExpandRow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(detailsLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The gallery panel holds a divider, a label row with a clickable caret, a second divider,
        // and the frame that the empty text and the grid share.
        galleryPanel = new LinearLayout(context);
        galleryPanel.setOrientation(LinearLayout.VERTICAL);
        galleryPanel.setBackgroundColor(0xfff0f0f0);
        LinearLayout lineThree = new LinearLayout(context);
        LinearLayout.LayoutParams lineThreeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineThreeParams.leftMargin = DensityUtil.dipToPx(context, 3);
        lineThreeParams.rightMargin = DensityUtil.dipToPx(context, 3);
        lineThree.setBackgroundColor(0xffa0a0a0);
        lineThree.setOrientation(LinearLayout.HORIZONTAL);
        galleryPanel.addView(lineThree, lineThreeParams);
        FrameLayout galleryLabelRow = new FrameLayout(context);
        LinearLayout.LayoutParams galleryLabelRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryLabelRowParams.topMargin = DensityUtil.dipToPx(context, 5);
        galleryLabelRowParams.leftMargin = DensityUtil.dipToPx(context, 5);
        galleryLabelRowParams.bottomMargin = DensityUtil.dipToPx(context, 5);
        galleryPanel.addView(galleryLabelRow, galleryLabelRowParams);
        TextView galleryLabelView = new TextView(context);
        galleryLabelView.setText(Html.fromHtml(StringRes.galleryLabelHtml));
        FrameLayout.LayoutParams galleryLabelParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryLabelParams.gravity = Gravity.CENTER_VERTICAL;
        galleryLabelView.setTextColor(0xff404040);
        galleryLabelView.setTextSize(18F);
        // StateListDrawable uses the first entry whose states match. The pressed entry therefore
        // has to come before the enabled one, or an enabled view would never show its pressed
        // image. The same order is used for each selector below.
        StateListDrawable bgSelector = new StateListDrawable();
        bgSelector.addState(new int[]{
            android.R.attr.state_pressed
        }, DrawableUtil.loadDrawable(this.context, 7));
        bgSelector.addState(new int[]{
            android.R.attr.state_enabled
        }, DrawableUtil.loadDrawable(this.context, 6));
        galleryLabelRow.addView(galleryLabelView, galleryLabelParams);
        ImageView caretImage = new ImageView(context);
        FrameLayout.LayoutParams caretParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        caretParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        caretParams.rightMargin = DensityUtil.dipToPx(context, 5);
        caretImage.setImageDrawable(bgSelector);
        // This tag is all that tells the caret apart from the other controls once onClick forwards
        // the view to clickListener.
        caretImage.setTag(23);
        caretImage.setOnClickListener(this);
        galleryLabelRow.addView(caretImage, caretParams);
        LinearLayout lineFour = new LinearLayout(context);
        LinearLayout.LayoutParams lineFourParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineFourParams.leftMargin = DensityUtil.dipToPx(context, 3);
        lineFourParams.rightMargin = DensityUtil.dipToPx(context, 3);
        lineFour.setBackgroundColor(0xffa0a0a0);
        lineFour.setOrientation(LinearLayout.HORIZONTAL);
        galleryPanel.addView(lineFour, lineFourParams);
        FrameLayout galleryFrame = new FrameLayout(context);
        LinearLayout.LayoutParams galleryFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryFrameParams.topMargin = DensityUtil.dipToPx(context, 5);
        galleryFrameParams.bottomMargin = DensityUtil.dipToPx(context, 5);
        emptyView = new TextView(context);
        emptyView.setText(StringRes.emptyText);
        emptyView.setTextColor(0xff000000);
        emptyView.setTextSize(20F);
        FrameLayout.LayoutParams emptyViewParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The empty text sits behind the grid in the same frame, and the two are swapped by
        // visibility.
        emptyViewParams.gravity = Gravity.CENTER;
        galleryFrame.addView(emptyView, emptyViewParams);
        // Inside the scroll view the grid is measured with no height bound, so it asks for the
        // height of all its rows rather than settling for one.
        thumbGrid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // MeasureSpec packs the mode into the top two bits of the int, so MAX_VALUE
                // shifted right by two is the largest size that fits. With AT_MOST, the grid may
                // grow as tall as its rows need.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        thumbGrid.setNumColumns(4);
        thumbGrid.setHorizontalSpacing(-2);
        thumbGrid.setColumnWidth(-2);
        // The four columns widen to fill the row.
        thumbGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        thumbGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        galleryFrame.addView(thumbGrid, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        galleryPanel.addView(galleryFrame, galleryFrameParams);
        contentLayout.addView(galleryPanel, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A full-width black hairline with no side inset separates the scroll area from the bottom
        // buttons.
        LinearLayout lineFive = new LinearLayout(context);
        LinearLayout.LayoutParams lineFiveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineFive.setBackgroundColor(0xff000000);
        lineFive.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setBackgroundColor(0xfff0f0f0);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom row gets 5dp above, below and to the left, and nothing to the right.
        int margin = DensityUtil.dipToPx(context, 5);
        bottomParams.bottomMargin = margin;
        bottomParams.topMargin = margin;
        bottomParams.leftMargin = margin;
        LinearLayout favoriteColumn = new LinearLayout(context);
        favoriteColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams favoriteColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        favoriteColumnParams.rightMargin = DensityUtil.dipToPx(context, 5);
        favoriteColumnParams.gravity = Gravity.CENTER_VERTICAL;
        StateListDrawable favSelector = new StateListDrawable();
        favSelector.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.loadDrawable(context, 9));
        favSelector.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.loadDrawable(context, 8));
        // Favourite and download are ImageViews made focusable and clickable by hand, and each
        // carries its own tag for clickListener.
        favoriteButton = new ImageView(context);
        favoriteButton.setFocusable(true);
        favoriteButton.setClickable(true);
        favoriteButton.setTag(11);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setImageDrawable(favSelector);
        TextView favoriteLabel = new TextView(context);
        LinearLayout.LayoutParams favLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        favLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
        favoriteLabel.setText(StringRes.favoriteLabel);
        favoriteLabel.setSingleLine();
        favoriteLabel.setTextColor(0xff000000);
        favoriteLabel.setTextSize(10F);
        // favLabelParams is shared by both icon buttons and both labels.
        favoriteColumn.addView(favoriteButton, favLabelParams);
        favoriteColumn.addView(favoriteLabel, favLabelParams);
        LinearLayout downloadColumn = new LinearLayout(context);
        downloadColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams downloadColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadColumnParams.leftMargin = DensityUtil.dipToPx(context, 5);
        downloadColumnParams.rightMargin = DensityUtil.dipToPx(context, 5);
        downloadColumnParams.gravity = Gravity.CENTER_VERTICAL;
        downloadButton = new ImageView(context);
        downloadButton.setFocusable(true);
        downloadButton.setClickable(true);
        downloadButton.setTag(0);
        downloadButton.setOnClickListener(this);
        StateListDrawable dlSelector = new StateListDrawable();
        dlSelector.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.loadDrawable(context, 13));
        dlSelector.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.loadDrawable(context, 12));
        // Unlike the favourite icon, which sets the selector as its image, the download icon uses
        // it as its background.
        downloadButton.setBackgroundDrawable(dlSelector);
        TextView downloadLabel = new TextView(context);
        downloadLabel.setText(StringRes.downloadLabel);
        downloadLabel.setSingleLine();
        downloadLabel.setTextColor(0xff000000);
        downloadLabel.setTextSize(10F);
        downloadColumn.addView(downloadButton, favLabelParams);
        downloadColumn.addView(downloadLabel, favLabelParams);
        // The read button is a real Button, and setButtonText can replace its label later.
        readButton = new Button(context);
        readButton.setText(StringRes.readButtonText);
        readButton.setTag(1);
        readButton.setOnClickListener(this);
        readButton.setTextColor(0xffffffff);
        readButton.setTextSize(20F);
        StateListDrawable readSelector = new StateListDrawable();
        readSelector.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.loadButtonDrawable(this.context, 11));
        readSelector.addState(new int[]{android.R.attr.state_enabled}, DrawableUtil.loadButtonDrawable(this.context, 10));
        readButton.setBackgroundDrawable(readSelector);
        // With weight 1 and full height, the read button fills the width between the favourite and
        // download columns and matches the row's height.
        LinearLayout.LayoutParams readParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        readParams.weight = 1.0F;
        readParams.leftMargin = DensityUtil.dipToPx(context, 5);
        readParams.rightMargin = DensityUtil.dipToPx(context, 5);
        readParams.gravity = Gravity.CENTER_VERTICAL;
        // From left to right: favourite column, read button, download column.
        buttonRow.addView(favoriteColumn, favoriteColumnParams);
        buttonRow.addView(readButton, readParams);
        buttonRow.addView(downloadColumn, downloadColumnParams);
        // These two are added to rootLayout after the scroll view, so they sit under it and
        // outside the scrolling content.
        rootLayout.addView(lineFive, lineFiveParams);
        rootLayout.addView(buttonRow, bottomParams);
        gallery = new ImageGallery(context, 0xffffffff);
        gallery.setSpacing(DensityUtil.dipToPx(context, 10));
        gallery.setUnselectedAlpha(1.1F);
        // Its background alpha is 0xd0, below fully opaque, so rootLayout shows faintly through
        // the gallery while the gallery is open.
        gallery.setBackgroundColor(0xd0000000);
        gallery.setPadding(0, DensityUtil.dipToPx(context, 10), 0, DensityUtil.dipToPx(context, 20));
        // Two bitmaps from the bundle are handed to the gallery for its indicators.
        gallery.setIndicatorBitmaps(DrawableUtil.loadBitmap(context, 14), DrawableUtil.loadBitmap(context, 15));
        LayoutParams galleryParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        galleryParams.addRule(ALIGN_PARENT_TOP, 0);
        galleryParams.addRule(ALIGN_PARENT_BOTTOM, 0);
        addView(gallery, galleryParams);
        // selectImage shows the gallery and hideGallery hides it again.
        gallery.setVisibility(GONE);
        gallery.setFadingEdgeLength(0);
        // Item clicks inside the gallery go to GalleryItemClickListener, which receives this
        // DetailView.
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    // Sizes are in KB; above 1024 they are shown in MB, truncated to two decimals
    private String formatSize(float size) {
        String sizeText;
        // For example, 3000 becomes 3000/1024 = 2.9296875. Multiplied by 100 and truncated, that
        // is 292, and dividing by 100 gives "2.92M". Exactly 1024 takes the else branch and gives
        // "1024K", and 0.3 rounds up to "1K".
        if (size > 1024F) {
            size /= 1024F;
            size *= 100F;
            size = (int)size;
            size /= 100F;
            sizeText = size + "M";
        } else {
            sizeText = (int) Math.ceil(size) + "K";
        }
        return sizeText;
    }

    /**
     * Shows the size after a fixed prefix, using formatSize to choose the K or M form.
     */
    public void setSize(float size) {
        String sizeText = formatSize(size);
        sizeView.setText(StringRes.sizePrefix + sizeText);
    }

    /**
     * Appends the number to a fixed prefix, so a count of 0 still shows "0".
     */
    public void setPageCount(int pages) {
        pageCountView.setText(StringRes.pageCountPrefix + pages);
    }

    /**
     * Replaces the default cover image that the constructor set.
     */
    public void setCover(Bitmap bitmap) {
        Drawable drawable = DrawableUtil.toDrawable(getContext(), bitmap);
        coverView.setImageDrawable(drawable);
    }

    /**
     * Places one bitmap at the given position in both the strip and the gallery. The bitmap's
     * density is changed in place first, so the caller's Bitmap object is modified too.
     */
    public void addImage(Bitmap bitmap, int index) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // Draw the bitmap at 80% of its pixel size on this screen
        bitmap.setDensity((int)(metrics.densityDpi / 0.8F));
        // The same Bitmap object goes to both views, so they share its pixels and its new density.
        thumbStrip.setImage(bitmap, index);
        gallery.setImage(bitmap, index);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The list is raw, so every element must be a Bitmap or the cast throws ClassCastException.
     * Each density is set before the list is handed on, so both the gallery and the strip receive
     * bitmaps that are already scaled.
     */
    public void setImages(List pages) {
        for(Object page : pages) {
            Bitmap bitmap = (Bitmap)page;
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics( dm );
            // On a 240 dpi screen, each bitmap is tagged as 300 dpi and is drawn at 240/300 = 0.8
            // of its pixel size, the same rule that addImage uses.
            bitmap.setDensity( (int)(dm.densityDpi / 0.8F) );
        }
        gallery.setImages(pages);
        thumbStrip.setImages(pages);
    }

    /**
     * Stores the listener so that later adapters get it, and also passes it to the current adapter
     * if setThumbnails has already created one.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
        if(adapter != null)
            adapter.setItemListener(listener);
    }

    /**
     * Besides hiding the gallery, this makes rootLayout visible again.
     */
    public boolean hideGallery() {
        // Returns true only when the gallery was showing and this call closed it; otherwise
        // nothing changes.
        boolean hide = gallery.getVisibility() == VISIBLE;
        if(hide) {
            gallery.setVisibility(GONE);
            rootLayout.setVisibility(VISIBLE);
        }
        return hide;
    }

    /**
     * showThumbnails and setThumbnails undo this by showing the grid and hiding the empty text.
     */
    public void showEmptyState() {
        // The grid keeps its space in the frame while the centred empty text shows.
        thumbGrid.setVisibility(INVISIBLE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void selectImage(int index) {
        gallery.setVisibility(VISIBLE);
        gallery.setSelection(index);
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    /**
     * Each call builds a new adapter from the list, attaches the stored ItemListener, and makes
     * the grid visible in place of the empty text.
     */
    public void setThumbnails(List thumbnails) {
        adapter = new ThumbnailAdapter(context, thumbnails);
        adapter.setItemListener(listener);
        thumbGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        thumbGrid.setFocusable(false);
        thumbGrid.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Shows the grid again without rebuilding the adapter, reversing showEmptyState.
     */
    public void showThumbnails() {
        thumbGrid.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Fills the strip and the gallery with one bundled placeholder bitmap, repeated count times.
     * Every entry is the same object, so one density change covers all of them; setImages later
     * sets the same value again. A count of 0 passes an empty list, and a negative count makes the
     * ArrayList constructor throw IllegalArgumentException.
     */
    public void showPlaceholders(int count) {
        Bitmap bitmap = DrawableUtil.loadBitmap(getContext(), 16);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        bitmap.setDensity((int)(metrics.densityDpi / 0.8F));
        ArrayList images = new ArrayList(count);
        for(int i = 0; i < count; i++)
            images.add(bitmap);

        setImages(images);
    }

    /**
     * String concatenation turns a null argument into the text "null" after the prefix. The same
     * applies to setFieldTwo and setFieldThree.
     */
    public void setFieldOne(String fieldOne) {
        fieldOneView.setText(StringRes.fieldOnePrefix + fieldOne);
    }

    public void onPageChanged(int i) {

    }

    /**
     * Fills the right-hand cell of the second table row.
     */
    public void setFieldTwo(String fieldTwo) {
        fieldTwoView.setText(StringRes.fieldTwoPrefix + fieldTwo);
    }

    /**
     * Fills the left-hand cell of the second table row.
     */
    public void setFieldThree(String fieldThree) {
        fieldThreeView.setText(StringRes.fieldThreePrefix + fieldThree);
    }

    public void setDescription(String description) {
        // Html.fromHtml turns the entities into four non-breaking spaces that indent the first
        // line. Concatenating with + turns the Spanned into a plain String, so the description
        // itself is shown as literal text, not parsed as HTML, and a null description shows as
        // "null".
        descriptionView.setText(Html.fromHtml("<html><body>&nbsp;&nbsp;&nbsp;&nbsp;<body><html>") + description);
    }

    public void setStatus(String message) {
        // Sets the single line of white text in the coloured status band.
        statusView.setText(message);
    }

    public void setButtonText(String text) {
        readButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null)
            clickListener.onClick(view);
    }
}
