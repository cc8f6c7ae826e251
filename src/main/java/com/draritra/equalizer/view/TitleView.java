/*
 * Builds a reusable title bar by inflating title_layout into this FrameLayout and configuring it
 * from TitleView XML attributes. The constructor inflates the layout, binds the child views and
 * installs a default back action. It then reads the attributes to set the title, choose an image
 * or text on the left, choose images or text on the right, and show or hide the divider line. The
 * public setters change texts and click listeners afterwards; they depend on bindViews having run,
 * which the constructor guarantees.
 */
package com.draritra.equalizer.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.life.R;

public class TitleView extends FrameLayout {

    private View backView;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleText;
    private View rightContent;
    private View rightImageContent;
    private ImageView rightMoreImage;
    private ImageView rightDefaultImage;
    private TextView rightText;
    private View lineView;
    private View rootView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the parent but attachToRoot false gives the root layout params
        // from the FrameLayout; addView then attaches it once.
        rootView = inflater.inflate(R.layout.title_layout,this,false);
        addView(rootView);
        // Views must be bound before the attributes are read, since every branch below writes to
        // them.
        bindViews();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        CharSequence title = typedArray.getText(R.styleable.TitleView_titleText);
        titleText.setText(title);
        boolean isShowBack = typedArray.getBoolean(R.styleable.TitleView_leftShow,true);
        // A hidden left side uses INVISIBLE and keeps its space, while a hidden right side below
        // uses GONE.
        backView.setVisibility(isShowBack?VISIBLE:INVISIBLE);
        if (isShowBack){
            // leftType 0 (the default) shows an image and 1 shows text; any other value leaves
            // both views as the layout declared them.
            int type = typedArray.getInt(R.styleable.TitleView_leftType,0);
            switch (type){
                case 0:
                    leftImage.setVisibility(VISIBLE);
                    leftText.setVisibility(GONE);
                    int resId = typedArray.getResourceId(R.styleable.TitleView_leftImage,0);
                    leftImage.setImageResource(resId);
                    break;
                case 1:
                    leftImage.setVisibility(GONE);
                    leftText.setVisibility(VISIBLE);
                    leftText.setText(typedArray.getText(R.styleable.TitleView_leftText));
                    break;
            }
        }

        boolean isRightVisible = typedArray.getBoolean(R.styleable.TitleView_rightShown,true);
        rightContent.setVisibility(isRightVisible?VISIBLE:GONE);

        if (isRightVisible){
            // The right side shows either the image container or the text, never both.
            boolean isRightImageVisible = typedArray.getBoolean(R.styleable.TitleView_rightShowImage,true);
            rightImageContent.setVisibility(isRightImageVisible?VISIBLE:GONE);
            rightText.setVisibility(isRightImageVisible?GONE:VISIBLE);

            if (isRightImageVisible){
                int rightImageMoreId =typedArray.getResourceId(R.styleable.TitleView_rightMoreImage,0);
                // Each right image is shown only when its attribute names a resource, so either,
                // both or neither can appear.
                rightMoreImage.setVisibility(rightImageMoreId!=0?VISIBLE:GONE);
                if (rightImageMoreId!=0){
                    rightMoreImage.setImageResource(rightImageMoreId);
                }

                int rightImageDefaultId =typedArray.getResourceId(R.styleable.TitleView_rightDefaultImage,0);
                rightDefaultImage.setVisibility(rightImageDefaultId!=0?VISIBLE:GONE);
                if (rightImageDefaultId!=0){
                    rightDefaultImage.setImageResource(rightImageDefaultId);
                }
            } else {
                rightText.setText(typedArray.getText(R.styleable.TitleView_rightText));
            }
        }

        boolean isHasLine = typedArray.getBoolean(R.styleable.TitleView_lineVisible,true);
        lineView.setVisibility(isHasLine?VISIBLE:GONE);
        // recycle hands the TypedArray back, so it must not be read after this line.
        typedArray.recycle();
    }

    private void bindViews() {
        backView = rootView.findViewById(R.id.title_left_content);
        leftImage = rootView.findViewById(R.id.title_left_image);
        leftText = rootView.findViewById(R.id.title_left_text);
        titleText = rootView.findViewById(R.id.title_text);
        rightContent = rootView.findViewById(R.id.title_right_content);
        rightImageContent = rootView.findViewById(R.id.title_right_image_content);
        rightMoreImage = rootView.findViewById(R.id.title_right_image_more);
        rightDefaultImage = rootView.findViewById(R.id.title_right_image_default);
        rightText = rootView.findViewById(R.id.title_right_text);
        lineView = rootView.findViewById(R.id.title_line_view);
        // The default back action is installed here, so a later setBackListener call replaces it.
        setDefaultBackAction();
    }

    public void setTitleView(String title){
        titleText.setText(title);
    }

    /**
     * The int overloads treat the argument as a string resource id, not as a number to display.
     */
    public void setTitleView(int title){
        titleText.setText(title);
    }

    public void setLeftText(String leftTitle){
        leftText.setText(leftTitle);
    }

    public void setLeftText(int leftTitle){
        leftText.setText(leftTitle);
    }

    public void setBackListener(OnClickListener listener){
        backView.setOnClickListener(listener);
    }

    /**
     * A click on the left area finishes the hosting Activity. If the context is not an Activity,
     * for example a wrapper around one, the click does nothing.
     */
    public void setDefaultBackAction(){
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity){
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * The listener goes on the more image only.
     */
    public void setRightImageMoreListener(OnClickListener listener){
        rightMoreImage.setOnClickListener(listener);
    }

    /**
     * Attaches to the whole right image container rather than to the default image view alone.
     */
    public void setRightImageDefaultListener(OnClickListener listener){
        rightImageContent.setOnClickListener(listener);
    }

    public void setRightTextListener(OnClickListener listener){
        rightText.setOnClickListener(listener);
    }

}
