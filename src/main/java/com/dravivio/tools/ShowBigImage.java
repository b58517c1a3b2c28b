/*
 * Shows a list of image URLs full width in a bottom-aligned dialog where the user swipes between
 * pictures and sees a position counter. what(context) must run first: it stores the context and
 * loads the four slide animations into static fields that showbigimageview then uses. Each URL
 * becomes a center-cropped ImageView in a ViewFlipper. A touch listener turns horizontal drags of
 * more than 100 pixels into next or previous flips and keeps a one-based counter in step, while a
 * small tap closes the dialog. The touch coordinates and the counter are static, so every dialog
 * this class opens shares them.
 */
package com.dravivio.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowBigImage {
    private static ShowBigImage showBigImage;
    /**
     * Reloaded on each what() call and reused for every flip; the left pair goes with showNext and
     * the right pair with showPrevious.
     */
    private static Animation leftInAnimation, leftOutAnimation, rightInAnimation, rightOutAnimation;
    private static Context mcontext;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, and the one-based position shown in the
     * counter text.
     */
    private static int downx = 0, downy = 0, bigimgindex = 1;

    /**
     * The context argument is not used; what() stores it in the static field instead.
     */
    private ShowBigImage(Context context) {
    }

    public static ShowBigImage what(Context context) {
        mcontext = context;
        showBigImage = new ShowBigImage(context);
        animationxg();
        return showBigImage;
    }

    private static void animationxg() {
        leftInAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.left_out);
        rightInAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.right_out);
    }

    /**
     * index is zero-based and picks the first image shown, and the counter displays it plus one.
     * The dialog, its views and its listeners are built fresh on every call, and the method
     * returns the static instance so calls can be chained.
     */
    public ShowBigImage showbigimageview(final List<String> imgs, int index) {
        final Dialog dlg = new Dialog(mcontext, R.style.SelectDialog);

        View view = LayoutInflater.from(mcontext).inflate(R.layout.view_bigimages_page, null);
        final TextView txt = (TextView) view.findViewById(R.id.id_bigimages_txt);
        ImageView back = (ImageView) view.findViewById(R.id.id_bigimages_back);
        final ViewFlipper viewflipper = (ViewFlipper) view.findViewById(R.id.id_bigimages_viewfilipper);


        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        //添加照片
        for (int i = 0; i < imgs.size(); i++) {
            // Inserting at position i keeps the flipper's child order equal to the list order, so
            // child index and list index match.
            viewflipper.addView(getFlipperImageView(imgs.get(i)), i);
        }

        viewflipper.setDisplayedChild(index);
        // Assigns and displays in one step: index 0 of three images shows (1/3).
        txt.setText("(" + (bigimgindex = index + 1) + "/" + imgs.size() + ")");
        viewflipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downx = (int) event.getRawX();
                        downy = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int cancelx = (int) event.getRawX();
                        int cancely = (int) event.getRawY();
                        // A leftward drag of more than 100 pixels flips forward. The counter wraps
                        // along with the flipper: with three images at 3/3, it shows 1/3.
                        if (cancelx - downx < -100) {
                            viewflipper.setInAnimation(leftInAnimation);
                            viewflipper.setOutAnimation(leftOutAnimation);
                            viewflipper.showNext();
                            if (bigimgindex == imgs.size()) {
                                bigimgindex = 1;
                            } else {
                                bigimgindex++;
                            }
                            txt.setText("(" + bigimgindex + "/" + imgs.size() + ")");
                        } else if (cancelx - downx > 100) {
                            viewflipper.setInAnimation(rightInAnimation);
                            viewflipper.setOutAnimation(rightOutAnimation);
                            viewflipper.showPrevious();
                            if (bigimgindex == 1) {
                                bigimgindex = imgs.size();
                            } else {
                                bigimgindex--;
                            }
                            txt.setText("(" + bigimgindex + "/" + imgs.size() + ")");
                        } else if (Math.abs(cancelx - downx) < 10 & Math.abs(cancely - downy) < 10) {
                            dlg.dismiss();
                        }
                        break;
                    // Repeats the swipe handling for a cancelled gesture so a long drag still
                    // flips, but a cancel never closes the dialog.
                    case MotionEvent.ACTION_CANCEL:
                        cancelx = (int) event.getRawX();
                        if (cancelx - downx < -100) {
                            viewflipper.setInAnimation(leftInAnimation);
                            viewflipper.setOutAnimation(leftOutAnimation);
                            viewflipper.showNext();
                            if (bigimgindex == imgs.size()) {
                                bigimgindex = 1;
                            } else {
                                bigimgindex++;
                            }
                            txt.setText("(" + bigimgindex + "/" + imgs.size() + ")");
                        } else if (cancelx - downx > 100) {
                            viewflipper.setInAnimation(rightInAnimation);
                            viewflipper.setOutAnimation(rightOutAnimation);
                            viewflipper.showPrevious();
                            if (bigimgindex == 1) {
                                bigimgindex = imgs.size();
                            } else {
                                bigimgindex--;
                            }
                            txt.setText("(" + bigimgindex + "/" + imgs.size() + ")");
                        }
                        break;
                }
                // Returning true claims the whole gesture, so the later ACTION_UP or ACTION_CANCEL
                // reaches this listener after ACTION_DOWN.
                return true;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
        return showBigImage;
    }

    private static ImageView getFlipperImageView(String imgurl) {
        ImageView imageView = new ImageView(mcontext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // Picasso loads the URL asynchronously, so the view may stay empty until the image
        // arrives.
        Picasso.with(mcontext).load(imgurl).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
