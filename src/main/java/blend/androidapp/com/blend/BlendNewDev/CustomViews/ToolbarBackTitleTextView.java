/*
 * Builds a toolbar from an inflated layout, with a left back area, a title, an optional
 * description and right-hand text, and reports taps on the left and right areas to one listener.
 * The toolbar and inner-container colors come from XML attributes in initAttrs. Every constructor
 * calls initAttrs before init, so init can apply those colors to the views it has just found.
 * After construction, setters change texts, colors, visibility and the size of the two tap areas
 * in dp, and getters hand out the inner AppBarLayout and Toolbar for direct use.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarBackTitleTextView extends FrameLayout implements View.OnClickListener {
    private Toolbar toolbar;
    private AppBarLayout appbarLayout;
    private ImageView back_image_view;
    private TextView toolbar_right_text, toolbar_title, toolbar_desc;
    private RelativeLayout toolbar_left_container, toolbar_right_container, toolbar_relative_container;

    /**
     * These hold the last applied colors: they come from attributes, fall back to R.color.Trans
     * when an attribute is absent, and are updated by the matching setters.
     */
    private int toolbarRelativeContainerBackgroundColor;
    private int toolbarBackgroundColor;
    private OnToolbarClickListener listener;


    public interface OnToolbarClickListener {
        public void onBackClick();

        public void onRightTextClick();
    }

    public ToolbarBackTitleTextView(@NonNull Context context) {
        super(context);
        // With no attribute set, both colors take the R.color.Trans default.
        initAttrs(null);
        init();
    }

    public ToolbarBackTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public ToolbarBackTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    private void init() {
        //Create a layout for this view

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_backtitletextview, null);
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it FrameLayout's default params.
        addView(layout);

        appbarLayout = layout.findViewById(R.id.appbarLayout);
        toolbar = layout.findViewById(R.id.toolbar);

        toolbar_relative_container = layout.findViewById(R.id.toolbar_relative_container);
        toolbar_left_container = layout.findViewById(R.id.toolbar_left_container);
        toolbar_right_container = layout.findViewById(R.id.toolbar_right_container);

        back_image_view = layout.findViewById(R.id.back_image_view);
        toolbar_right_text = layout.findViewById(R.id.toolbar_right_text);
        toolbar_title = layout.findViewById(R.id.toolbar_title);
        toolbar_desc = layout.findViewById(R.id.toolbar_desc);


        //default inits
        setAppBarLayoutBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBlackMainBackground));
        setToolbarBackgroundColor(toolbarBackgroundColor);
        setToolbarRelativeContainerBackgroundColor(toolbarRelativeContainerBackgroundColor);

        // The description starts hidden, so text passed to setToolbarDesc stays invisible until
        // setToolbarDescVisibility(View.VISIBLE) is called.
        setToolbarDescVisibility(View.GONE);
        // Both tap areas start active and route to onClick; either can be switched off later.
        setToolbarLeftContainerClickActivation(true);
        setToolbarRightContainerClickActivation(true);

        // The right area is sized to its text by default, and setWidthForRightContainer can later
        // give it a fixed width.
        setWidthForRightContainerWrap();
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // The lookup is resolved against the theme, so colors supplied through a style also
            // count. The TypedArray has to be recycled, which is why recycle sits in the finally
            // block.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ToolbarBackTitleTextView, 0, 0);
            try {
                // A missing attribute falls back to R.color.Trans.
                toolbarBackgroundColor = a.getColor(R.styleable.ToolbarBackTitleTextView_toolbarBackgroundColor, ContextCompat.getColor(getContext(), R.color.Trans));
                toolbarRelativeContainerBackgroundColor = a.getColor(R.styleable.ToolbarBackTitleTextView_toolbarContainerBackgroundColor, ContextCompat.getColor(getContext(), R.color.Trans));
            } finally {
                a.recycle();
            }
        } else {
            toolbarBackgroundColor = ContextCompat.getColor(getContext(), R.color.Trans);
            toolbarRelativeContainerBackgroundColor = ContextCompat.getColor(getContext(), R.color.Trans);
        }
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarRelativeContainerBackgroundColor() {
        return toolbarRelativeContainerBackgroundColor;
    }

    public AppBarLayout getAppbarLayout() {
        return appbarLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public OnToolbarClickListener getListener() {
        return listener;
    }

    public void setListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    public void setAppBarLayoutBackgroundColor(int appBarLayoutBackgroundColor) {
        appbarLayout.setBackgroundColor(appBarLayoutBackgroundColor);
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        // Storing the value keeps getToolbarBackgroundColor in step with what is drawn.
        this.toolbarBackgroundColor = toolbarBackgroundColor;
        toolbar.setBackgroundColor(toolbarBackgroundColor);
        this.invalidate();
        this.requestLayout();
    }

    public void setToolbarRelativeContainerBackgroundColor(int toolbarRelativeContainerBackgroundColor) {
        this.toolbarRelativeContainerBackgroundColor = toolbarRelativeContainerBackgroundColor;
        toolbar_relative_container.setBackgroundColor(toolbarRelativeContainerBackgroundColor);
        this.invalidate();
        this.requestLayout();
    }

    public void setBackImageViewBackgroundColor(int backImageViewBackgroundColor) {
        // This tints the back icon with a color filter; the view's background is left unchanged.
        back_image_view.setColorFilter(backImageViewBackgroundColor);
    }

    public void setBackImageViewVisibility(int visibility) {
        back_image_view.setVisibility(visibility);
    }

    public void setToolbarRightText(String toolbarRightText) {
        this.toolbar_right_text.setText(toolbarRightText);
    }

    public void setToolbarRightTextColor(int toolbarRightTextColor) {
        this.toolbar_right_text.setTextColor(toolbarRightTextColor);
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbar_title.setText(toolbarTitle);
    }

    public void setToolbarTitleTextColor(int toolbarTitleTextColor) {
        this.toolbar_title.setTextColor(toolbarTitleTextColor);
    }

    public void setToolbarDesc(String toolbarDesc) {
        this.toolbar_desc.setText(toolbarDesc);
    }

    public void setToolbarDescTextColor(int toolbarDescTextColor) {
        this.toolbar_desc.setTextColor(toolbarDescTextColor);
    }

    public void setToolbarDescVisibility(int desc_visibility) {
        this.toolbar_desc.setVisibility(desc_visibility);
    }

    public void setToolbarLeftContainerClickActivation(boolean activate) {
        // Passing false removes the click listener, so taps on the area no longer reach onClick
        // and the listener is never called for it.
        this.toolbar_left_container.setOnClickListener(activate ? ToolbarBackTitleTextView.this : null);

    }

    public void setToolbarRightContainerClickActivation(boolean activate) {
        this.toolbar_right_container.setOnClickListener(activate ? ToolbarBackTitleTextView.this : null);
    }

    /**
     * The dp value is converted with the display density and truncated: 48 at density 2.0 gives 96
     * px, and 30 at 1.5 gives 45. Only the params object is changed, so the new width shows at the
     * next layout pass.
     */
    public void setWidthForLeftContainer(int widthInDips) {
        //convert this to pixels
        int pixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthInDips,
                getContext().getResources().getDisplayMetrics()
        );
        toolbar_left_container.getLayoutParams().width = pixel;
    }

    public void setHeightForLeftContainer(int heightInDps) {
        // Uses the same density conversion and truncation as the width setters, applied to the
        // height.
        int pixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightInDps,
                getContext().getResources().getDisplayMetrics()
        );
        toolbar_left_container.getLayoutParams().height = pixel;
    }

    public void setWidthForRightContainer(int widthInDips) {
        int pixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthInDips,
                getContext().getResources().getDisplayMetrics()
        );
        toolbar_right_container.getLayoutParams().width = pixel;
    }

    public void setHeightForRightContainer(int heightInDps) {
        int pixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightInDps,
                getContext().getResources().getDisplayMetrics()
        );
        toolbar_right_container.getLayoutParams().height = pixel;
    }

    public void setWidthForRightContainerWrap() {
        //wrap the width to its content
        ViewGroup.LayoutParams widthParam = toolbar_right_container.getLayoutParams();
        widthParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Handing the params back through setLayoutParams requests a new layout at once, unlike
        // the dp size setters.
        toolbar_right_container.setLayoutParams(widthParam);
    }

    public String getToolbarRightText() {
        // Returns an empty string rather than null when the view holds no text.
        return this.toolbar_right_text.getText() != null ? this.toolbar_right_text.getText().toString() : "";
    }

    @Override
    public void onClick(View v) {
        // Only the two containers register this view as their click handler, so these two cases
        // cover its calls, and nothing is sent while no listener is set.
        switch (v.getId()) {
            case R.id.toolbar_left_container: {

                //then call the callback accordingly
                if (listener != null) listener.onBackClick();
                break;
            }
            case R.id.toolbar_right_container: {
                if (listener != null) listener.onRightTextClick();
                break;
            }
        }
    }
}
