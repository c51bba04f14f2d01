/*
 * Shows a full-screen subscription offer whose text includes a price, and tells a listener when
 * the subscribe button is tapped. createDialog puts the price into the arguments, and onCreate
 * reads it and sets the full-screen style. onCreateView finds the views, and onViewCreated fills
 * the text and wires both buttons to onClick. The listener comes from setSubscribeDialogListener
 * or, after recreation, from the host activity in onAttach. canShowDialogs gates show() by this
 * fragment's own pause and resume.
 */
package com.dalrelio.photobaby.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalrelio.photobaby.R;

public class SubscribeDialog extends DialogFragment implements View.OnTouchListener, View.OnClickListener, Animation.AnimationListener {
    private static final String TAG = "subscribe_dialog";
    private ImageView headPic;
    private ImageView iconsPic;
    private ImageView subButton;
    private ImageView closeButton;
    private TextView textSub;

    private Animation animScale;
    private String mPrice;
    private boolean canShowDialogs = true;

    private String sourceOfOpen;

    private SubscribeDialogListener subscribeDialogListener;

    /**
     * Passing the price through arguments keeps it across recreation, unlike the listener, which
     * is a plain field.
     */
    public static SubscribeDialog createDialog(String price) {
        Bundle args = new Bundle();
        args.putString("price", price);
        SubscribeDialog subscribeDialog = new SubscribeDialog();
        subscribeDialog.setArguments(args);
        return subscribeDialog;
    }

    /**
     * Returns this, so creating the dialog, setting the listener and showing it can be chained in
     * one expression.
     */
    public SubscribeDialog setSubscribeDialogListener(SubscribeDialogListener subscribeDialogListener) {
        this.subscribeDialogListener = subscribeDialogListener;
        return this;
    }

    public interface SubscribeDialogListener {

        void onSubscribeButtonClick();
    }

    public void show(AppCompatActivity activity) {
        // The flag starts true and is false only between this fragment's onPause and onResume. A
        // new instance therefore shows, while calling show on one that is paused does nothing.
        if (canShowDialogs) {
            show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A dialog recreated after a rotation or a restore has no listener set: the host activity
        // takes its place.
        if (subscribeDialogListener == null && context instanceof SubscribeDialogListener) {
            subscribeDialogListener = (SubscribeDialogListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPrice = getArguments().getString("price");
        }
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog is built, so the size and slide animation are set
        // here in onStart. MATCH_PARENT in both directions makes the dialog cover the screen.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_SlideY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        canShowDialogs = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        canShowDialogs = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View mRootView = inflater.inflate(R.layout.subscribe_dialog, container, false);
        closeButton = mRootView.findViewById(R.id.closeIcon);
        headPic = mRootView.findViewById(R.id.headPic);
        iconsPic = mRootView.findViewById(R.id.iconsPic);
        subButton = mRootView.findViewById(R.id.subsButton);
        textSub = mRootView.findViewById(R.id.textSub);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textSub.setText(getTextForField());
        closeButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press starts the scale animation, and returning true consumes that down event;
        // every other action returns false.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        if (animScale != null) {
            view.startAnimation(animScale);

        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeIcon) {
            // Closing only dismisses; no listener is called.
            dismiss();
        } else if (id == R.id.subsButton) {
            // The listener is the one given to setSubscribeDialogListener, or the host activity
            // when the dialog was recreated (see onAttach).
            subscribeDialogListener.onSubscribeButtonClick();
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private String getTextForButton() {
        return getResources().getString(R.string.subscribe_dialog_button_text_TRIAL);
    }

    private String getTextForField() {
        // The translated string is a format pattern that receives mPrice as its argument.
        return String.format(getResources().getString(R.string.subscribe_dialog_text_TRIAL), mPrice);
    }

}
