/*
 * Notice dialog that shows a title, an icon chosen by type, a message and up to two buttons. The
 * constructors only store values. The views exist only after onCreate calls init, which inflates
 * the notice layout into the container, renders every part, wires the buttons and sets hasInit.
 * Setters called before that only store their value, which init applies later. After init they
 * also re-render at once. Each button cancels the dialog first and then calls its optional
 * listener.
 */
package com.zp365.zhnmshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;

public class CustomNoticeDialog extends Dialog {

    /**
     * renderImage maps these values to icons. Any other value leaves the current image as it is.
     */
    public static final int TYPE_WARN = 0;
    public static final int TYPE_SUCCESS = 1;

    /**
     * Stays 0 (TYPE_WARN) when the one-argument constructor is used.
     */
    private int type;
    private String title;
    private String content;
    private String leftBtn;
    private String rightBtn;

    private TextView mTextView_title;
    private TextView mButton_left;
    private TextView mButton_right;

    private View mView_content;
    private ImageView mImageView_content;
    private TextView mTextView_content;

    private View.OnClickListener mOnClickListener_leftBtn;
    private View.OnClickListener mOnClickListener_rightBtn;

    /**
     * Set at the end of init. It keeps the setters from touching views that are still null before
     * onCreate.
     */
    private boolean hasInit = false;

    /**
     * All texts start null. The title then falls back to the default and both buttons stay hidden
     * until their texts are set.
     */
    public CustomNoticeDialog(Context context) {
        super(context, R.style.theme_custom_dialog);
    }

    public CustomNoticeDialog(Context context, int type, String title, String notice, String leftBtn, String rightBtn) {
        super(context, R.style.theme_custom_dialog);
        this.type = type;
        this.title = title;
        this.content = notice;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_custom_dialog_layout);
        init();
    }

    public void setTitle(String title) {
        this.title = title;
        if (hasInit) {
            renderTitle();
        }
    }

    public void setNoticeText(String text) {
        this.content = text;
        if (hasInit) {
            mTextView_content.setText(this.content);
        }
    }

    public void setLeftBtn(String btnText) {
        this.leftBtn = btnText;
        if (hasInit) {
            renderBtn();
        }
    }

    public void setRightBtn(String btnText) {
        this.rightBtn = btnText;
        if (hasInit) {
            renderBtn();
        }
    }

    private void init() {

        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.RelativeLayout_container);

        mView_content = LayoutInflater.from(getContext()).inflate(R.layout.m_custom_dialog_notice_layout, null);
        contentView.addView(mView_content);

        // Title and buttons come from the dialog's own layout, while the image and message (below)
        // come from the inflated child view.
        mTextView_title = (TextView) findViewById(R.id.TitleView_title);
        mButton_left = (TextView) findViewById(R.id.Button_left);
        mButton_right = (TextView) findViewById(R.id.Button_right);

        mImageView_content = (ImageView) mView_content.findViewById(R.id.ImageView);
        mTextView_content = (TextView) mView_content.findViewById(R.id.TextView);

        // 初始化标题
        renderTitle();

        // 初始化类型图片
        renderImage();

        // 初始化显示内容
        mTextView_content.setText(this.content);

        // 初始化按钮
        renderBtn();

        // 绑定事件
        mButton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel runs before the listener, so the listener runs with the dialog already
                // cancelled. With no listener, a click only closes the dialog.
                CustomNoticeDialog.this.cancel();
                if (mOnClickListener_leftBtn != null) {
                    mOnClickListener_leftBtn.onClick(view);
                }
            }
        });
        mButton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomNoticeDialog.this.cancel();
                if (mOnClickListener_rightBtn != null) {
                    mOnClickListener_rightBtn.onClick(view);
                }
            }
        });

        // From here on, the setters update the views right away.
        hasInit = true;
    }

    public void setType(int type) {
        // An unchanged type skips the re-render.
        if (this.type != type) {
            this.type = type;
            if (hasInit) {
                renderImage();
            }
        }
    }

    public void setOnLeftBtnClickListener(View.OnClickListener onClickListener) {
        // The listener is read at click time, so replacing it later still takes effect.
        this.mOnClickListener_leftBtn = onClickListener;
    }

    public void setOnRightBtnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener_rightBtn = onClickListener;
    }

    public void show(int type, String notice) {
        // Showing first creates the views that the lines below update.
        show();
        // Same check as setType but without hasInit, because show() has already made onCreate
        // build the views.
        if (this.type != type) {
            this.type = type;
            renderImage();
        }
        // The message is always replaced, even when the type is unchanged.
        this.content = notice;
        mTextView_content.setText(this.content);
    }

    private void renderTitle() {
        // A null title is replaced by a fixed default and stored, so later renders keep it.
        if (title == null) {
            title = "提示";
        }
        mTextView_title.setText(title);
    }

    private void renderImage() {

        switch (this.type) {
            case TYPE_WARN:
                mImageView_content.setImageResource(R.mipmap.icon_tjzy_cue);
                break;
            case TYPE_SUCCESS:
                mImageView_content.setImageResource(R.mipmap.icon_tjzy_success);
                break;
            // An unknown type keeps the previous icon, or the layout's default one.
            default:
                break;
        }
    }

    private void renderBtn() {

        mButton_left.setText(leftBtn);
        mButton_right.setText(rightBtn);

        // Both texts present shows both buttons with the spacer between them. With leftBtn "OK"
        // and rightBtn null, the spacer and the right button are hidden and the left button shows
        // alone. An empty string counts as present.
        if (leftBtn != null && rightBtn != null) {
            mButton_left.setVisibility(View.VISIBLE);
            mButton_right.setVisibility(View.VISIBLE);
            findViewById(R.id.View_space).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.View_space).setVisibility(View.GONE);
            if (leftBtn == null) {
                mButton_left.setVisibility(View.GONE);
            } else {
                mButton_left.setVisibility(View.VISIBLE);
            }
            if (rightBtn == null) {
                mButton_right.setVisibility(View.GONE);
            } else {
                mButton_right.setVisibility(View.VISIBLE);
            }
        }

    }

}
